/*
 * Converts between Gregorian and Chinese lunar dates through ICU's ChineseCalendar. The private
 * lunar method builds a normalized ChineseCalendar from a lunar year, month and day. getLeapMonth,
 * getMonthDays and lunarToSolar read that calendar, while solarToLunar goes the other way into a
 * Lunar. Lunar years are shifted by EPOCH_OFFSET to and from ICU's extended year.
 */
package sdk.base.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

import oms.mmc.numerology.Lunar;

/**
 * Chinese lunar dates, by the platform's Chinese calendar. A lunar year is named by the Gregorian
 * year it mostly falls in; a leap month is passed as its month number + 12.
 */
public final class LunarConverter {
    /**
     * Added to a lunar year to give ICU's EXTENDED_YEAR, and subtracted again in solarToLunar.
     */
    private static final int EPOCH_OFFSET = 2637;

    private LunarConverter() {
    }

    private static ChineseCalendar lunar(int year, int month, int day) {
        boolean leap = month > 12;
        ChineseCalendar calendar = new ChineseCalendar();
        // clear drops the current time's fields, so the result is that day's midnight in the
        // default zone.
        calendar.clear();
        calendar.set(android.icu.util.Calendar.EXTENDED_YEAR, year + EPOCH_OFFSET);
        calendar.set(android.icu.util.Calendar.MONTH, (leap ? month - 12 : month) - 1);
        calendar.set(android.icu.util.Calendar.IS_LEAP_MONTH, leap ? 1 : 0);
        calendar.set(android.icu.util.Calendar.DAY_OF_MONTH, day);
        // Forces ICU to compute its fields, which normalizes a month that does not exist, such as
        // a leap month the year lacks.
        calendar.getTimeInMillis();
        return calendar;
    }

    /** The leap month of the lunar year (1-12), 0 when the year has none. */
    public static int getLeapMonth(int year) {
        for (int month = 1; month <= 12; month++) {
            // A leap month the year lacks normalizes away, so only the year's real leap month
            // keeps both the leap flag and the month. For example, leap month 4 is asked for as 16
            // and keeps MONTH 3.
            ChineseCalendar calendar = lunar(year, month + 12, 1);
            if (calendar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1
                    && calendar.get(android.icu.util.Calendar.MONTH) == month - 1) {
                return month;
            }
        }
        return 0;
    }

    /** How many days the lunar month has (29 or 30). */
    public static int getMonthDays(int year, int month) {
        // A month above 12 asks for the leap month.
        return lunar(year, month, 1).getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /** The solar (Gregorian) day of a lunar date. */
    public static Calendar lunarToSolar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.setTimeInMillis(lunar(year, month, day).getTimeInMillis());
        return solar;
    }

    /** The lunar date of a solar (Gregorian) day, month and day from 1. */
    public static Lunar solarToLunar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day);
        return solarToLunar(solar);
    }

    /** The lunar date, hour and stems and branches of a solar moment. */
    public static Lunar solarToLunar(Calendar solar) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTimeInMillis(solar.getTimeInMillis());
        int month = calendar.get(android.icu.util.Calendar.MONTH) + 1;
        if (calendar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1) {
            // Leap months come back as month + 12, matching what lunar() accepts.
            month += 12;
        }
        Lunar lunar = new Lunar();
        lunar.set(solar, calendar.get(android.icu.util.Calendar.EXTENDED_YEAR) - EPOCH_OFFSET, month,
                calendar.get(android.icu.util.Calendar.DAY_OF_MONTH),
                Lunar.getLunarTime(solar.get(Calendar.HOUR_OF_DAY)));
        return lunar;
    }

    /** The days from the first calendar day to the second, times of day aside. */
    public static long daysBetween(Calendar from, Calendar to) {
        return dayNumber(to) - dayNumber(from);
    }

    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Rebuilding the date at UTC midnight drops times of day and daylight-saving shifts. So 1
        // March 23:00 to 2 March 01:00 counts as 1 day.
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86400000L;
    }
}
