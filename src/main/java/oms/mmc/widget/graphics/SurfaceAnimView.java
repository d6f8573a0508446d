/*
 * Hosts a DrawManager in a SurfaceView and passes size, focus, touch and detach events to it the
 * same way as the plain View host. Frames are drawn straight onto the surface from the manager's
 * guide thread: each update locks the holder's canvas, paints every element in the draw list and
 * posts the canvas. Neither invalidate nor onDraw takes part.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import oms.mmc.widget.graphics.anim.DrawManager;

/**
 * 动画SurfaceView
 * 可放在Activity或Fragment中
 */
public class SurfaceAnimView extends SurfaceView {
	public MyDrawManager mDrawManager;

	public SurfaceAnimView(Context context) {
		this(context, null);
	}

	public SurfaceAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SurfaceAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDrawManager = new MyDrawManager();
		mDrawManager.setContext(context);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mDrawManager.onDestroy();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mDrawManager.setLocalWidth(w);
		mDrawManager.setLocalHeight(h);
		// Creation is requested only while the manager is not created; the START handler itself
		// still requires both sizes above zero.
		if(!mDrawManager.isCreated()){
			mDrawManager.onCreate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDrawManager.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			mDrawManager.onResume();
		} else {
			mDrawManager.onPause();
		}
	}

	/**
	 * 动画绘制管理
	 */
	public DrawManager getDrawManager() {
		return mDrawManager;
	}

	public class MyDrawManager extends DrawManager{
		private MyDrawManager() {}

		@Override
		public void onUpdateDraw() {
			// lockCanvas returns null while the surface is not available, so that update is
			// skipped, and unlockCanvasAndPost is only called for a canvas that was actually
			// locked.
			Canvas canvas = getHolder().lockCanvas();
			if ((canvas != null)) {
				mDrawManager.draw(canvas);
				getHolder().unlockCanvasAndPost(canvas);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}

		@Override
		public void onCreate() {
			super.onCreate();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}

		@Override
		public void setContext(Context context) {
			super.setContext(context);
		}

		@Override
		public void setLocalHeight(int localHeight) {
			super.setLocalHeight(localHeight);
		}

		@Override
		public void setLocalWidth(int localWidth) {
			super.setLocalWidth(localWidth);
		}
	}
}
