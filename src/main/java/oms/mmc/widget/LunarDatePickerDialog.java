/*
 * Shows a LunarDatePicker in a dialog whose title follows the wheels and which reports the choice
 * when the confirm button is pressed. The constructor only stores the callback and initial date.
 * onCreate inflates the layout, finds the picker, applies the initial date and registers this
 * dialog as scroll and click listener. Type 0 is solar and any other type is lunar. For lunar
 * picks the wheel month counts the leap month as an extra slot right after it, and confirm
 * converts the lunar date to a solar one before calling back.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;

import sdk.base.calendar.LunarConverter;

public class LunarDatePickerDialog extends Dialog implements View.OnClickListener,
                                                             WheelView.OnWheelScrollListener {
    public OnDateSetListener mOnDateSetListener;
    public LunarDatePicker mLundarDatePicker;
    public Context mContext;
    /**
     * The initial values wait here until onCreate, since the picker does not exist before the
     * layout is set.
     */
    public int mInitType;
    public int mInitYear;
    public int mInitMonth;
    public int mInitDay;

    public static interface OnDateSetListener {
        /**
         * @param datePicker 包含此时间值的视图
         * @param type       农历or新历
         * @param year       年份
         * @param monthOfYear 月份 1 - 12
         * @param dayOfMonth  日期 1 - 31
         */
        public void onDateSet(
                LunarDatePicker datePicker, int type, int year, int monthOfYear,
                int dayOfMonth, String selectText);
    }

    public LunarDatePickerDialog(
            Context context, OnDateSetListener callBack, int initType,
            int initYear,
            int initMonth, int initDay) {
        this(context, android.R.style.Theme_Dialog, callBack, initType, initYear,
             initMonth, initDay);
    }

    public LunarDatePickerDialog(
            Context context, int theme, OnDateSetListener callBack,
            int initType,
            int initYear, int initMonth, int initDay) {
        super(context, theme);
        mOnDateSetListener = callBack;

        mInitType = initType;
        mInitYear = initYear;
        mInitMonth = initMonth;
        mInitDay = initDay;
        mContext = context;
    }

    private void updateTitle() {
        updateTitle(mLundarDatePicker.getType(), mLundarDatePicker.getYear(),
                    mLundarDatePicker.getMonthOfYear(),
                    mLundarDatePicker.getDayOfMonth());
    }

    private void updateTitle(int type, int year, int month, int day) {
        // Type 0 fills the solar format with the numbers. Otherwise the year's leap month is
        // looked up so the wheel month can be mapped to a lunar month name.
        if (type == 0) {
            setTitle(getContext().getString(R.string.oms_mmc_date_solar_format, year, month, day));
        } else {
            int leapMonth = LunarConverter.getLeapMonth(year);
            setTitle(getFormatLunarDateStr(year, month, day, leapMonth));
        }
    }

    public String getFormatLunarDateStr(
            int year, int month, int day, int leapMonth) {
        boolean isLeap = false;
        // The wheel slot right after the leap month is the leap month itself: with leapMonth 4,
        // month 5 is the leap fourth month.
        if (leapMonth != 0 && month == leapMonth + 1) {
            isLeap = true;
        }
        // Later wheel months shift down by one. With leapMonth 4, month 5 becomes 4 and reads
        // index 3 of the leap array, and month 6 becomes 5 and reads index 4 of the normal array.
        // With leapMonth 0 nothing shifts.
        if (leapMonth != 0 && month > leapMonth) {
            month -= 1; // 闰代码
        }

        Context context = getContext();
        String monthStr;
        if (isLeap) {
            monthStr = context.getResources().getStringArray(R.array.oms_mmc_leap_month)[month -
                    1];
        } else {
            monthStr = context.getResources().getStringArray(R.array.oms_mmc_lunar_month)[month -
                    1];
        }
        // day must be at least 1, because day - 1 indexes the lunar day names.
        String dayStr = context.getResources().getStringArray(R.array.oms_mmc_lunar_day)[day - 1];
        return context.getString(R.string.oms_mmc_date_lunar_format, year, monthStr, dayStr);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the picker is read. The listener is called with no null
        // check, so a callback must be given to the constructor.
        if (v.getId() == R.id.lunar_date_confirm_btn) {
            dismiss();

            int type = mLundarDatePicker.getType();
            int year = mLundarDatePicker.getYear();
            int month = mLundarDatePicker.getMonthOfYear();
            int day = mLundarDatePicker.getDayOfMonth();

            String selectText;
            if (type == 0) {
                selectText = getContext().getString(R.string.oms_mmc_date_solar_format, year, month, day);
            } else { // 农历计算
                int leapMonth = LunarConverter.getLeapMonth(year);
                boolean isleap = false;
                if (leapMonth > 0 && month == leapMonth + 1) {
                    isleap = true;
                }

                // Built from the unshifted wheel month, because getFormatLunarDateStr applies the
                // leap shift to its own copy; calling it after the shift below would shift twice.
                selectText = getFormatLunarDateStr(year, month, day, leapMonth);

                if (leapMonth != 0 && month > leapMonth) {
                    month -= 1; // 闰代码
                }
                // The leap month goes in as month + 12, so the leap fourth month is passed as 16.
                // After this, year, month and day hold the solar date, while selectText keeps the
                // lunar text.
                Calendar calendar = LunarConverter.lunarToSolar(
                        year, isleap ? month + 12 : month, day);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }

            mOnDateSetListener.onDateSet(mLundarDatePicker, type, year, month, day, selectText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_mmc_lunar_date_picker_dialog);

        if (mContext instanceof Activity) {
            Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            float density = mContext.getResources().getDisplayMetrics().density;
            // Width is the screen width minus 20 dp, rounded. At density 2.0 on a 1080 px screen
            // this gives (int)(1080 - 40.5) = 1039 px.
            layoutParams.width = (int) (d.getWidth() - (20 * density + 0.5f));
            getWindow().setAttributes(layoutParams);
        }

        // The picker is assigned only here, so setDateOpts, setDateType and update need the dialog
        // to be created first.
        mLundarDatePicker = (LunarDatePicker) findViewById(R.id.lundar_date_picker);
        update(mInitType, mInitYear, mInitMonth, mInitDay);
        mLundarDatePicker.addScrollingListener(this);
        findViewById(R.id.lunar_date_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The title is refreshed only when a wheel stops, not while it is moving.
        updateTitle();
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // do nothing
    }

    public void setDateOpts(long opts) {
        mLundarDatePicker.setDateOpts(opts);
    }

    public void setDateType(int type) {
        mLundarDatePicker.setDateType(type);
    }

    @Override
    public void show() {
        super.show();
    }

    public void update(int type, int year, int month, int day) {
        if (type == 0) {
            mLundarDatePicker.updateDate(type, year, month, day);
        } else {
            // For a lunar type the given date goes through LunarConverter.solarToLunar, and the wheels get the lunar year,
            // month and day of the result.
            Lunar ln = LunarConverter.solarToLunar(year, month, day);
            mLundarDatePicker.updateDate(type, ln.getLunarYear(), ln.getLunarMonth(), ln.getLunarDay());
        }
        updateTitle();
    }
}
