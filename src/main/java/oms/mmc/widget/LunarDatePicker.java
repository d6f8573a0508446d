/*
 * Shows a solar or lunar date on the inherited wheels. updateDate maps the caller's type onto the
 * parent's date type, and for a lunar date it first turns the lunar month into its wheel position.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import sdk.base.calendar.LunarConverter;

/**
 * The year, month and day wheels, for a solar (type 0) or lunar (any other type) date. A lunar
 * month is its wheel position, a leap month right after its month.
 */
public class LunarDatePicker extends WheelDatePicker {

    public LunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getType() {
        return getDateType() == 2 ? 1 : 0;
    }

    @Override
    public void setDateType(int type) {
        // Type 0 becomes 1 and every other type becomes 2, so getType reads any lunar type back as
        // 1.
        super.setDateType(type == 0 ? 1 : 2);
    }

    /** Shows the date; a lunar leap month may come as its month + 12, as Lunar gives it. */
    public void updateDate(int type, int year, int month, int day) {
        setDateType(type);
        if (type != 0) {
            int leapMonth = LunarConverter.getLeapMonth(year);
            if (month > 12 || (leapMonth != 0 && month > leapMonth)) {
                // With leap month 4, the leap month arrives as 16 and goes to 5, right after month
                // 4. Month 6 goes to 7, and month 4 stays 4.
                month = month > 12 ? month - 11 : month + 1;
            }
        }
        updateDate(year, month, day, 0, 0);
    }
}
