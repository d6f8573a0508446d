/*
 * Groups child guides in an ordered list and forwards guide, draw, pause, resume and touch
 * callbacks to each child in list order. A child is bound to the parent's manager and created when
 * it is added, provided the parent already has a manager; otherwise it waits until it is activated
 * later.
 */
package oms.mmc.widget.graphics.anim;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 在ParentDrawGuide中间将Drawing进行分发
 */
public class ParentDrawGuide extends DrawGuide {
	public ArrayList<DrawGuide> guideList = new ArrayList<DrawGuide>();

	/**
	 * 将child设为active
	 */
	public void activateChildGuide(DrawGuide child) {
		// A parent with no manager is skipped, and so is a child already bound to the same
		// manager, so a child's onCreate runs once per manager.
		if (getDrawManager()!=null&&getDrawManager()!=child.getDrawManager() ) {
			child.setDrawManager(getDrawManager());
			child.setParentDrawGuide(this);
			child.onCreate();
		}
	}
	/**
	 * 插入子引导
	 * @return 是否成功插入 (如果插入的对象已经存在，则不插入)
	 */
	public boolean addChildGuide(int location,DrawGuide child) {
		if (!guideList.contains(child)) {
			guideList.add(location, child);
			activateChildGuide(child);
			child.setParentDrawGuide(this);
			return true;
		}
		return false;
	}
	/**
	 * 插入子引导
	 * @return 是否成功插入 (如果插入的对象已经存在，则不插入)
	 */
	public boolean addChildGuide(DrawGuide child) {
		return addChildGuide(guideList.size(), child);
	}

	/**
	 * 子类大小
	 */
	public int getChildGuideCount() {
		return guideList.size();
	}

	public ArrayList<DrawGuide> getGuideList() {
		return guideList;
	}
	@Override
	public void onDrawFinish() {
		for (int i = 0; i < guideList.size(); i++) {
			guideList.get(i).onDrawFinish();
		}
	}
	@Override
	public void onDrawPrepare() {
		for (int i = 0; i < guideList.size(); i++) {
			guideList.get(i).onDrawPrepare();
		}
	}
	@Override
	public void onGuide() {
		for (int i = 0; i < guideList.size(); i++) {
			guideList.get(i).onGuide();
		}
	}
	@Override
	public void onPause() {
		for (int i = 0; i < guideList.size(); i++) {
			guideList.get(i).onPause();
		}
	}
	@Override
	public void onResume() {
		for (int i = 0; i < guideList.size(); i++) {
			guideList.get(i).onResume();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = 0; i < guideList.size(); i++) {
			// The first child that returns true ends the dispatch, so earlier children take
			// priority.
			if(guideList.get(i).onTouchEvent(event)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 将所有子类引导消失
	 */
	public void removeAllChildGuide(){
		guideList.clear();
	}
	/**
	 * 删掉这个类里的子对象
	 * @return 是否成功删除，如果不存在，则不删除
	 */
	public boolean removeChildGuide(DrawGuide gruide) {
		return guideList.remove(gruide);
	}

	/**
	 * 配置相应位置的DrawGuid
	 */
	public boolean setChildGuide(int location,DrawGuide child){
		if (!guideList.contains(child)) {
			// Replaces the child at location when one exists, otherwise appends: with two
			// children, location 0 replaces the first and location 5 appends a third. The replaced
			// guide gets no callback.
			if (guideList.size() > location) {
				guideList.set(location, child);
			}else {
				guideList.add(child);
			}
			activateChildGuide(child);
			return true;
		}
		return false;
	}
}
