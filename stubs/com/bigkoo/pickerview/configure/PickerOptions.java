// Stand-in for Android-PickerView's options (not served): the settings a time picker is built from.
// Only the fields the app sets; offsets, colours and spacing are kept but not drawn.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public boolean isDialog;
    /** Which wheels show: year, month, day, hour, minute, second. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public int x_offset_year, x_offset_month, x_offset_day, x_offset_hours, x_offset_minutes, x_offset_seconds;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public float lineSpacingMultiplier = 1.6f;
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public boolean isCenterLabel = true;
    public int textColorCenter;
    public int dividerColor;

    /**
     * The build type is ignored in this stub; the library's constructor picks its layout resource
     * from it.
     */
    public PickerOptions(int buildType) {
    }
}
