/*
 * Builds five equal-width wheels and fills them with labels; each wheel's value is a position, and
 * the getters turn positions back into numbers (year = 1901 + position, month and day = position +
 * 1). The year and month wheels report to this view, so a year change rebuilds months then days
 * and a month change rebuilds days, keeping the day count in step. setDateType, setAccurateHour
 * and updateDate rebuild the lists they touch, and every rebuild makes a new TextAdapter over the
 * same array the wheel gets.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import sdk.base.calendar.LunarConverter;

/**
 * Year, month, day, hour and minute wheels, for a solar (type 1) or lunar (type 2) date. A lunar
 * year with a leap month has 13 month positions, the leap month right after its month. The hour
 * wheel's last position (24) stands for "hour unknown".
 */
public class DatePickerView extends LinearLayout implements WheelView.OnWheelChangedListener {
    /**
     * Both ends count: 200 year positions, 0 for 1901 and 199 for 2100.
     */
    public static final int YEAR_START = 1901;
    public static final int YEAR_END = 2100;

    /**
     * Twelve lunar month labels, index 0 for the first month; updateMonths reads them with month -
     * 1.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Tens prefixes for lunar days, indexed by day / 10.
     */
    private static final String[] LUNAR_DAYS_TENS = {"初", "十", "廿", "三"};
    /**
     * Units for lunar days, indexed by day % 10.
     */
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** The texts of one wheel. */
    public static class TextAdapter {
        private final String[] items;

        TextAdapter(String[] items) {
            this.items = items;
        }

        public CharSequence getText(int index) {
            // Out of range gives an empty string instead of throwing, e.g. for index -1 or
            // items.length.
            return index >= 0 && index < items.length ? items[index] : "";
        }
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private TextAdapter yearAdapter;
    private TextAdapter monthAdapter;
    private TextAdapter dayAdapter;
    private TextAdapter hourAdapter;
    private TextAdapter minuteAdapter;
    /**
     * Every branch tests only == 2 or != 2, so any value other than 2 acts as solar.
     */
    private int dateType = 1;
    private long dateOpts;
    /**
     * Changes only the hour labels' form; position 24 is the extra entry either way.
     */
    private boolean accurateHour = true;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = wheel(context);
        monthWheel = wheel(context);
        dayWheel = wheel(context);
        hourWheel = wheel(context);
        minuteWheel = wheel(context);
        // YEAR_END - YEAR_START + 1 = 200 labels, so both end years are included.
        String[] years = new String[YEAR_END - YEAR_START + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(YEAR_START + i);
        }
        yearAdapter = set(yearWheel, years);
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            // Zero-padded to two digits: 5 becomes 05.
            minutes[i] = String.format("%02d", i);
        }
        minuteAdapter = set(minuteWheel, minutes);
        // Order matters: months read the year wheel, and days read both the year and month wheels.
        updateHours();
        updateMonths();
        updateDays();
        // Only year and month reshape another wheel; day, hour and minute changes need no rebuild.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
    }

    private WheelView wheel(Context context) {
        WheelView wheel = new WheelView(context);
        // Width 0 with weight 1 shares the row evenly among the five wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static TextAdapter set(WheelView wheel, String[] items) {
        // The wheel and the returned adapter hold the same array.
        wheel.setItems(items);
        return new TextAdapter(items);
    }

    private void updateHours() {
        // 25 entries: hours 0–23 at their own positions, then the extra entry at 24, so
        // getHourOfDay returns 24 for it.
        String[] hours = new String[25];
        for (int i = 0; i < 24; i++) {
            hours[i] = accurateHour ? i + "时" : String.format("%02d", i);
        }
        hours[24] = "不确定";
        hourAdapter = set(hourWheel, hours);
    }

    private void updateMonths() {
        int year = getYear();
        // A solar year never gets a leap month; for a lunar year a positive answer is read as the
        // number of the month that repeats, 0 as none.
        int leap = dateType == 2 ? LunarConverter.getLeapMonth(year) : 0;
        String[] months = new String[leap > 0 ? 13 : 12];
        // i is the position and month the next ordinary month to label; month advances only on
        // ordinary entries. With leap 4, positions 0–3 take months 1–4, position 4 the leap month
        // and positions 5–12 months 5–12.
        for (int i = 0, month = 1; i < months.length; i++) {
            if (dateType != 2) {
                months[i] = (i + 1) + "月";
            } else if (leap > 0 && i == leap) {
                // Position leap follows month leap, which took position leap - 1, so the leap
                // month sits right after its month.
                months[i] = "闰" + LUNAR_MONTHS[leap - 1];
            } else {
                months[i] = LUNAR_MONTHS[month++ - 1];
            }
        }
        monthAdapter = set(monthWheel, months);
    }

    private void updateDays() {
        int year = getYear();
        int days;
        if (dateType == 2) {
            int leap = LunarConverter.getLeapMonth(year);
            int position = getMonthOfYear();
            // Turns the 1-based position back into the value passed to getMonthDays: with leap 4,
            // position 5 (the leap month) becomes 4 + 12 = 16, positions 6–13 become 5–12 and
            // positions 1–4 stay; with no leap the position is the month.
            int month = leap > 0 && position == leap + 1 ? leap + 12 : leap > 0 && position > leap ? position - 1 : position;
            days = LunarConverter.getMonthDays(year, month);
        } else {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time's fields, so only the year, month and day set next
            // count.
            calendar.clear();
            // Calendar months start at 0, hence - 1; getActualMaximum then gives 28 to 31, e.g. 29
            // for February of a leap year.
            calendar.set(year, getMonthOfYear() - 1, 1);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // One label per day, so the day wheel's highest position is days - 1.
        String[] labels = new String[days];
        for (int day = 1; day <= days; day++) {
            labels[day - 1] = dateType == 2 ? lunarDay(day) : day + "日";
        }
        dayAdapter = set(dayWheel, labels);
    }

    private static String lunarDay(int day) {
        // Days 10, 20 and 30 return whole labels; the tens-and-units rule below would build
        // another text for them.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // e.g. day 15 → LUNAR_DAYS_TENS[1] + DIGITS[5], day 23 → [2] + [3]; days 1–9 take tens
        // index 0.
        return LUNAR_DAYS_TENS[day / 10] + DIGITS[day % 10];
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            // A new year can gain or lose a leap month, so months are rebuilt before days.
            updateMonths();
        }
        // Runs for month changes too, since only the year and month wheels report here; this keeps
        // 28 to 31 days right.
        updateDays();
    }

    public void setDateType(int type) {
        // Rebuilds months then days for the new type; year, hour and minute lists are left as they
        // are.
        dateType = type;
        updateMonths();
        updateDays();
    }

    public int getDateType() {
        return dateType;
    }

    /** Which parts of the date the picker offers, as the caller's flags; kept for the caller. */
    public void setDateOpts(long opts) {
        dateOpts = opts;
    }

    public void setAccurateHour(boolean accurate) {
        accurateHour = accurate;
        // Only the hour labels change; there are 25 entries either way.
        updateHours();
    }

    public void updateDate(int year, int month, int day, int hour, int minute) {
        // Clamped to positions 0..199, so a year before 1901 shows 1901 and one after 2100 shows
        // 2100.
        yearWheel.setValue(Math.max(0, Math.min(year - YEAR_START, YEAR_END - YEAR_START)));
        // Months are rebuilt for the new year before the month is set, so the clamp uses this
        // year's count of 12 or 13.
        updateMonths();
        // month is a 1-based wheel position, the same scale getMonthOfYear returns, so in a lunar
        // leap year positions count the leap month.
        monthWheel.setValue(Math.max(0, Math.min(month - 1, monthWheel.getMaxValue())));
        // Days are rebuilt for the chosen month before the day is clamped to its length; day 31 in
        // a 30-day month becomes 30.
        updateDays();
        dayWheel.setValue(Math.max(0, Math.min(day - 1, dayWheel.getMaxValue())));
        // 24 is allowed and selects the extra last hour entry.
        hourWheel.setValue(Math.max(0, Math.min(hour, 24)));
        minuteWheel.setValue(Math.max(0, Math.min(minute, 59)));
    }

    public int getYear() {
        return YEAR_START + yearWheel.getValue();
    }

    /** The month wheel's position, from 1; in a lunar leap year the leap month counts too. */
    public int getMonthOfYear() {
        // Solar position 0 gives 1; in a lunar year with leap 4, position 4 gives 5, the leap
        // month.
        return monthWheel.getValue() + 1;
    }

    public int getDayOfMonth() {
        return dayWheel.getValue() + 1;
    }

    public int getHourOfDay() {
        return hourWheel.getValue();
    }

    public int getMinute() {
        return minuteWheel.getValue();
    }

    public WheelView getYearWheelView() {
        return yearWheel;
    }

    public WheelView getMonthWheelView() {
        return monthWheel;
    }

    public WheelView getDayWheelView() {
        return dayWheel;
    }

    public WheelView getHourView() {
        return hourWheel;
    }

    public TextAdapter getYearAdapter() {
        return yearAdapter;
    }

    public TextAdapter getMonthAdapter() {
        return monthAdapter;
    }

    public TextAdapter getDayAdapter() {
        return dayAdapter;
    }

    public TextAdapter getMinuteAdapter() {
        return minuteAdapter;
    }

    public void addChangingListener(WheelView.OnWheelChangedListener listener) {
        // Adds the listener to all five wheels, so it fires for a change on any of them; this
        // view's own listener on year and month is separate.
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.addChangingListener(listener);
        }
    }

    public void removeChangingListener(WheelView.OnWheelChangedListener listener) {
        // Removes the listener from all five wheels; this view's own listener on year and month
        // stays.
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.removeChangingListener(listener);
        }
    }

    public void addScrollingListener(WheelView.OnWheelScrollListener listener) {
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            // Adds the scroll listener to all five wheels.
            wheel.addScrollingListener(listener);
        }
    }

    public void removeScrollingListener(WheelView.OnWheelScrollListener listener) {
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.removeScrollingListener(listener);
        }
    }
}
