/*
 * Asks the user to turn on Wi-Fi or mobile data, with a toggle image and a frame animation for
 * each, and closes itself after a delay. A Wi-Fi tap enables Wi-Fi through WifiManager and posts
 * message 1, which the handler turns into a toast and a dismiss 6 seconds later. A mobile-data tap
 * calls the hidden setMobileDataEnabled on ConnectivityManager by reflection. If that throws, it
 * opens system settings and sets mActionSetting, so that onWindowFocusChanged rechecks the mobile
 * state when the user returns. The views are created in onCreate, which must run before
 * startGprsAnim or the focus check.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import oms.mmc.R;

public class NetWordDialog extends Dialog {

	/**
	 * Kept as an Activity because onCreate reads its window manager for the screen width.
	 */
	public Activity context;
	public ImageView mIvWifi;
	public ImageView mIvWifiAnim;
	public ImageView mIvGprs;
	public ImageView mIvGprsAnim;
	public AnimationDrawable animGprsDrawable;
	public AnimationDrawable animWifiDrawable;
	public int status;
	public View.OnClickListener onClickListener1;
	/**
	 * Message 1 is the only message handled, and all three paths post it. The no-argument Handler
	 * binds to the looper of the thread that builds the dialog.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(context, R.string.oms_mmc_netword_open_text, Toast.LENGTH_SHORT).show();
				dismiss();
			}
			super.handleMessage(msg);
		};
	};

	public NetWordDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;

		// An analytics event is recorded each time the dialog is constructed, whether or not it is
		// shown.
		MobclickAgent.onEvent(context, "no_ internet_pop-up_number");
	}

	/**
	 * True only in the CONNECTED state, so a CONNECTING or suspended mobile link counts as
	 * inactive.
	 */
	public static boolean isMoblieActive(Context c) {
		boolean Active = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// devices without a mobile radio have no mobile network info
		if (info == null) {
			return false;
		}
		NetworkInfo.State internetState = info.getState();
		if (NetworkInfo.State.CONNECTED == internetState) {
			Active = true;
		}
		return Active;
	}

	/**
	 * Set only by the settings fallback and never cleared, so every later focus gain repeats the
	 * mobile check.
	 */
	public boolean mActionSetting = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (mActionSetting) {
				if (isMoblieActive(getContext())) {
					mIvGprs.setImageDrawable(context.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
					mIvGprsAnim.setImageDrawable(context.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
					// A shorter 1.5 second delay here, because the connection is already
					// confirmed.
					handler.sendEmptyMessageDelayed(1, 1500);
				} else {
					mIvGprs.setImageDrawable(context.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
					mIvGprsAnim.setImageDrawable(context.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
					// The new animation drawable has to be fetched from the view after the image
					// is replaced, then stopped so it rests on its first frame.
					animGprsDrawable = (AnimationDrawable) mIvGprsAnim.getDrawable();
					animGprsDrawable.stop();
				}
			}
		}
	}

	private void toggleMobileData(Context context, boolean enabled) {
		ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// The method is looked up on the runtime class of the manager. If it is missing or
			// cannot be called, the exception sends the user to settings instead.
			Class connmanClass = Class.forName(conman.getClass().getName());
			Method setMobileDataEnabledMethod = connmanClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			// On success, the 6-second dismissal is scheduled and the animation started without
			// checking that data actually came up.
			setMobileDataEnabledMethod.invoke(conman, enabled);

			// 还有可能现在本来就是连网的,就会一两秒时间直接开启了连网
			handler.sendEmptyMessageDelayed(1, 6000);
			startGprsAnim();
		} catch (Exception e) {
			Toast.makeText(context, R.string.oms_mmc_netword_hand_open_text,
					Toast.LENGTH_SHORT).show();

			// Opens the main settings screen so the user can enable data by hand; the focus check
			// then runs when the dialog window regains focus.
			context.startActivity(new Intent(Settings.ACTION_SETTINGS));
			mActionSetting = true;

			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is 80% of the screen width, e.g. 1080 px gives 864 px, with a height that
		// wraps its content.
		int dialogWidth = (int) (dm.widthPixels * 0.8);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater infalter = LayoutInflater.from(context);
		View mContentView = infalter.inflate(R.layout.oms_mmc_network_dialog, null);
		mIvWifi = (ImageView) mContentView.findViewById(R.id.oms_mmc_toggle_wifi);
		mIvWifiAnim = (ImageView) mContentView.findViewById(R.id.iv_network_wifi_anim);
		mIvGprs = (ImageView) mContentView.findViewById(R.id.oms_mmc_toggle_gprs);
		mIvGprsAnim = (ImageView) mContentView.findViewById(R.id.iv_network_gprs_anim);
		// The casts require the layout images to be animation drawables. They are stopped so each
		// toggle sits on its first frame until tapped.
		animWifiDrawable = (AnimationDrawable) mIvWifiAnim.getDrawable();
		animWifiDrawable.stop();
		animGprsDrawable = (AnimationDrawable) mIvGprsAnim.getDrawable();
		animGprsDrawable.stop();
		mIvWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NetWordDialog.this.context, "click_WiFi_switch_number");
				Toast.makeText(NetWordDialog.this.context, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
				mIvWifi.setImageDrawable(NetWordDialog.this.context.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
				((WifiManager) NetWordDialog.this.context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
				// The animation runs until the dialog closes; the toast and dismissal come 6
				// seconds later whether or not Wi-Fi has connected.
				animWifiDrawable.start();
				handler.sendEmptyMessageDelayed(1, 6000);
			}
		});
		mIvGprs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NetWordDialog.this.context, "click_network_switch_number");
				Toast.makeText(NetWordDialog.this.context, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
				toggleMobileData(NetWordDialog.this.context, true);
			}
		});

		TextView tv = (TextView) mContentView.findViewById(R.id.tvclose);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "close_network_button");
				// Dropping the pending message stops a delayed toast and second dismiss after the
				// user has closed the dialog by hand.
				handler.removeMessages(1);
				dismiss();
			}
		});
		setContentView(mContentView, mLayoutParams);
	}

	/**
	 * Switches the mobile toggle to its pressed image and runs its animation; the views must
	 * already exist from onCreate.
	 */
	public void startGprsAnim() {
		mIvGprs.setImageDrawable(context.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
		animGprsDrawable.start();
	}
}
