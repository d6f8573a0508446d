/*
 * Draws one axis-aligned rectangle with its own Paint, placed directly by its edges rather than
 * through a Matrix.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 绘制Rect
 */
public class RectDraw extends ElementDraw {
	public Paint rectFPaint;
	public RectF rectF;
	public RectDraw(){
		rectFPaint = new Paint();
		rectF = new RectF();
	}
	/**
	 * 绘制矩形
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(rectF, rectFPaint);
	}

	/**
	 * 获取X轴
	 */
	public float getEPositionX() {
		return rectF.left;
	}
	/**
	 * 获取Y轴
	 */
	public float getEPositionY() {
		return rectF.top;
	}
	/**
	 * 获取高
	 */
	public float getHeight() {
		return rectF.height();
	}

	/**
	 * 获取宽
	 */
	public float getWidth() {
		return rectF.width();
	}
	/**
	 * 改变颜色
	 */
	public void setColor(int color) {
		rectFPaint.setColor(color);
	}
	/**
	 * 改变X轴
	 */
	public void setEPositionX(float valueX) {
		// Moving the left edge keeps the right edge, so the width changes: with left 10 and right
		// 50, setEPositionX(20) leaves a width of 30 until setWidth(40) moves right to 60; the top
		// edge behaves the same way.
		rectF.left = valueX;
	}
	/**
	 * 改变Y轴
	 */
	public void setEPositionY(float valueY) {
		rectF.top = valueY;
	}
	/**
	 * 设置高
	 */
	public void setHeight(float height) {
		rectF.bottom = rectF.top + height;
	}
	/**
	 * 设置宽
	 */
	public void setWidth(float width) {
		rectF.right = rectF.left + width;
	}
}
