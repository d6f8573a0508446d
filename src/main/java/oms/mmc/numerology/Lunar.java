/*
 * Holds one moment as solar fields, a lunar date and hour, and sexagenary 60-cycle indices for
 * year, month, day and hour. set copies the solar fields from a Calendar, then setupCyclicalData
 * derives the four indices from the SolarTermData table, so the cyclical getters are meaningful
 * only after set. The static helpers split an index into stem and branch by taking it modulo 10
 * and 12, and look up the text in Android string arrays. getInstance builds a Lunar for the
 * current time through LunarConverter.solarToLunar.
 */
package oms.mmc.numerology;

import android.content.Context;
import android.content.res.Resources;

import sdk.base.calendar.LunarConverter;
import sdk.base.calendar.SolarTermData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.R;

/**
 * 阴阳历换算
 */
public class Lunar implements Serializable {
    public int solarYear;
    public int solarMonth;
    /**
     * Zero-based as in Calendar.MONTH; toString adds 1 for display.
     */
    public int solarDay;
    public int solarHour;
    public int solarMinute;
    /**
     * True whenever lunarMonth is above 12, which is how leap months are encoded here (see
     * getLunarMonthString).
     */
    public boolean isLeapYear;

    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    /**
     * 0 to 11 for the twelve branch hours, and 12 for the 23:00 hour, matching getLunarTime.
     */
    public int lunarTime;

    /**
     * Set by setupCyclicalData: true when the moment is at or after the Start of Spring term
     * (index 2) of solarYear.
     */
    public boolean isOverSpring;

    /**
     * Each cyclical value is an index from 0 to 59 into the sixty-pair cycle.
     */
    public int cyclicalYear = 0;   //年
    public int cyclicalMonth = 0;  //月
    public int cyclicalDay = 0;    //日
    public int cyclicalTime = 0;   //时

    public Calendar solar;

    public Lunar() {

    }

    public int getAnimal() {
        // Before Start of Spring the previous year's animal applies; for example, a date before
        // spring in 2024 gives getAnimalIndex(2023) = 2019 % 12 = 3.
        final int yearIndex = getAnimalIndex(isOverSpring ? getSolarYear() : getSolarYear() - 1);
        return yearIndex;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalTime() {
        return cyclicalTime;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }


    public int getLunarDay() {
        return lunarDay;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getNaYinWuXing() {
        final int cyclical = getCyclicalYear();
        // Two consecutive cycle indices share one entry, giving 0 to 29; for example, 36 and 37
        // both give 18.
        return (cyclical % 60 - cyclical % 60 % 2) / 2;
    }

    public int getSolarDay() {
        return solarDay;
    }

    public int getSolarHour() {
        return solarHour;
    }

    public int getSolarMinute() {
        return solarMinute;
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarYear() {
        return solarYear;
    }

    public boolean isLeapYear() {
        return isLeapYear;
    }

    public boolean isOverSpring() {
        return isOverSpring;
    }

    /**
     * Defaults isNextDay to true, so the 23:00 hour counts toward the next day's pillar.
     */
    public void set(Calendar solar, int lunarYear, int lunarMonth, int lunarDay, int lunarTime) {
        set(solar, lunarYear, lunarMonth, lunarDay, lunarTime, true);
    }

    public void set(Calendar solar, int lunarYear, int lunarMonth, int lunarDay, int lunarTime, boolean isNextDay) {
        this.solar = solar;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
        this.isLeapYear = lunarMonth > 12;

        solarYear = this.solar.get(Calendar.YEAR);
        solarMonth = this.solar.get(Calendar.MONTH);
        solarDay = this.solar.get(Calendar.DAY_OF_MONTH);
        solarHour = this.solar.get(Calendar.HOUR_OF_DAY);
        solarMinute = this.solar.get(Calendar.MINUTE);
        // Runs last because it reads the solar fields and the lunarTime assigned above.
        setupCyclicalData(isNextDay);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "公历:%d年%d月%d日\n农历:%d年%d月%d日", solarYear, solarMonth + 1, solarDay,
                lunarYear, lunarMonth, lunarDay);
    }

    /**
     * 计算年、月、日、时的干支
     *
     * @param isZaoWan 为true且为晚子时时，日柱按次日计算
     */
    private void setupCyclicalData(boolean isZaoWan) {
        // 干支纪年 1900年是庚子年（即60甲子第37个）
        // 当年立春
        final Calendar c_spring = getSolarTermCalendar(solarYear, 2);
        c_spring.set(Calendar.MILLISECOND, 0);
        c_spring.set(Calendar.SECOND, 0);
        // Only the term's day and hour are compared below, so any time within the term's own hour
        // counts as after it.
        final int s_day = c_spring.get(Calendar.DAY_OF_MONTH);
        final int s_hour = c_spring.get(Calendar.HOUR_OF_DAY);

        final int cyclicalY;
        final int cyclicalM;
        /*
         * 年
         */
        if (solarMonth >= 1) {
            if (solarMonth == 1 && solarDay < s_day) {
                isOverSpring = false;
                cyclicalY = solarYear - 1900 + 36 - 1;
            } else if (solarMonth == 1 && solarDay == s_day && solarHour < s_hour) {
                isOverSpring = false;
                cyclicalY = solarYear - 1900 + 36 - 1;
            } else {
                isOverSpring = true;
                // Offset 36 puts 1900 after spring at index 36; for example, 2024 after spring
                // gives 160 % 60 = 40 (stem 0, branch 4), and before spring 159 % 60 = 39.
                cyclicalY = solarYear - 1900 + 36;
            }
        } else {
            isOverSpring = false;
            cyclicalY = solarYear - 1900 + 36 - 1;
        }
        final int cyclicalYear = cyclicalY % 60;  //1900年立春后为庚子年(60进制36)

        /*
         * 月
         */
        final Calendar c_solarterm = getSolarTermCalendar(solarYear, solarMonth * 2);
        c_solarterm.set(Calendar.MILLISECOND, 0);
        c_solarterm.set(Calendar.SECOND, 0);
        final int sterm_day = c_solarterm.get(Calendar.DAY_OF_MONTH);
        final int sterm_hour = c_solarterm.get(Calendar.HOUR_OF_DAY);
        // At or after that term the month count adds 13, before it 12; for example, 2024-03-10
        // after its term gives (124 * 12 + 2 + 13) % 60 = 3.
        if (solarDay >= sterm_day) {
            if (solarDay == sterm_day) {
                if (solarHour >= sterm_hour) { //当前时间比当前这个节气晚
                    //计算从1900年开始至今过了多少个月
                    cyclicalM = (((solarYear - 1900) * 12) + solarMonth + 13) % 60;
                } else {
                    cyclicalM = (((solarYear - 1900) * 12) + solarMonth + 12) % 60;
                }
            } else {
                cyclicalM = (((solarYear - 1900) * 12) + solarMonth + 13) % 60;
            }
        } else {
            cyclicalM = (((solarYear - 1900) * 12) + solarMonth + 12) % 60;
        }

        /*
         * 日
         */
        Calendar calendar = Calendar.getInstance();
        // 1900-01-01 sits at index 10 of the cycle (stem 0, branch 10), which is why 10 is added
        // to the day count below; a count of 1 gives 11.
        calendar.set(1900, 0, 1, 0, 0, 0);//基于1900年1月1日,为甲戌日
        //晚子时计算日柱时需要加一日
        int addDay = lunarTime == 12 && isZaoWan ? 1 : 0;
        Calendar solarCalendar = Calendar.getInstance();
        // A day past the end of the month, such as January 32, rolls into the next month because
        // Calendar is lenient by default.
        solarCalendar.set(solarYear, solarMonth, solarDay + addDay);
        long day = LunarConverter.daysBetween(calendar, solarCalendar) + 10;
        final int cyclicalDay = (int) day % 60; //以60进制计算

        this.cyclicalYear = cyclicalYear; //60进制年，60为基数
        this.cyclicalMonth = cyclicalM; //60进制月，60为基数
        this.cyclicalDay = cyclicalDay; //60进制日，60为基数
        // Must follow the cyclicalDay assignment, since getCyclicalTime reads this.cyclicalDay.
        this.cyclicalTime = getCyclicalTime(this, lunarTime);
    }

    /**
     * 生肖的索引 0 1 2 3 4 5 6 7 8 9 10 11
     * <p>
     * 1900是鼠年,4是鼠年的年样本; 5是牛年的年样本.
     */
    public static int getAnimalIndex(int year) {
        // For example, 2024 gives 2020 % 12 = 4.
        return (year - 4) % 12;
    }

    /**
     * 获取生肖名称——0鼠1牛2虎3兔4龙5蛇6马7羊8猴9鸡10狗11猪
     */
    public static String getAnimal(Context context, int index) {
        // index must be 0 to 11, or the array lookup throws.
        return context.getResources().getStringArray(R.array.oms_mmc_animals)[index];
    }

    public static int getCyclicalYear(int year) {
        // Gives the index for the part of the year after Start of Spring; for example, 2024 gives
        // 40.
        return Math.abs((year - 1900 + 36) % 60);  //1900年立春后为农历庚子年(60进制36)
    }

    /**
     * 0甲1乙2丙3丁4戊5己6庚7辛8壬9癸
     */
    public static int getTianGanIndex(int cyclical) {
        // For example, 40 gives 0; the same index gives branch 40 % 12 = 4 below.
        return cyclical % 10; //天干
    }

    /**
     * 获取天干标识
     */
    public static String getTianGanString(Context context, int cyclical) {
        return context.getResources().getStringArray(R.array.oms_mmc_tian_gan)[getTianGanIndex(cyclical)];
    }

    /**
     * 0子1丑2寅3卯4辰5巳6午7未8申9酉10戌11亥
     */
    public static int getDiZhiIndex(int cyclical) {
        return cyclical % 12; //地支
    }

    /**
     * 获取地支的标识
     */
    public static String getDiZhiString(Context context, int cyclical) {
        return context.getResources().getStringArray(R.array.oms_mmc_di_zhi)[getDiZhiIndex(cyclical)];
    }

    /**
     * 获取干支
     */
    public static String getCyclicalString(Context context, int cyclical) {
        // 天干地支
        final String gan = getTianGanString(context, cyclical);
        final String zhi = getDiZhiString(context, cyclical);
        return gan + zhi;
    }

    /**
     * 由天干序数与地支序数得到60进制的干支序数
     */
    public static int getSixtyYearCyclica(int Sx, int Sy) {
        int cyclica = 0; //60进制
        int day_gan = Sx;
        int day_gan_odd = 0;//天干计算的中间数值
        int day_zhi = Sy;
        // Adding abs * 10 before the modulo folds negative input into 0 to 9, so -3 becomes 27 %
        // 10 = 7; the branch line does the same with 12.
        int day_gan_val = (Math.abs(day_gan) * 10 + day_gan) % 10; //对天干进行计算
        int day_zhi_val = (Math.abs(day_zhi) * 12 + day_zhi) % 12; //对地支进行计算
        int day_gan_zhi_add = (day_gan_val - day_zhi_val) / 2;
        // Adding 6 keeps the value positive before % 6, since the halved difference ranges from -5
        // to 4.
        day_gan_zhi_add += 6;
        day_gan_odd = (day_gan_zhi_add % 6);
        cyclica = day_gan_odd * 10 + day_gan_val; //得到60进制对应的干支
        return cyclica;
    }


    /**
     * 日干五行 ——0木1木2火3火4土5土6金7金8水9水
     */
    public static String getRiganWuxing(Context context, int index) {
        return context.getResources().getStringArray(R.array.oms_mmc_rigan_wuxing)[index];
    }

    /**
     * 日干五行
     *
     * @return 日干五行
     */
    public static String getRiganWuxingFromLunar(Context context, Lunar lunar) {
        int cyclicalday = lunar.getCyclicalDay();
        int daygan = cyclicalday % 10; //0甲1乙2丙3丁4戊5己6庚7辛8壬9癸
        return getRiganWuxing(context, daygan);
    }

    /**
     * 日支五行 ——0子1丑2寅3卯4辰5巳6午7未8申9酉10戌11亥
     */
    public static String getRiZhiWuxing(Context context, int index) {
        return context.getResources().getStringArray(R.array.oms_mmc_rizhi_wuxing)[index];
    }

    /**
     * 纳音五行
     *
     * @param index 0~29
     */
    public static String getNaYingWuXing(Context context, int index) {
        return context.getResources().getStringArray(R.array.oms_mmc_nayin_wuxing)[index];
    }

    /**
     * 从干支直接获得纳音五行
     */
    public static String getNaYingWuXingFromCyclica(Context context, int cyclical) {
        int val_60_class = (cyclical % 60); //60进制
        // Same pairing as getNaYinWuXing, but for any cycle index passed in.
        int nai_yin_int = (val_60_class - val_60_class % 2) / 2;//纳音索引

        return getNaYingWuXing(context, nai_yin_int);
    }

    /**
     * 获取某年第几个节气的具体时间
     *
     * @param solar_year  年
     * @param solar_month 节气索引
     * @return 节气具体时间
     */
    public static Calendar getSolarTermCalendar(int solar_year, int solar_month) {
        // The table starts at 1900, so solar_year must be 1900 or later and covered by the table;
        // the term index runs from 0 to 23.
        return SolarTermData.toCalendar(solar_year, SolarTermData.termTable[solar_year - 1900][solar_month]);
    }

    /**
     * 计算24节气
     */
    public static long getSolarTermTimeInMillis(int solar_year, int solar_month) {
        long day = SolarTermData.toCalendar(solar_year, SolarTermData.termTable[solar_year - 1900][solar_month]).getTimeInMillis();
        return day;
    }

    /**
     * 返回24节气的中文
     */
    public static String getJieQiString(Context context, int solar_month) {
        return context.getResources().getStringArray(R.array.oms_mmc_jieqi)[solar_month];
    }

    /**
     * 返回24节气的时间是哪一天
     */
    public static int getSolarTermDay(int solar_year, int solar_month) {
        long time = getSolarTermTimeInMillis(solar_year, solar_month);
        Calendar mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.clear();
        // The day is read in the default time zone, so a term near midnight can fall on a
        // different day in other zones.
        mCurrentCalendar.setTimeInMillis(time);
        return mCurrentCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从常量数据中获取农历月文字，大于12为闰月
     */
    public static String getLunarMonthString(Context context, int lunarMonth) {
        String result = null;
        Resources res = context.getResources();
        String[] month;
        // Leap months are stored as 13 to 24; for example, 16 reads index 3 of the leap array, and
        // anything out of range returns null.
        if (lunarMonth > 12) {
            month = res.getStringArray(R.array.oms_mmc_leap_month);
            lunarMonth -= 12;
        } else {
            month = res.getStringArray(R.array.oms_mmc_lunar_month);
        }
        lunarMonth = --lunarMonth;//数组下标从0开始，月份从1开始
        if (lunarMonth < 0 || lunarMonth >= month.length) {
            return result;
        }
        result = month[lunarMonth];
        return result;
    }

    /**
     * 返回农历月干支
     */
    public static String getLunarMonthGanzhi(Context context, Lunar mLuner) {
        int cyclicalMonth = mLuner.getCyclicalMonth();
        return getCyclicalString(context, cyclicalMonth);
    }

    /**
     * 1为初一，2为初二，3为初三
     */
    public static String getLunarDayString(Context context, int lunarDay) {
        String result = null;
        Resources res = context.getResources();
        String[] month = res.getStringArray(R.array.oms_mmc_lunar_day);
        // lunarDay is 1-based; 0, or a value beyond the array length, throws.
        result = month[lunarDay - 1];//与常量值相差1
        return result;
    }

    /**
     * 返回农历日文字
     */
    public static String getLunarDayString(Context context, Lunar lunar) {
        return getLunarDayString(context, lunar.getLunarDay());
    }

    /**
     * 返回农历日干支
     */
    public static String getLunarDayGanzhi(Context context, Lunar mLuner) {
        int cyclicalDay = mLuner.getCyclicalDay();
        return getCyclicalString(context, cyclicalDay);
    }

    /**
     * 由小时得到农历时辰索引，23点为12（晚子时）
     */
    public static int getLunarTime(int hour) {
        // For example, 13 gives 7 and 0 gives 0; 23 is kept apart as 12 instead of wrapping to 0.
        if (hour == 23) {
            return 12;
        } else {
            return (hour + 1) / 2;
        }
    }

    /**
     * 0为子，1为丑，2为寅，3为卯，4为辰，5为巳，6为午，7为未，8为申，9为酉，10为戌，11为亥，12为夜半
     */
    @Deprecated
    public static String getLunarTimeString(Context context, int timeArr) {
        Resources res = context.getResources();
        String[] times = res.getStringArray(R.array.oms_mmc_time);
        // The 23:00 index 12 is shown as the ordinary first hour, entry 0.
        timeArr = timeArr == 12 ? 0 : timeArr;
        return times[timeArr];
    }

    /**
     * @param hour     小时
     * @param isZaoWan true: 区分早晚子时
     */
    public static String getLunarTimeStringZaowan(Context context, int hour, boolean isZaoWan) {
        int timeIndex = (hour + 1) / 2;
        Resources res = context.getResources();
        String[] times = res.getStringArray(R.array.oms_mmc_time);
        int time;
        // With isZaoWan, the two halves of the first hour read entries 13 and 12, so the array
        // needs at least 14 entries; without it, 23 wraps to (24 / 2) % 12 = 0.
        if (isZaoWan && hour == 0) {//早晚子时
            time = 13;
        } else if (isZaoWan && hour == 23) {//早晚子时
            time = 12;
        } else {
            time = timeIndex % 12;
        }
        return times[time];
    }

    /**
     * 获取农历时干支
     */
    public static String getLunarTimeGanzhi(Context context, Lunar mLuner) {
        int cyclicalTime = mLuner.getCyclicalTime();
        return getCyclicalString(context, cyclicalTime);
    }

    /**
     * 返回农历月文字
     */
    public static String getLunarMonthString(Context context, Lunar mLuner) {
        int month = mLuner.getLunarMonth();
        return getLunarMonthString(context, month);
    }

    /**
     * 返回农历年干支文字
     */
    public static String getLunarYearString(Context context, int year) {
        // No % 60 is needed: stem and branch come from % 10 and % 12, which give the same pair for
        // k and k % 60.
        year = year - 1900 + 36;
        return getCyclicalString(context, year);
    }

    /**
     * 获取农历年干支
     */
    public static String getLunarYearGanzhi(Context context, Lunar mLuner) {
        int cyclicalYear = mLuner.getCyclicalYear();
        return getCyclicalString(context, cyclicalYear);
    }

    /**
     * 返回农历年干支文字
     */
    public static String getLunarYearString(Context context, Lunar lunar) {
        // Uses lunarYear, so the text changes at the lunar new year, whereas getLunarYearGanzhi
        // uses cyclicalYear, which changes at Start of Spring.
        return getLunarYearString(context, lunar.getLunarYear());
    }

    /**
     * 返回日期字串
     */
    public static String getLunarDateString(Context context, Lunar lunar) {
        String text = getLunarYearString(context, lunar.getLunarYear());
        text += context.getString(R.string.oms_mmc_year);
        text += getLunarMonthString(context, lunar);
        text += getLunarDayString(context, lunar);
        return text;
    }


    @Deprecated
    public static int getCyclicalTime(Context context, Lunar mLunar, int lunarTime) {
        return getCyclicalTime(mLunar, lunarTime);
    }

    /**
     * 由日干支与时辰索引（0为子时 ... 11为亥时，12为晚子时）计算时干支，60进制
     */
    public static int getCyclicalTime(Lunar mLunar, int lunarTime) {
        int sTime = lunarTime;
        // The 23:00 hour shares the first hour's branch.
        if (sTime == 12) { //0为子时
            sTime = 0;
        }
        int cyclical_temp = mLunar.getCyclicalDay(); //日干支
        // The first hour's stem follows the day stem as (dayStem % 5) * 2. Trace for day index 11
        // and lunarTime 3: 1 * 2 = 2, then getSixtyYearCyclica(5, 3) returns 15, which is stem 5
        // and branch 3.
        int time_gan_add = cyclical_temp % 10 % 5 * 2;
        int cyclicalTime = getSixtyYearCyclica(time_gan_add + sTime, sTime);
        return cyclicalTime; //时干支，60进制
    }

    public static Lunar getInstance() {
        // Built from the current time in the default time zone.
        return LunarConverter.solarToLunar(Calendar.getInstance());
    }
}
