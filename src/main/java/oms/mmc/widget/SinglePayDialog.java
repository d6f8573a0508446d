/*
 * Builds a dialog offering one paid item, with a title, message, item name, item price and a
 * confirm button. The price on the item line and on the button comes from format strings filled
 * with shopMoney, and each setter touching the price or a format refreshes the text it affects.
 * Pressing the button only calls the OnPayConfirmListener, if one is set.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 单购买项dialog
 *
 */
public class SinglePayDialog extends Dialog implements View.OnClickListener {

	public static interface OnPayConfirmListener {
		/**当支付按钮被按下后调用*/
		public void onConfirm();
	}

	public TextView titleText;
	public TextView messageText;
	public ImageView shopFlagImg;
	public TextView shopNameText;
	public TextView shopMoneyText;
	public Button confirmBtn;

	public OnPayConfirmListener mOnPayConfirmListener;

	public String shopName;

	/**
	 * Passed as a float to String.format, so a format must use a conversion that accepts a float,
	 * such as %s or %.2f.
	 */
	public float shopMoney;

	/**
	 * Null by default, and then the item price shows through String.valueOf, e.g. 12.0.
	 */
	public String mItemFormat;

	public String mConfirmButtonFormat;

	/** 附加的数据 */
	public Object mTag;
	
	public SinglePayDialog(Context context) {
		this(context, null);
	}

	public SinglePayDialog(Context context, OnPayConfirmListener onPayConfirmListener) {
		super(context, R.style.OMSMMCTransparentDialog);
		mOnPayConfirmListener = onPayConfirmListener;
		init(context);
	}

	private void init(Context context) {

		setContentView(R.layout.oms_mmc_single_pay_layout);

		titleText = (TextView) findViewById(R.id.mmwidget_dialog_title_text);
		messageText = (TextView) findViewById(R.id.mmwidget_message_text);

		shopFlagImg = (ImageView) findViewById(R.id.mmwidget_multi_pay_flag_img);
		shopNameText = (TextView) findViewById(R.id.mmwidget_multi_pay_title_text);
		shopMoneyText = (TextView) findViewById(R.id.mmwidget_multi_pay_money_text);

		confirmBtn = (Button) findViewById(R.id.mmwidget_multi_pay_button);
		confirmBtn.setOnClickListener(this);

		// The button is filled at once with this resource format while shopMoney is still 0.
		mConfirmButtonFormat = context.getString(R.string.oms_mmc_pay_dialog_confirm);

		updateButtonText();
	}

	@Override
	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setMessage(int resId) {
		messageText.setText(resId);
	}

	/**
	 * 设置支付信息
	 */
	public void setShopMessage(String shopName, float shopMoney) {
		// Both fields are stored before refreshing because the update methods read them.
		this.shopName = shopName;
		this.shopMoney = shopMoney;
		updateItemText();
		updateButtonText();
	}

	/**
	 * 设置标题图片
	 */
	public void setLockImageDrawable(Drawable drawable) {
		shopFlagImg.setImageDrawable(drawable);
	}

	/**
	 * 设置支付按钮被按下回调监听
	 */
	public void setOnPayConfirmListener(OnPayConfirmListener onPayConfirmListener) {
		mOnPayConfirmListener = onPayConfirmListener;
	}

	/**
	 * 设置栏目格式的信息
	 */
	public void setPayItemFormatString(String msg) {
		mItemFormat = msg;
		updateItemText();
	}

	/**
	 * 设置按钮上字符串的样式,比如 xxxxx+%s farmat为+xxx.xx价格
	 */
	public void setConfirmButtonFormatString(String fmt) {
		mConfirmButtonFormat = fmt;
		updateButtonText();
	}

	private void updateButtonText() {
		if (mConfirmButtonFormat != null) {
			confirmBtn.setText(String.format(mConfirmButtonFormat, shopMoney));
		} else {
			confirmBtn.setText(String.valueOf(shopMoney));
		}
	}

	private void updateItemText() {
		shopNameText.setText(shopName);
		if (mItemFormat != null) {
			shopMoneyText.setText(String.format(mItemFormat, shopMoney));
		} else {
			shopMoneyText.setText(String.valueOf(shopMoney));
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog stays open unless the listener closes it.
		if (v == confirmBtn) {
			if (mOnPayConfirmListener != null) {
				mOnPayConfirmListener.onConfirm();
			}
		}
	}
	
	/**
	 * mTag is only held for the caller; nothing here reads it.
	 */
	public Object getTag() {
		return mTag;
	}
	
	public void setTag(Object tag) {
		mTag = tag;
	}
}
