package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Bitmap 绘制
 */
public class BitmapDraw extends MatrixDraw {
	public Bitmap mBitmap;
	public Paint mPaint;
	/**
	 * Decoding happens synchronously in the constructor. If the resource cannot be decoded,
	 * mBitmap is null, and draw and the size getters need a bitmap.
	 */
	public BitmapDraw(int bitId,Context context){
		this(BitmapFactory.decodeResource(context.getResources(),bitId));
	}
	public BitmapDraw(Bitmap bitmap){
		init();
		setBitmap(bitmap);
	}
	private void init(){
		mPaint = new Paint();
	}
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, getMatrix(),mPaint);
	}
	/**
	 * 返回Paint的Alpha
	 * @return Alpha  0 is transparent, 255 is fully opaque
	 * @see Paint#getAlpha()
	 */
	public int getAlpha() {
		return mPaint.getAlpha();
	}
	/**
	 * 获取Bitmap
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * 获取Bitmap的高
	 */
	@Override
	public float getHeight() {
		// These are unscaled pixel sizes; MatrixDraw treats them as the local bounds before the
		// matrix is applied.
		return mBitmap.getHeight();
	}

	/**
	 * 获取Paint
	 */
	public Paint getPaint() {
		return mPaint;
	}

	/**
	 * 获取Bitmap的宽
	 */
	@Override
	public float getWidth() {
		return mBitmap.getWidth();
	}

	/**
	 * 设置Paint的Alpha
	 * @param alpha Set the alpha value for the paint. 0 is transparent, 255 is fully opaque
	 * @see Paint#setAlpha(int)
	 */
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public void setAntiAlias(boolean aa){
		mPaint.setAntiAlias(aa);
	}
	/**
	 * 设置bitmap
	 */
	public void setBitmap(int bitId,Context context) {
		setBitmap(BitmapFactory.decodeResource(context.getResources(),bitId));
	}

	/**
	 * 设置Bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		// The matrix is kept, so a bitmap of a different size moves the centre used by rotate and
		// scale.
		mBitmap = bitmap;
	}
}
