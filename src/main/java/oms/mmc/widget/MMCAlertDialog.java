/*
 * Builds a dialog with a title, a message or custom content area and up to three buttons, all
 * found in one layout in the constructor. setButton stores the listener and shows only the buttons
 * that get non-empty text. The left, neutral and right buttons call onCancel, onNeutral and
 * onConfirm of that listener, and cancelling the dialog calls onCancel with a null view. No button
 * path dismisses the dialog, so the listener must. After setContent replaces the content,
 * setMMCMessage throws.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import oms.mmc.R;

/**
 * MMC的层级样式话弹出框
 */
public class MMCAlertDialog extends Dialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Replaced by every setButton call. While it is null, clicks and cancels are ignored.
	 */
	public OnAlertListener mListener = null;

	public FrameLayout mContentLayout = null;

	public TextView mTitleText = null;
	public TextView mMessageText = null;

	public Button mLeftBtn = null;
	public Button mNeturalBtn = null;
	public Button mRightBtn = null;

	/**
	 * Cleared by setContent; setMMCMessage throws once it is false.
	 */
	public boolean isMsgAble = true;

	/**
	 * Holds any value the caller wants; the dialog itself never reads it.
	 */
	public Object mTag = null;

	public MMCAlertDialog(Context context) {
		this(context, R.style.OMSMMCDialog);
	}

	public MMCAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.oms_mmc_dialog_alert);

		mContentLayout = (FrameLayout) findViewById(R.id.g_alertdialog_content_layout);

		mTitleText = (TextView) findViewById(R.id.g_alertdialog_title_text);
		mMessageText = (TextView) findViewById(R.id.g_alertdialog_message_text);

		mLeftBtn = (Button) findViewById(R.id.g_alertdialog_left_btn);
		mNeturalBtn = (Button) findViewById(R.id.g_alertdialog_neutral_btn);
		mRightBtn = (Button) findViewById(R.id.g_alertdialog_right_btn);

		mLeftBtn.setOnClickListener(this);
		mNeturalBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);

		// Any cancel of the dialog reaches onCancel below, which passes a null view, unlike the
		// left button, which passes itself.
		setOnCancelListener(this);

	}

	public Button getCancleButton() {
		return mLeftBtn;
	}

	public Button getConfirmButton() {
		return mRightBtn;
	}

	public View getContent() {
		return mContentLayout;
	}

	public Button getNeutralButton() {
		return mNeturalBtn;
	}

	public Object getTag() {
		return mTag;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (mListener != null) {
			mListener.onCancel(null);
		}
	}

	@Override
	public final void onClick(View v) {
		if (mListener == null) {
			return;
		}
		if (v.getId() == R.id.g_alertdialog_left_btn) {
			mListener.onCancel(v);
        } else if (v.getId() == R.id.g_alertdialog_neutral_btn) {
            mListener.onNeutral(v);
        } else if (v.getId() == R.id.g_alertdialog_right_btn) {
            mListener.onConfirm(v);
		}
	}

	// -----------------------------------------------------------------
	// 按钮设置
	/**
	 * 为按钮设置点击监听事件<br>
	 * 当<b>confirmResId</b>或<b>cancelResId</b>为0是，不显示相应按钮
	 *
	 * @param confirmResId 确定按钮
	 * @param neutralResId 更多，中间的按钮
	 * @param cancelResId   取消按钮
	 * @param l            监听
	 */
	public void setButton(int confirmResId, int neutralResId, int cancelResId, OnAlertListener l) {
		Resources rs = getContext().getResources();
		// A resource id of 0 becomes empty text, which the text overload treats as "hide this
		// button".
		CharSequence confirm = confirmResId != 0 ? rs.getString(confirmResId) : "";
		CharSequence neutral = neutralResId != 0 ? rs.getString(neutralResId) : "";
		CharSequence cancel = cancelResId != 0 ? rs.getString(cancelResId) : "";
		setButton(confirm, neutral, cancel, l);
	}

	/**
	 * 为按钮设置点击监听事件<br>当<b>confirmResId</b>或<b>cancelResId</b>为0是，不显示相应按钮
	 *
	 * @param confirmResId 确定按钮
	 * @param cancelResId   取消按钮
	 * @param l            监听
	 */
	public void setButton(int confirmResId, int cancelResId, OnAlertListener l) {
		setButton(confirmResId, 0, cancelResId, l);
	}

	/**
	 * 为按钮设置简单的监听事件<br>文字会作为唯一的中间按钮
	 *
	 * @param confirmResId 中间按钮文字
	 * @param l            监听
	 */
	public void setButton(int confirmResId, OnAlertListener l) {
		// A single text goes to the neutral button, so only the middle button shows.
		setButton(0, confirmResId, 0, l);
	}

	/**
	 * 为按钮设置点击监听事件<br>当<b>confirmTxt</b>或<b>cancelTxt</b>为null或""是，不显示相应按钮
	 *
	 * @param confirmTxt 确定按钮文字
	 * @param neturalTxt 更多，中间的按钮
	 * @param cancleTxt  取消按钮
	 * @param l        监听
	 */
	public void setButton(CharSequence confirmTxt, CharSequence neturalTxt, CharSequence cancleTxt, OnAlertListener l) {
		mListener = l;

		// Each button's visibility is set on every call, so a later call with empty text hides a
		// button that was shown before.
		if (TextUtils.isEmpty(neturalTxt)) {
			mNeturalBtn.setVisibility(View.GONE);
		} else {
			mNeturalBtn.setVisibility(View.VISIBLE);
			mNeturalBtn.setText(neturalTxt);
		}

		if (TextUtils.isEmpty(cancleTxt)) {
			mLeftBtn.setVisibility(View.GONE);
		} else {
			mLeftBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setText(cancleTxt);
		}

		if (TextUtils.isEmpty(confirmTxt)) {
			mRightBtn.setVisibility(View.GONE);
		} else {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setText(confirmTxt);
		}
	}

	/**
	 * 为按钮设置点击监听事件<br>当<b>confirmTxt</b>或<b>cancelTxt</b>为null或""是，不显示相应按钮
	 *
	 * @param confirmTxt 确定按钮文字
	 * @param cancleTxt   取消按钮
	 * @param l        监听
	 */
	public void setButton(CharSequence confirmTxt, CharSequence cancleTxt, OnAlertListener l) {
		setButton(confirmTxt, null, cancleTxt, l);
	}

	/**
	 * 为按钮设置简单的监听事件<br>文字会作为唯一的中间按钮
	 *
	 * @param confirmTxt 中间按钮文字
	 * @param l        监听
	 */
	public void setButton(CharSequence confirmTxt, OnAlertListener l) {
		setButton(null, confirmTxt, null, l);
	}

	public void setContent(int resId) {
		// Inflated with no parent, then passed on to replace whatever the content area held.
		View view = getLayoutInflater().inflate(resId, null);
		setContent(view);
	}

	/**
	 * 设置内容布局<br>
	 * 替换默认的内容，调用此方法后再调用setMMCMessage将抛出异常
	 *
	 * @param view 新的内容
	 */
	public void setContent(View view) {
		// This also removes the default message view, which is why isMsgAble is cleared.
		mContentLayout.removeAllViews();
		mContentLayout.addView(view);
		isMsgAble = false;
	}

	public MMCAlertDialog setMMCMessage(int resId) {
		Resources rs = getContext().getResources();
		CharSequence txt = rs.getString(resId);
		return setMMCMessage(txt);
	}

	public MMCAlertDialog setMMCMessage(CharSequence txt) {
		// After setContent the message view is no longer in the content area, so text set on it
		// would not appear; the call throws instead.
		if (!isMsgAble) {
			throw new RuntimeException("You have been changed the default ContentView.");
		}
		mMessageText.setText(txt);
		return this;
	}

	public MMCAlertDialog setMMCTitle(int resId) {
		Resources rs = getContext().getResources();
		CharSequence txt = rs.getString(resId);
		return setMMCTitle(txt);
	}

	public MMCAlertDialog setMMCTitle(CharSequence txt) {
		// The title's visibility follows its text only when show is called.
		mTitleText.setText(txt);
		return this;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	@Override
	public final void show() {
		// An empty title is hidden on show, and a title set after an earlier empty show is shown.
		if (TextUtils.isEmpty(mTitleText.getText())) {
			mTitleText.setVisibility(View.GONE);
		} else {
			mTitleText.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	public interface OnAlertListener {
		public void onCancel(View v);
		
        public void onNeutral(View v);

		public void onConfirm(View v);
		
	}
}
