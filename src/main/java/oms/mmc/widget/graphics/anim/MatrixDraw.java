/*
 * Places a drawable element through a single Matrix. Moves, rotations and scales are
 * post-concatenated, so each one applies on top of the current placement, in canvas coordinates.
 * Subclasses supply the untransformed width and height, which define the local box, starting at
 * the origin, that is used for hit tests and for the center.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 基于矩阵运算的绘制元素<br>
 * 将{@link Matrix}作为的核心矩阵成员
 */
public abstract class MatrixDraw extends ElementDraw{
	public Matrix matrix;
	
	public MatrixDraw(){
		init();
	}
	private void init(){
		matrix = new Matrix();
	}
	/**
	 * 判断点是否在该元素的区域内
	 */
	public boolean contains(float x,float y){
		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		Matrix imatrix = new Matrix();
    	// The point is mapped back into local space and tested against the box; e.g. after
    	// movePosition(100, 50) on a 40 by 20 element, (120, 60) maps to (20, 10) and is inside.
    	matrix.invert(imatrix);
    	float[] values = {x, y};
    	imatrix.mapPoints(values);
        return rectF.contains(values[0], values[1]);
	}
	/**
	 * 获取旋转的角度
     * @note 0-360度
	 */
	public int getAngle() {
		float[] values = new float[9];
		matrix.getValues(values);
        double value  = Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]);
        int result = Math.round((float) (value / Math.PI * 180));
		// atan2 gives degrees in -180..180, and adding 360 then taking the remainder folds that
		// into 0..359, so a rotation of -90 reads as 270.
		return (result+360) % 360;
	}

	/**
	 * 获取中心点的坐标
	 */
	public float[] getCPosition() {
		float[] values = new float[]{getWidth()/2,getHeight()/2};
		getPositionWithPoint(values);
		return values;
	}
	/**
	 * 获取高
	 */
	public abstract float getHeight();

	/**
	 * 获取Matrix
	 */
	public Matrix getMatrix() {
		return matrix;
	}
	/**
	 * 改变一组点的坐标
	 */
	public float[] getPositionWithPoint(float... point) {
		matrix.mapPoints(point);
		return point;
	}
	/**
	 * 获取宽
	 */
	public abstract float getWidth();
	/**
	 * 移动系统
	 */
	public void movePosition(float dx, float dy) {
		matrix.postTranslate(dx, dy);
	}
	/**
	 * 旋转一定的角度
	 * @param angle 0-360度
	 */
	public void rotateAngle(int angle,float...point ) {
		// Any argument count other than two rotates about the current center.
		if (point.length!=2) {
			point = getCPosition();
		}
		matrix.postRotate(angle, point[0], point[1]);
	}
	/**
	 * 缩放系统
	 */
	public void scaleSize(float sx, float sy,float... point) {
		if (point.length!=2) {
			point = getCPosition();
		}
		matrix.postScale(sx, sy,point[0],point[1]);
	}

	/**
	 * 设置旋转的角度
	 * @param angle
	 */
	public void setAngle(int angle,float... point ) {
		// Rotates by the difference: at 30 degrees, setAngle(90) rotates by 60.
		rotateAngle(angle-getAngle(),point);
	}
	/**
	 * 设置中心的横坐标
	 * @param valueX
	 */
	public void setCPositionX(float valueX) {
		float sArray[] = getCPosition();
		matrix.postTranslate(valueX - sArray[0], 0);
	}
	/**
	 * 设置中心的纵坐标
	 * @param valueY
	 */
	public void setCPositionY(float valueY){
		float sArray[] = getCPosition();
		matrix.postTranslate(0, valueY-sArray[1]);
	}
}
