/*
 * Combines a DatePickerView, a solar/lunar radio group and a confirm button into one picker for
 * year, month, day, hour and minute. init inflates the layout, makes this view the listener of the
 * button and radio group, then selects today on the solar calendar. updateType keeps the picker's
 * date type in step with TYPE_SOLAR and TYPE_LUNAR, which the picker stores as 1 and 2. On
 * confirm, onDateChange reads the wheels, builds a display text and converts a lunar pick to a
 * solar date. It then calls whichever of the three listener interfaces the stored listener
 * implements.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import sdk.base.calendar.LunarConverter;

import java.util.Calendar;

import oms.mmc.R;

public class LunarDateTimeView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public final static int TYPE_SOLAR = 0;
	public final static int TYPE_LUNAR = 1;
	public DatePickerView mDatePickerView;
	public Button mConfirmButton;
	public RadioGroup mTypeRadioGroup;
	/**
	 * Held as the empty base type; onDateChange casts it to the sub-interface it implements.
	 */
	public onBaseDateSetListener mOnDateSetListener;


	public LunarDateTimeView(Context context) {
		super(context);
		init(context);
	}

	public LunarDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void dateConfig() {
		// 设定时间范围
		mDatePickerView.setDateOpts(1048560L);

		// 默认选中，今天的日期
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);

		updateDate(TYPE_SOLAR, year, month, day, hour);

	}

	private int getCheckType() {
		int type;
		int check = mTypeRadioGroup.getCheckedRadioButtonId();
		// Any other checked id, including -1 when nothing is checked, counts as lunar.
		if (check == R.id.lunar_date_solar_radiobtn) {
			type = TYPE_SOLAR;
		} else {
			type = TYPE_LUNAR;
		}
		return type;
	}

	private String getTypeString(int type) {
		// type indexes the names directly, so only 0 and 1 fit.
		String string = getResources().getStringArray(R.array.oms_mmc_date_type)[type];
		return string;
	}

	private void init(Context context) {
		inflate(context, R.layout.oms_mmc_date_time_layout_new, this);

		mDatePickerView = (DatePickerView) findViewById(R.id.lunar_datepicker_view);
		mConfirmButton = (Button) findViewById(R.id.lunar_date_confirm_btn);
		mConfirmButton.setOnClickListener(this);

		mTypeRadioGroup = (RadioGroup) findViewById(R.id.lunar_date_radiogroup);
		mTypeRadioGroup.setOnCheckedChangeListener(this);
		dateConfig();
	}

	private void setCheckType(int type) {
		int check;
		if (type == TYPE_SOLAR) {
			check = R.id.lunar_date_solar_radiobtn;
		} else {
			check = R.id.lunar_date_lunar_radiobtn;
		}
		mTypeRadioGroup.check(check);
	}
	
	public void addChangingListener(final WheelView.OnWheelChangedListener changedListener) {
		mDatePickerView.addChangingListener(changedListener);
	}
	
	public void addScrollingListener(final WheelView.OnWheelScrollListener scrollingListener) {
		mDatePickerView.addScrollingListener(scrollingListener);
	}

	public int getDayOfMonth() {
		return mDatePickerView.getDayOfMonth();
	}
	
	public WheelView getDayWheelView() {
		return mDatePickerView.getDayWheelView();
	}
	
	public WheelView getHourWheelView() {
		return mDatePickerView.getHourView();
	}

	public int getMin(){
		return mDatePickerView.getMinute();
	}

	public int getMonthOfYear() {
		return mDatePickerView.getMonthOfYear();
	}

	public WheelView getMonthWheelView() {
		return mDatePickerView.getMonthWheelView();
	}

	public int getTime() {
		return mDatePickerView.getHourOfDay();
	}

	public int getType() {
		// The picker stores solar as 1 and lunar as 2, so subtracting 1 gives TYPE_SOLAR or
		// TYPE_LUNAR.
		return mDatePickerView.getDateType() - 1;
	}

	public RadioGroup getTypeView() {
		return mTypeRadioGroup;
	}

	public int getYear() {
		return mDatePickerView.getYear();
	}
	
	public WheelView getYearWheelView() {
		return mDatePickerView.getYearWheelView();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		updateType(getCheckType());
	}

	@Override
	public void onClick(View v) {
		// With no listener set, confirm does nothing.
		if (v == mConfirmButton && mOnDateSetListener != null) {
			onDateChange();
		}
	}

	public void onDateChange() {
		int type = getType();
		int year = getYear();
		int month = getMonthOfYear();
		int day = getDayOfMonth();
		int hour = getTime();
		int min = getMin();
		String typeStr = getTypeString(type);

		Resources res = getContext().getResources();
		// The pattern takes five values: the type name and year label separated by a space, then
		// the year suffix string, then the month, day and hour text run together.
		String format = "%s %s" + res.getString(R.string.oms_mmc_year) + "%s%s%s";

		// Labels come from the adapters at wheel positions, before any lunar conversion. The year
		// is offset by YEAR_START, and month, day and minute are 1-based, so 1 is subtracted. For
		// a lunar pick the text shows lunar labels while the numbers passed on are solar.
		CharSequence yearText = mDatePickerView.getYearAdapter().getText(year - DatePickerView.YEAR_START);
		CharSequence monthText = mDatePickerView.getMonthAdapter().getText(month - 1);
		CharSequence dayText = mDatePickerView.getDayAdapter().getText(day - 1);
		CharSequence minText = mDatePickerView.getMinuteAdapter().getText(min - 1);
		String hourText;
		if (type == 1) {
			// For lunar, the hour value indexes the time3 array and only the first two characters
			// are kept. For solar, the number gets the hour suffix.
			hourText = res.getStringArray(R.array.oms_mmc_time3)[hour].substring(0, 2);
		} else {
			hourText = hour + res.getString(R.string.oms_mmc_hour);
		}

		boolean isleap = false;

		if (type == TYPE_LUNAR) { // 农历计算
			int  leapMonth = LunarConverter.getLeapMonth(year);
			// The wheel month right after the leap month is the leap month, and later months shift
			// down by one. With leap month 6, wheel month 7 reaches lunarToSolar as 18, and wheel
			// month 8 as 7.
			if (leapMonth > 0 && month == leapMonth + 1) {
				isleap = true;
			}

			if (leapMonth != 0 && month > leapMonth) {
				month -= 1; // 闰代码
			}
			Calendar calendar = LunarConverter.lunarToSolar(year, isleap ? month + 12 : month, day);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		
		String str;
		boolean ishasTime;
		// Hour 24 means no time was chosen. The listener gets hour 0 with ishasTime false, and the
		// text ends in a space and the not-sure string instead of an hour.
		if (hour == 24) {
			hour = 0;
			ishasTime = false;
			str = String.format(format, typeStr, yearText, monthText, dayText, " " + getContext().getString(R.string.oms_mmc_minute_not_sure));
		} else {
			ishasTime = true;
			str = String.format(format, typeStr, yearText, monthText, dayText, hourText);
		}

		// The checks run in order, so a listener implementing several interfaces gets only the
		// first. The plain form gets no ishasTime. The third form also gets the minute, and its
		// text has the minute label and a fixed suffix appended.
		if(mOnDateSetListener instanceof OnDateSetListener){
			((OnDateSetListener)mOnDateSetListener).onDateSet(this, type, year, month, day, hour, str);
		}else if(mOnDateSetListener instanceof OnDateSetListener2){
			((OnDateSetListener2) mOnDateSetListener).onDateSet(this, type, year, month, day, hour, str, ishasTime);
		}else if(mOnDateSetListener instanceof OnDateSetListener3){
			((OnDateSetListener3) mOnDateSetListener).onDateSet(this, type, year, month, day, hour,min ,str+" "+minText+"分", ishasTime);
		}


	}

	public void removeChangingListener(final WheelView.OnWheelChangedListener changedListener) {
		mDatePickerView.removeChangingListener(changedListener);
	}
	
	public void removeScrollingListener(final WheelView.OnWheelScrollListener scrollingListener) {
		mDatePickerView.removeScrollingListener(scrollingListener);
	}

	public void setAccurateHour(boolean bHour) {
		mDatePickerView.setAccurateHour(bHour);
	}
	
	/**
	 * 设置日期 OPTS
	 * @param opts 日期Opt
	 */
	
	public void setDateType(long opts) {
		mDatePickerView.setDateOpts(opts);
	}

	public void setOnDateSetListener(onBaseDateSetListener l) {
		mOnDateSetListener = l;
	}
	
	public void updateDate(int type, int year, int month, int day, int hour) {
		updateType(type);
		
		// The minute is always reset to 30, whatever was selected before.
		mDatePickerView.updateDate(year, month, day, hour, 30);
	}

	public void updateType(int type) {
		setCheckType(type);
		// TYPE_LUNAR becomes picker type 2, and every other value becomes 1.
		type = type + 1;
		if (type == 2) {
			mDatePickerView.setDateType(2);
		} else {
			mDatePickerView.setDateType(1);
		}
	}

	/**
	 * Has no methods; the view dispatches on which of the three sub-interfaces a listener
	 * implements.
	 */
	public static  interface  onBaseDateSetListener{

	}

	public static  interface OnDateSetListener extends onBaseDateSetListener{
		/**
		 * @param datePicker 包含此时间值的视图
		 * @param type       农历or新历
		 * @param year       年份
		 * @param monthOfYear 月份 1 - 12
		 * @param dayOfMonth  日期 1 - 31
		 * @param hourOfDay   小时 0 - 23
		 * @param selectText  选中文本
		 */
		public void onDateSet(
				LunarDateTimeView datePicker, int type, int year, int monthOfYear,
				int dayOfMonth, int hourOfDay, String selectText);
	}

	public static  interface OnDateSetListener2 extends onBaseDateSetListener{
		/**
		 * @param datePicker 包含此时间值的视图
		 * @param type       农历or新历
		 * @param year       年份
		 * @param monthOfYear 月份 1 - 12
		 * @param dayOfMonth  日期 1 - 31
		 * @param hourOfDay   小时 0 - 23
		 * @param selectText  选中文本
		 * @param isBirthdayEnable   是否参与了计算小时
		 */
		public void onDateSet(
				LunarDateTimeView datePicker, int type, int year, int monthOfYear,
				int dayOfMonth, int hourOfDay, String selectText, boolean isBirthdayEnable);
	}

	public static  interface OnDateSetListener3 extends onBaseDateSetListener{
		/**
		 * @param datePicker 包含此时间值的视图
		 * @param type       农历or新历
		 * @param year       年份
		 * @param monthOfYear 月份 1 - 12
		 * @param dayOfMonth  日期 1 - 31
		 * @param hourOfDay   小时 0 - 23
		 * @param selectText  选中文本
		 * @param isBirthdayEnable   是否参与了计算小时
		 */
		public void onDateSet(
				LunarDateTimeView datePicker, int type, int year, int monthOfYear,
				int dayOfMonth, int hourOfDay ,int Min,String selectText, boolean isBirthdayEnable);
	}
}
