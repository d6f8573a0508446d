/*
 * Runs an animation loop driven by messages on one Handler. That Handler lives on a dedicated
 * HandlerThread by default, or on the main looper when the manager is constructed with true.
 * Guides under a root ManagerDrawGuide update state on GUIDE messages, and DRAW and DRAW_DRAW wrap
 * the subclass's onUpdateDraw between onDrawPrepare and onDrawFinish; DRAW_DRAW re-queues itself
 * every drawDelay milliseconds. On the guide thread, other messages wait until onCreate's START
 * arrives with a positive width and height. Hosts supply size, context and canvas; an ordered
 * element list and a key-value map hold the drawn state.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动画管理者
 */
public class DrawManager implements Handler.Callback{
	/***开始引导的标识*/
	public static final int GUIDE = 1000;
	/***更新绘制的标识*/
	public static final int DRAW_DRAW = 1001;
	/***动画初始化的标识*/
	public static final int START = 1002;
	public static final int DRAW = 1003;
	
	/**
	 * 引导的hanlder
	 */
	public Handler guideHandler;
	
	
	public ManagerDrawGuide mainDrawGuide;
	/**
	 * A delay of -1 stops the repeating loop; any value above it keeps DRAW_DRAW re-queuing
	 * itself.
	 */
	public static final int DELAY_WAIT = -1;
	public List<ElementDraw> drawList;
	public int drawDelay = DELAY_WAIT;
	public int localWidth;
	public int localHeight;
	public Context mContext;
	public HashMap<String, Object> dataMap;
	public boolean isInMainThread = false;
  
	/**
	 * Set only by the START message on the handler's thread; while it is false, the guide thread
	 * holds back every message except START.
	 */
	public boolean isCreated = false;
	
	public DrawManager(boolean isMainThread){
		this.isInMainThread = isMainThread;
		init();
	}
	public DrawManager(){
		this(false);
	}
	/**
	 * 将DataMap初始化
	 * @return
	 */
	private HashMap<String, Object> getDataMap() {
		if (dataMap == null) {
			dataMap = new HashMap<String, Object>();
		}
		return dataMap;
	}

	/**
	 * 启动引导
	 */
	private void gotoGuide(int delay){
		Message message = new Message();
		message.what = GUIDE;
		guideHandler.sendMessageDelayed(message ,delay);
	}
	/**
	 * 初始化对象
	 */
	private void init(){
		mainDrawGuide = new ManagerDrawGuide();
		drawList = new ArrayList<ElementDraw>();
        if (isInMainThread) {
            guideHandler = new Handler(Looper.getMainLooper(), this);
        }else {
            HandlerThread thread = new HandlerThread("guideThread");
            thread.start();
            guideHandler = new Handler(thread.getLooper(),this){
                @Override
                public void dispatchMessage(Message msg) {
                    // 未创建前，除START外的消息按原定时间重新投递
                    if (!isCreated && START!=msg.what){
                    	// The first pass records the message's scheduled time in its data bundle,
                    	// and later passes reuse it, so a held message keeps being re-queued at
                    	// that time, without being handled, until START sets isCreated. Runnables
                    	// posted through postDelayed are held the same way.
                    	long atTime = msg.getData().getLong("atTime", msg.getWhen() - 1);
						Message message = Message.obtain(msg);
						message.getData().putLong("atTime", atTime);
                    	sendMessageAtTime(message, atTime);
                    }else{
                    	super.dispatchMessage(msg);
                    }
                }
            };
        }
	}

	/**
	 * 开始绘制
	 */
	private void updateDraw(int delay,int what) {
		Message message = new Message();
		message.what = what;
		guideHandler.sendMessageDelayed(message, delay);
	}
	private void updateDrawWithGuide(int delay){
		updateDrawWithGuide(delay,DRAW);
	}
	private void updateDrawWithGuide(int delay,int drawType){
		// GUIDE is sent first with no delay, so even with a zero draw delay it is queued ahead of
		// the draw message and the guides update before drawing.
		gotoGuide(0);
		updateDraw(delay,drawType);
	}
	/**
	 * 添加绘制元素
	 * @param location
	 * @param elementDraw
	 */
	public void addDraw(int location,ElementDraw elementDraw){
		drawList.add(location, elementDraw);
	}
	/**
	 * 添加绘制元素
	 * @param elementDraw
	 */
	public void addDraw(ElementDraw elementDraw){
		drawList.add(elementDraw);
	}
	/**
	 * 添加引导类
	 * @param guide
	 */
	public void addDrawGuide(final DrawGuide guide){
		// Posting keeps changes to the guide list on the handler's thread; on the guide thread
		// this runs only after creation.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mainDrawGuide.addChildGuide(guide);
			}
		}, 0);
	}

	/**
	 * 清除Data中的数据
	 */
	public void clearData() {
		if (dataMap != null) {
			dataMap.clear();
		}
	}


	/**
	 * 绘制方法  不要乱用
	 * @param canvas
	 */
	public void draw(Canvas canvas){
		for (int i = 0; i < drawList.size(); i++) {
			drawList.get(i).draw(canvas);
		}
	}

	/**
	 * 获取Context
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 获取数据 <br>
	 * 不提供数据转换，所以请注意强制转换风险!!!
	 * @param key
	 * @return 获取的Value数据
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String key) {
		return (T) getDataMap().get(key);
	}

	/**
	 * 获取数据 <br>
	 * 不提供数据转换，所以请注意强制转换风险!!!
	 * @param key
	 * @param defultValue
	 * @return Map key申请数据值,或者defultValue
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String key,T defultValue){
		// A stored null and a missing key both yield defultValue.
		if (getData(key) != null) {
			return getData(key);
		}
		return defultValue;
	}

	/**
	 * 获取元素Draw
	 * @param location 位置
	 * @return ElementDraw 对象
	 */
	@SuppressWarnings("unchecked")
	public <D extends ElementDraw> D getDraw(int location){
		return (D) drawList.get(location);
	}
	/**
	 * 依据id获取元素Draw
	 * @param id 元素id
	 * @return ElementDraw 对象
	 */
	@SuppressWarnings("unchecked")
	public <D extends ElementDraw> D getDraw(String id){
		// Returns the first element whose id matches, or null; a null id throws
		// NullPointerException when the list is not empty.
		for (ElementDraw elementDraw : drawList) {
			if (id.equals(elementDraw.getId())) {
				return (D) elementDraw;
			}
		}
		return null;
	}
	/**
	 * 获取Draw大小
	 * @return
	 */
	public int getDrawCount(){
		return drawList.size();
	}
	/**
	 * 获取绘制的Delay
	 */
	public int getDrawDelay() {
		return drawDelay;
	}

	/**
	 * 获取ElementDraw在队列中位置
	 * @return 位置or -1
	 */
	public int getDrawIndex(ElementDraw elementDraw){
		return drawList.indexOf(elementDraw);
	}

	/**
	 * 获取本地高
	 */
	public int getLocalHeight() {
		return localHeight;
	}

	/**
	 *获取本地宽
	 */
	public int getLocalWidth() {
		return localWidth;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GUIDE:
			mainDrawGuide.onGuide();
			break;
		// This case schedules the next GUIDE now and the next DRAW_DRAW after the delay, then
		// falls through into DRAW to draw this frame. With a delay of -1 this frame is the last
		// one. Example: a delay of 30 gives a guide step and a frame about every 30 ms.
		case DRAW_DRAW:
			if (getDrawDelay() > DELAY_WAIT) {
				updateDrawWithGuide(getDrawDelay(),DRAW_DRAW);
			}
		case DRAW:
			mainDrawGuide.onDrawPrepare();
			onUpdateDraw();
			mainDrawGuide.onDrawFinish();
			break;
		case START:
			// Creation happens once, and only when both sizes are above zero; otherwise the
			// message is dropped and a later onCreate must send START again. The manager is set on
			// the root guide before its onCreate so that its children can be activated.
			synchronized (mainDrawGuide) {
				if (!isCreated&&getLocalWidth()>0&&getLocalHeight()>0) {
					isCreated = true;
					mainDrawGuide.setDrawManager(this);
					mainDrawGuide.onCreate();
				}
			}
			break;
		}
		return true;
	}
	/**
	 * 是否正在执行绘制
	 */
	public boolean hasDrawing() {
		return guideHandler.hasMessages(DRAW_DRAW);
	}

	/**
	 * 是否已经创建
	 */
	public boolean  isCreated() {
		return isCreated;
	}

	/**
	 * 初始化执行
	 * 仅在本地宽高都大于0时才会完成创建
	 */
	public void onCreate() {
		// A time of 0 is earlier than any pending message, so START is queued ahead of everything
		// already waiting.
		guideHandler.sendEmptyMessageAtTime(START, 0);
	}
	
	/**
	 * Destroy动画的资源回收
	 */
	public void onDestroy(){
		guideHandler.removeMessages(DRAW_DRAW);
		if (!isInMainThread) {
			// After the looper quits, the handler processes no more messages.
			guideHandler.getLooper().quit();
		}
	}
	/**
	 * Pause所有的动画及数据收集
	 */
	public void onPause(){
		postDelayed(new Runnable() {
			@Override
			public void run() {
                // Removing the pending DRAW_DRAW breaks the loop; GUIDE or DRAW messages already
                // queued still run.
                guideHandler.removeMessages(DRAW_DRAW);
				mainDrawGuide.onPause();
			}
		}, 0);
	}
	/**
	 * Resume所有的动画和数据的收集
	 */
	public void onResume(){
		postDelayed(new Runnable() {
			@Override
			public void run() {
                // This is skipped while a draw or guide message is pending, so resuming twice does
                // not start a second loop. DRAW_DRAW is still sent when drawDelay is -1, which
                // gives one frame.
                if (!guideHandler.hasMessages(DRAW_DRAW) && !guideHandler.hasMessages(GUIDE)) {
                    updateDraw(0,DRAW_DRAW);
                    mainDrawGuide.onResume();
                }
			}
		}, 0);
	}

	/**
	 * 给与反馈
	 * @see DrawGuide#onTouchEvent(MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event){
		return mainDrawGuide.onTouchEvent(event);
	}

	/**
	 * 更新Draw
	 */
	public void onUpdateDraw() {}

	public boolean postAtTime(Runnable r, long uptimeMillis) {
		return guideHandler.postAtTime(r, uptimeMillis);
	}
	public boolean postDelayed(Runnable r, long delayMillis) {
		return guideHandler.postDelayed(r, delayMillis);
	}

	/**
	 * 所需要的数据
	 */
	public void putData(String key, Object value) {
		getDataMap().put(key, value);
	}

	/**
	 * 删除所有绘制元素
	 */
	public void removeAllDraw(){
		drawList.clear();
	}

	/**
	 * 删除ElementDraw
	 * @param location
	 */
	public void removeDraw(int location){
		drawList.remove(location);
	}
	/**
	 * 删除ElementDraw
	 * @param draw
	 */
	public void removeDraw(ElementDraw draw){
		drawList.remove(draw);
	}

	/**
	 * 重置所有程序
	 * 该方法将所有的绘制元素和{@link #dataMap} 中的所有数据清空，且消除所有的引导
	 */
	public void reset() {
		// Removed guides get no callback, and only DRAW_DRAW is cleared, so a queued GUIDE or DRAW
		// still runs once.
		mainDrawGuide.removeAllChildGuide();
		removeAllDraw();
		clearData();
		guideHandler.removeMessages(DRAW_DRAW);
	}

	/**
	 * 设置Context
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 设置绘制的Delay <br/>
	 * 最低为0  {@link #DELAY_WAIT} 表示不执行
	 * @param drawDelay 默认为{@link #DELAY_WAIT}
	 */
	public void setDrawDelay(int drawDelay) {
		//如果启动着刷新，直接将属性值加入。
		if(!hasDrawing() && isCreated){
			// Only an idle, created manager is started, and the field is assigned after this
			// check; a running loop simply picks up the new value when it reschedules. A positive
			// delay starts the DRAW_DRAW loop, while 0 or -1 sends one GUIDE and a single DRAW.
			// Example: setDrawDelay(30) queues GUIDE now and DRAW_DRAW in 30 ms, which then sees
			// 30 and repeats.
			if (drawDelay>0) {
				updateDrawWithGuide(drawDelay,DRAW_DRAW);
			}else{
				updateDrawWithGuide(0);
			}
		}
		/**
		 * 防止重复执行，先进行判断后在赋值
		 */
		this.drawDelay = drawDelay;
	}
	/**
	 * 设置本本地高
	 */
	public void setLocalHeight(int localHeight) {
		this.localHeight = localHeight;
	}
	/**
	 * 设置本地宽
	 */
	public void setLocalWidth(int localWidth) {
		this.localWidth = localWidth;
	}
	/**
	 * 设置动画{@link DrawGuide}
	 * @param guide
	 */
	public void startDrawGuide(final DrawGuide guide){
		startDrawGuide(0,guide);
	}
	/**
	 * 设置动画{@link DrawGuide}
	 * @param delay 延迟时间
	 * @param guide
	 */
	public void startDrawGuide(int delay,final DrawGuide guide){
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Replaces the first child guide, or appends it when there is none, and creates it
				// if the root already has a manager.
				mainDrawGuide.setChildGuide(0, guide);
			}
		}, delay);
	}
	/**
	 * 更新绘制
	 * @param delay 更新绘制的当前延迟
	 */
	public void updateDraw(int delay){
		updateDraw(delay,DRAW);
	}

	public class ManagerDrawGuide extends ParentDrawGuide{
		private ManagerDrawGuide() {}

		@Override
		public void onCreate() {
			super.onCreate();
			// 创建后激活已添加的子引导
			for (int i = 0; i < getGuideList().size(); i++) {
				// Children added before creation have no manager yet and are activated here; any
				// that are already bound to this manager are skipped by activateChildGuide.
				activateChildGuide(getGuideList().get(i));
			}
		}
	}
}
