/*
 * Robolectric tests for LunarDateTimeView. Each test builds the view on a fresh activity, sets a
 * date with updateDate and clicks the confirm button. It then reads what the OnDateSetListener2
 * callback wrote into the shared arrays. The expected values trace a lunar input to the solar day
 * that is reported, the place of a leap month on the month wheel, and how an unknown hour is
 * reported.
 */
package oms.mmc.widget;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LunarDateTimeViewTest {

    /**
     * The fixed-size arrays let the lambda store results that the test reads afterwards; the
     * indices are year, month, day and hour.
     */
    private final int[] picked = new int[4];
    private final String[] text = new String[1];
    private final boolean[] hourKnown = new boolean[1];

    private LunarDateTimeView picker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LunarDateTimeView view = new LunarDateTimeView(activity);
        // The cast selects the listener form that also reports whether the hour is known.
        view.setOnDateSetListener((LunarDateTimeView.OnDateSetListener2) (v, type, year, month, day, hour, selectText, known) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
            picked[3] = hour;
            text[0] = selectText;
            hourKnown[0] = known;
        });
        return view;
    }

    @Test
    public void aLunarBirthdayIsReportedAsItsSolarDay() {
        LunarDateTimeView view = picker();
        // Lunar 1990, first month, day 1, hour 10; the report carries the solar day, 27 January
        // 1990.
        view.updateDate(LunarDateTimeView.TYPE_LUNAR, 1990, 1, 1, 10);
        view.mConfirmButton.performClick();

        assertEquals(1990, picked[0]);
        assertEquals(1, picked[1]);
        assertEquals(27, picked[2]);
        assertEquals(10, picked[3]);
        assertTrue(text[0], text[0].startsWith("农历 1990年正月初一"));
        assertTrue(hourKnown[0]);
    }

    @Test
    public void theLeapMonthFollowsItsMonthOnTheWheel() {
        LunarDateTimeView view = picker();
        // 2020 has a leap fourth month: wheel position 5 is 闰四月, position 6 is 五月.
        view.updateDate(LunarDateTimeView.TYPE_LUNAR, 2020, 5, 1, 8);
        view.mConfirmButton.performClick();
        assertEquals(2020, picked[0]);
        assertEquals(5, picked[1]);
        assertEquals(23, picked[2]);

        // Position 6 is the ordinary fifth month, whose first day is 21 June 2020.
        view.updateDate(LunarDateTimeView.TYPE_LUNAR, 2020, 6, 1, 8);
        view.mConfirmButton.performClick();
        assertEquals(6, picked[1]);
        assertEquals(21, picked[2]);
    }

    @Test
    public void aSolarDayStaysAsPickedAndAnUnknownHourIsReportedAsSuch() {
        LunarDateTimeView view = picker();
        // Hour 24 is the input for an unknown hour: it comes back as 0 with the known flag false.
        view.updateDate(LunarDateTimeView.TYPE_SOLAR, 2001, 2, 28, 24);
        view.mConfirmButton.performClick();
        assertEquals(2001, picked[0]);
        assertEquals(2, picked[1]);
        assertEquals(28, picked[2]);
        assertEquals(0, picked[3]);
        assertFalse(hourKnown[0]);
        assertTrue(text[0], text[0].endsWith("时辰不确定"));
    }
}
