/*
 * Fills termTable once when the class loads. For each year and term, it solves for the moment the
 * sun's apparent longitude reaches the term's angle. toCalendar turns a table value back into a
 * moment, and julianDay and sunLongitude serve only the solver.
 */
package sdk.base.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The 24 solar terms of the years 1900-2100, term 0 being 小寒 (the sun at 285°) and each next one
 * 15° further. A term is kept as the minutes from the start of its year in China time (UTC+8),
 * worked out from the sun's apparent longitude (to within a few minutes).
 */
public final class SolarTermData {
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

    /** termTable[year - 1900][term]: the term's minutes from 1 January 00:00 China time. */
    public static final int[][] termTable = new int[201][24];

    static {
        for (int year = 1900; year <= 2100; year++) {
            double start = julianDay(year);
            for (int term = 0; term < 24; term++) {
                // Term 0 aims at 285°, and term 5 aims at 360 % 360 = 0°.
                double target = (285 + 15 * term) % 360;
                // The first guess allows about 15.22 days per term, starting five days into the
                // year.
                double jd = start + 5 + term * 15.22;
                for (int i = 0; i < 6; i++) {
                    double diff = target - sunLongitude(jd);
                    // Wraps the difference into [-180, 180), so a guess on the other side of 0°
                    // moves the short way.
                    diff -= 360 * Math.floor((diff + 180) / 360);
                    // 0.9856 is the sun's mean daily motion in degrees, so this turns the angle
                    // still to go into days.
                    jd += diff / 0.9856;
                }
                // Days are turned into minutes; for example, 7200 means 6 January 00:00 China
                // time.
                termTable[year - 1900][term] = (int) Math.round((jd - start) * 24 * 60);
            }
        }
    }

    private SolarTermData() {
    }

    /** The moment of a term of the year, from its termTable value. */
    public static Calendar toCalendar(int year, int minutes) {
        Calendar china = Calendar.getInstance(CHINA);
        china.clear();
        china.set(year, Calendar.JANUARY, 1);
        // add rolls over into later months, so one call reaches any term of the year.
        china.add(Calendar.MINUTE, minutes);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(china.getTimeInMillis());
        return calendar;
    }

    /** The Julian day of 1 January 00:00 China time of the year. */
    private static double julianDay(int year) {
        Calendar china = Calendar.getInstance(CHINA);
        china.clear();
        china.set(year, Calendar.JANUARY, 1);
        // Epoch milliseconds divided by a day's length give days since 1970, and 2440587.5 is the
        // Julian day of that epoch.
        return china.getTimeInMillis() / 86400000d + 2440587.5;
    }

    /** The sun's apparent longitude in degrees at a Julian day. */
    private static double sunLongitude(double jd) {
        // t counts Julian centuries from J2000.0.
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double longitude = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return longitude - 360 * Math.floor(longitude / 360);
    }
}
