/*
 * Base for one drawable item: a subclass paints itself onto a Canvas, and each item carries a
 * string id, which DrawManager lookups match, and a key-value map that is created on first use.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;

import java.util.HashMap;

/**
 * 元素绘制对象
 */
public abstract class ElementDraw{
	public HashMap<String, Object> dataMap;
	public String id="";

	/**
	 * 获取Map
	 */
	private HashMap<String, Object> getDataMap() {
		if (dataMap == null) {
			dataMap = new HashMap<String, Object>();
		}
		return dataMap;
	}
	/**
	 * 绘制Canvas
	 */
	public abstract void draw(Canvas canvas);
	/**
	 * 获取数据
	 * 不会提供数据转换，所以请注意强制转换，需要加入验证
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String key) {
		return (T) getDataMap().get(key);
	}

	/**
	 * 获取数据
	 * 不会提供数据转换，所以请注意强制转换，需要加入验证
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String key,T defultValue){
		// A stored null and a missing key both yield defultValue; the cast is unchecked, so a
		// wrong type fails only where the value is used.
		if (getData(key) != null) {
			return getData(key);
		}
		return defultValue;
	}

	/**
	 * 获取ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 所需要的数据
	 */
	public void putData(String key, Object value) {
		getDataMap().put(key, value);
	}

	/**
	 * 设置ID
	 */
	public void setId(String id) {
		this.id = id;
	}
}
