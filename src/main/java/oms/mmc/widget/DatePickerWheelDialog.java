package oms.mmc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;

import oms.mmc.R;

/**
 * 日期选择轮子的dialog
 */
public class DatePickerWheelDialog extends AlertDialog implements WheelView.OnWheelChangedListener {

	/**
	 * Callback for a date set in the picker.
	 */
	public interface OnDateSetListener {

		/**
		 * @param view the picker associated with the dialog
		 * @param year the year that was set
		 * @param monthOfYear the month that was set
		 * @param dayOfMonth the day of the month that was set
		 */
		void onDateSet(WheelDatePicker view, int year, int monthOfYear,
				int dayOfMonth);
	}

	/**
	 * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
	 */
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String DAY = "day";

	public final WheelDatePicker mDatePicker;
	public final OnDateSetListener mCallBack;
	public final Calendar mCalendar;

	public int mInitialYear;
	public int mInitialMonth;
	public int mInitialDay;

	public final DateFormat mTitleDateFormat;

	/**
	 * Uses the platform Theme_Dialog.
	 */
	public DatePickerWheelDialog(Context context, OnDateSetListener callBack, int yearOrigin, int monthOfYear, int dayOfMonth) {
		this(context, android.R.style.Theme_Dialog, callBack, yearOrigin, monthOfYear, dayOfMonth);
	}

	/**
	 * Months are 1-based here. updateTitle subtracts one for Calendar, so month 3 becomes
	 * Calendar.MONTH 2 (March).
	 */
	public DatePickerWheelDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme);
		mCallBack = callBack;
		mInitialYear = year;
		mInitialMonth = monthOfYear;
		mInitialDay = dayOfMonth;
		mTitleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
		mCalendar = Calendar.getInstance();

		// mCalendar and mTitleDateFormat must be assigned before this call. mDatePicker is not
		// needed yet.
		updateTitle(mInitialYear, mInitialMonth, mInitialDay);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.oms_mmc_date_wheel_picker_dialog, null);
		setView(view);
		mDatePicker = (WheelDatePicker)view.findViewById(R.id.datePicker);
		// Passing this registers onChanged, so the title follows every wheel move.
		mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);
	}

	/**
	 * Calendar is lenient by default, so day 31 with month 4 rolls over to 1 May. The time of day
	 * stays at the moment of creation, which the date-only format does not show.
	 */
	private void updateTitle(int year, int month, int day) {
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month - 1);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(mTitleDateFormat.format(mCalendar.getTime()));
	}

	@Override
	public void onChanged(WheelView picker, int oldVal, int newVal) {
		// The wheel's old and new values are ignored; the whole date is read back from the picker.
		onDateChanged(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
				mDatePicker.getDayOfMonth());
	}
	
	/**
	 * @param view The view associated with this listener.
	 * @param year The year that was set.
	 * @param monthOfYear The month that was set.
	 * @param dayOfMonth The day of the month that was set.
	 */
	public void onDateChanged(WheelDatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		updateTitle(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key reads as 0.
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		mDatePicker.init(year, month, day, this);
		updateTitle(year, month, day);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void show() {
		super.show();
	}

}
