/*
 * Hosts a DrawManager in an ordinary View. Size changes pass the width and height to the manager
 * and request its creation. Window focus resumes or pauses the drawing loop, touches go straight
 * to the manager, and detaching shuts it down. The manager runs on its own guide thread, so each
 * frame request from that thread is handed to the main thread through mainHandler. onDraw then
 * paints every element in the manager's draw list onto the View's canvas.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.widget.graphics.anim.DrawManager;

/**
 * 动画View
 * 可放在Activity或Fragment中
 */
public class SimpleAnimView extends View {
	public MyDrawManager mDrawManager;
	public Handler mainHandler = new Handler();

	public SimpleAnimView(Context context) {
		this(context, null);
	}

	public SimpleAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleAnimView(Context context, AttributeSet attrs, int defStyle) {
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
	public void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		mDrawManager.draw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are stored before onCreate because the START message marks the manager
		// created only when both are above zero; a zero size leaves it uncreated until a later
		// size change.
		mDrawManager.setLocalWidth(w);
		mDrawManager.setLocalHeight(h);
		if (!mDrawManager.isCreated()) {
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

	/**
	 * The inner class is non-static, so it can reach the View's invalidate() and mainHandler; the
	 * private constructor keeps creation inside this View.
	 */
	public class MyDrawManager extends oms.mmc.widget.graphics.anim.DrawManager {
		private MyDrawManager() {}

		/**
		 * 在主线程刷新View，并等待刷新完成
		 */
		@Override
		public void onUpdateDraw() {
			synchronized (this) {
				// This runs on the guide thread. The lock is held while posting, and wait()
				// releases it so the posted runnable can take it and call notifyAll; the guide
				// thread is therefore held until invalidate() has been called on the main thread,
				// which paces it to the main thread.
				mainHandler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						invalidate();
						synchronized (MyDrawManager.this) {
							MyDrawManager.this.notifyAll();
						}
					}
				});
				try {
					this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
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
