/*
 * A solar date picker built on DatePickerView, with the hour wheel and the fifth child hidden.
 * init sets the date and registers a change listener.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date picker's year, month and day wheels for a solar date; months count from 1.
 */
public class WheelDatePicker extends DatePickerView {

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHourView().setVisibility(GONE);
        getChildAt(4).setVisibility(GONE);
    }

    /** Shows the date and tells the listener of each later wheel change. */
    public void init(int year, int monthOfYear, int dayOfMonth, WheelView.OnWheelChangedListener listener) {
        updateDate(year, monthOfYear, dayOfMonth, 0, 0);
        // Removing the listener before adding it keeps it registered only once when init is called
        // again with the same listener.
        removeChangingListener(listener);
        addChangingListener(listener);
    }

    public int getMonth() {
        return getMonthOfYear();
    }
}
