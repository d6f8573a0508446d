/*
 * Dialog offering four payment rows plus a cancel row. Callers set the click listeners and hide
 * flags first; onCreate reads them once. onCreate inflates the layout, sizes it to 80% of the
 * screen width, attaches each listener and hides the rows whose flags are set. Setter calls made
 * after the dialog is first created have no effect on its rows.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import oms.mmc.R;

public class InlandPayDialog extends Dialog {
	public LinearLayout mAliPayView;
	public LinearLayout mWxPayView;
	public LinearLayout mmPayView;
	public LinearLayout mUnionPayView;

	/**
	 * Must be an Activity, because onCreate casts it to reach the window manager.
	 */
	public Context context;
	public View.OnClickListener aliPayOnClick;
	public View.OnClickListener wxPayOnClick;
	public View.OnClickListener mmPayOnClick;
	public View.OnClickListener unionPayOnClick;
	public View.OnClickListener payCancelOnClick;

	/**
	 * All four flags start false; the setters below only set them to true and nothing resets them.
	 */
	public boolean isAliHide;//支付宝支付开关，ture:隐藏，false:显示
	public boolean isWxHide;//微信支付开关，ture:隐藏，false:显示
	public boolean isMMHide;//移动支付开关，ture:隐藏，false:显示
	public boolean isUnionPayHide;//银联支付开关，ture:隐藏，false:显示

	public InlandPayDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setAliPayOnClick(View.OnClickListener onClickListener){
		this.aliPayOnClick = onClickListener;
	}

	public void setWxPayOnClick(View.OnClickListener onClickListener){
		this.wxPayOnClick = onClickListener;
	}

	public void setMmPayOnClick(View.OnClickListener onClickListener){
		this.mmPayOnClick = onClickListener;
	}

	public void setUnionPayOnClick(View.OnClickListener onClickListener){
		this.unionPayOnClick = onClickListener;
	}

	public void setPayCancel(View.OnClickListener onClickListener){
		this.payCancelOnClick = onClickListener;
	}

	public void setHideWxPay(){
		isWxHide = true;
	}

	public void setHideAliPay(){
		isAliHide = true;
	}

	public void setHideMMPay(){
		isMMHide = true;
	}

	public void setHideUnionPay(){
		isUnionPayHide = true;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager wm = ((Activity)context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// For example, a 1080 px wide display gives an 864 px content width.
		int widthPxs = (int) (dm.widthPixels * 0.8);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPxs, LinearLayout.LayoutParams.WRAP_CONTENT);

		View contentView = LayoutInflater.from(context).inflate(R.layout.oms_mmc_inland_dialog, null);
		mAliPayView = contentView.findViewById(R.id.oms_mmc_alipay_layout);
		mWxPayView = contentView.findViewById(R.id.oms_mmc_wxpay_layout);
		mmPayView = contentView.findViewById(R.id.oms_mmc_mmpay_layout);
		mUnionPayView = contentView.findViewById(R.id.oms_mmc_unionpay_layout);

		// A row whose listener was never set stays visible but does nothing when clicked, except
		// the mUnionPayView row handled below.
		mAliPayView.setOnClickListener(aliPayOnClick);
		mWxPayView.setOnClickListener(wxPayOnClick);
		mmPayView.setOnClickListener(mmPayOnClick);
		mUnionPayView.setOnClickListener(unionPayOnClick);

		if (isMMHide){
			mmPayView.setVisibility(View.GONE);
		}

		if (isAliHide){
			mAliPayView.setVisibility(View.GONE);
		}

		if (isWxHide){
			mWxPayView.setVisibility(View.GONE);
		}

		// This row is also hidden when no listener was given, unlike the other three rows.
		if (isUnionPayHide || unionPayOnClick == null){
			mUnionPayView.setVisibility(View.GONE);
		}

		LinearLayout cancelView = contentView.findViewById(R.id.oms_mmc_wait_layout);
		// The dialog does not dismiss itself on cancel; any closing is left to payCancelOnClick.
		cancelView.setOnClickListener(payCancelOnClick);

		// The LinearLayout params carry the 80% width and wrap-content height to the content view.
		setContentView(contentView, layoutParams);
	}
}
