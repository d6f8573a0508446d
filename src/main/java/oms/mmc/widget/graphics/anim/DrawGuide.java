package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 对于动画的引导
 */
public class DrawGuide {
	/**
	 * Set by ParentDrawGuide.activateChildGuide; it is null until the guide is activated.
	 */
	public DrawManager drawManager;
	public ParentDrawGuide parentDrawGuide;

	/**
	 * 获取Context
	 */
	public Context getContext(){
		// Valid only after activation, because drawManager is null before then.
		return getDrawManager().getContext();
	}
	/**
	 * 获取动画管理者
	 */
	public DrawManager getDrawManager() {
		return drawManager;
	}

	/**
	 * 获取父引导
	 */
	public ParentDrawGuide getParentDrawGuide() {
		return parentDrawGuide;
	}

    /**
     * 引导的初始化
     * 用于引导对象生成动画数据元素{@link ElementDraw}，并添加到动画管理中心{@link #getDrawManager()}
     */
	public void onCreate(){}
    /**
     * DrawFinish回调
     * @see #onDrawPrepare()
     */
	public void onDrawFinish() {}
    /**
     * DrawPrepare回调
     * @see #onDrawFinish()
     */
	public void onDrawPrepare() {}
    /**
     * 引导{@link ElementDraw} 传递的逻辑方法
     */
	public void onGuide(){}
    /**
     * 绘制暂停回调
     */
	public void onPause(){}
    /**
     * 绘制继续回调
     */
	public void onResume(){}

	/**
	 * 消息传递
	 * @return true 表示消息终止，false 表示该消息继续传递
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the next sibling guide receive the event.
		return false;
	}

	/**
	 * 设置动画管理者
	 */
	public void setDrawManager(DrawManager drawManager) {
		this.drawManager = drawManager;
	}

	/**
	 * 设置父引导
	 */
	public void setParentDrawGuide(ParentDrawGuide parentDrawGuide) {
		this.parentDrawGuide = parentDrawGuide;
	}
}
