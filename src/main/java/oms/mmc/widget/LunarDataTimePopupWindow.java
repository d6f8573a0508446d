/*
 * Wraps a LunarDateTimeView in a focusable, full-width PopupWindow so the date and hour picker can
 * drop below a view or sit at a given place. The constructor builds the view and selects the start
 * year with today's month, day and hour on the solar calendar. It then wraps the caller's listener
 * so that a confirm first closes the popup and then forwards the same values. The isLockSelect
 * flag is read at each confirm and keeps the popup open while it is true.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.Calendar;

import oms.mmc.R;

public class LunarDataTimePopupWindow {
	public PopupWindow mPopupWindow;
	public LunarDateTimeView.onBaseDateSetListener mOnDateSetListener;
	public LunarDateTimeView mTimeView;
	/**
	 * Read when a confirm happens, not when the listener is wrapped, so changing it while the
	 * popup is showing affects the next confirm.
	 */
	public boolean isLockSelect = false;
	
	public LunarDataTimePopupWindow(Context context, LunarDateTimeView.onBaseDateSetListener l) {
		// The start year defaults to the current calendar year.
		this(context, Calendar.getInstance().get(Calendar.YEAR), l);
	}

	public LunarDataTimePopupWindow(Context context, int startYear, LunarDateTimeView.onBaseDateSetListener l) {
		mOnDateSetListener	= l;
		init(context, startYear);
	}

	private void init(Context context, int startYear) {
		mTimeView = new LunarDateTimeView(context);

		Calendar calendar = Calendar.getInstance();
		int year = startYear;
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Calendar months run 0 to 11, hence the + 1; TYPE_SOLAR also checks the solar radio
		// button before the wheels are set.
		mTimeView.updateDate(LunarDateTimeView.TYPE_SOLAR, year, month, day, hour);

		// Needs mTimeView to exist, because it installs the wrapper on that view.
		initOnDateSetListener();
		mPopupWindow = new PopupWindow(mTimeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The transparent drawable lets the view's own background show through.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setAnimationStyle(R.style.OMSMMCPopupWindowAnimalStyle);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public LunarDateTimeView getLunarDateTimeView() {
		return mTimeView;
	}

	public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}

	public void initOnDateSetListener() {
		// A null listener, or one that implements none of the three interfaces, leaves the view
		// without a listener, so confirm does nothing. The branches are tried in order, so an
		// object that implements several gets only the first matching wrapper.
		if (mOnDateSetListener != null) {
			if (mOnDateSetListener instanceof LunarDateTimeView.OnDateSetListener) {
				final LunarDateTimeView.OnDateSetListener ods = (LunarDateTimeView.OnDateSetListener) mOnDateSetListener;
				mTimeView.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener() {
					@Override
					public void onDateSet(LunarDateTimeView curTimeView, int setType, int setYear, int setMonth, int setDay, int setHour, String selectText) {
						// The popup closes before the callback runs unless it is locked, so the
						// callback may reopen or show other UI.
						if (!isLockSelect) {
							dismiss();
						}
						ods.onDateSet(curTimeView, setType, setYear, setMonth, setDay, setHour, selectText);
					}
				});
			} else if (mOnDateSetListener instanceof LunarDateTimeView.OnDateSetListener2) {

				final LunarDateTimeView.OnDateSetListener2 ods = (LunarDateTimeView.OnDateSetListener2) mOnDateSetListener;
				mTimeView.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener2() {
					@Override
					public void onDateSet(LunarDateTimeView curTimeView, int setType, int setYear, int setMonth, int setDay, int setHour, String selectText, boolean ishasTime) {
						if (!isLockSelect) {
							dismiss();
						}
						ods.onDateSet(curTimeView, setType, setYear, setMonth, setDay, setHour, selectText, ishasTime);
					}
				});
			} else if (mOnDateSetListener instanceof LunarDateTimeView.OnDateSetListener3 ) {

				final LunarDateTimeView.OnDateSetListener3 ods = (LunarDateTimeView.OnDateSetListener3)mOnDateSetListener;
				mTimeView.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener3() {
					@Override
					public void onDateSet(LunarDateTimeView curTimeView, int setType, int setYear, int setMonth, int setDay, int setHour, int setMinute, String selectText, boolean isBirthdayEnable) {
						if (!isLockSelect) {
							dismiss();
						}
						ods.onDateSet(curTimeView, setType, setYear, setMonth, setDay, setHour, setMinute, selectText, isBirthdayEnable);
					}
				});

			}
		}
	}

	public void setAccurateHour(boolean bHour) {
		mTimeView.setAccurateHour(bHour);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Resets the wheels to the current date. When bHour is false, hour 24 is passed, and
		// LunarDateTimeView.onDateChange reports that as no time, with hour 0.
		mTimeView.updateDate(LunarDateTimeView.TYPE_SOLAR, year, month, day, bHour ? hour : 24);
	}

	/**
	 * 设置日期 OPTS
	 * @param opts 日期Opt
	 */
	public void setDateType(long opts) {
		mTimeView.setDateType(opts);
	}

	public void setLockPopupWindow(boolean bLock) {
		this.isLockSelect = bLock;
	}

	/**
	 * PopupWindow Method
	 */

	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public class OnDateChange implements LunarDateTimeView.OnDateSetListener2 {
		@Override
		public void onDateSet(LunarDateTimeView curTimeView, int setType, int setYear, int setMonth, int setDay, int setHour, String selectText, boolean ishasTime) {
		}
	}

}
