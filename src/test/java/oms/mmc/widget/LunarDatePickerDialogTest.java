/*
 * Robolectric tests for LunarDatePickerDialog and the Lunar conversion helpers it uses. Each
 * dialog test builds the dialog on a plain activity with a listener that records one line per
 * confirmed date. It then shows the dialog, clicks the confirm button through the confirm helper
 * and compares the recorded lines. The last test checks LunarConverter and the Lunar ganzhi,
 * zodiac and solar-term lookups around the lunar new year of 2024.
 */
package oms.mmc.widget;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import sdk.base.calendar.LunarConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LunarDatePickerDialogTest {

    /**
     * Built and taken through its lifecycle by setup(), so the dialog has a live window to attach
     * to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows the dialog on a lunar date given as its solar day, confirms, and gives what the listener got. */
    private List<String> confirm(LunarDatePickerDialog dialog) {
        dialog.show();
        dialog.findViewById(R.id.lunar_date_confirm_btn).performClick();
        // Confirming must also dismiss the dialog; the recorded list is returned only after that
        // has been checked.
        assertFalse(dialog.isShowing());
        return picked;
    }

    private final List<String> picked = new ArrayList<>();
    /**
     * Each call appends "type year-month-day text", so a test that expects one entry also proves
     * that the listener fired exactly once.
     */
    private final LunarDatePickerDialog.OnDateSetListener listener = (picker, type, year, month, day, text) ->
            picked.add(type + " " + year + "-" + month + "-" + day + " " + text);

    @Test
    public void aLunarDateIsShownByItsLunarNameAndComesBackAsItsSolarDay() {
        // Type 1 is lunar: 18 June 2023 is the first day of the fifth lunar month, so the solar
        // day comes back unchanged with its lunar label.
        assertEquals(List.of("1 2023-6-18 农历2023年五月初一"),
                confirm(new LunarDatePickerDialog(activity, listener, 1, 2023, 6, 18)));
    }

    @Test
    public void aLeapMonthSitsAfterItsMonthAndComesBackAsItsOwnDays() {
        // 22 March 2023 is day one of the leap month, so the picker must open on it and not on the
        // ordinary second month.
        LunarDatePickerDialog dialog = new LunarDatePickerDialog(activity, listener, 1, 2023, 3, 22);
        dialog.show();
        // 2023 repeats its second month: position 3 is the leap one
        assertEquals(3, dialog.mLundarDatePicker.getMonthOfYear());
        assertEquals(List.of("1 2023-3-22 农历2023年闰二月初一"), confirm(dialog));
    }

    @Test
    public void aSolarDateComesBackAsItIs() {
        // Type 0 is solar: the date passes through as given and is labelled in the Gregorian form.
        assertEquals(List.of("0 2024-2-10 公历2024年2月10日"),
                confirm(new LunarDatePickerDialog(activity, listener, 0, 2024, 2, 10)));
    }

    @Test
    public void theLunarNewYearOf2024IsAJiaChenDragonDay() {
        // 10 February 2024 converts to lunar year 2024, first month, first day.
        Lunar lunar = LunarConverter.solarToLunar(2024, 2, 10);
        assertEquals("2024 1 1", lunar.getLunarYear() + " " + lunar.getLunarMonth() + " " + lunar.getLunarDay());
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("甲辰", Lunar.getLunarYearGanzhi(context, lunar));
        assertEquals("丙寅", Lunar.getLunarMonthGanzhi(context, lunar));
        assertEquals("甲辰", Lunar.getLunarDayGanzhi(context, lunar));
        assertEquals("龙", Lunar.getAnimal(context, lunar.getAnimal()));
        // the spring term of 2024: 4 February, 16:27 in China
        Calendar spring = Lunar.getSolarTermCalendar(2024, 2);
        // The returned Calendar is read in UTC+8, so its day and hour fields give the moment in
        // China time.
        spring.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(4, spring.get(Calendar.DAY_OF_MONTH));
        assertEquals(16, spring.get(Calendar.HOUR_OF_DAY));
        assertEquals("立春", Lunar.getJieQiString(context, 2));
        // before the spring term the year is still the rabbit's
        assertEquals("兔", Lunar.getAnimal(context, LunarConverter.solarToLunar(2024, 2, 3).getAnimal()));
    }
}
