/*
 * Builds lunar-date and festival labels from a java.util.Calendar. toLunar maps the calendar's
 * instant, in the calendar's own zone, to an ICU ChineseCalendar month, day and leap flag.
 * getLunarDateText formats that with the name tables. getDayText tries lunar festivals, then New
 * Year's Eve by checking the next day, then solar festivals. Below API 24 toLunar yields null, so
 * lunar text is empty and only solar festivals remain.
 */
package com.zalrevio.widget.calendar;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;

/**
 * 农历与节日文案：小组件日期行与日历格子共用。
 * 农历换算由系统 ICU 的 ChineseCalendar 完成（API 24 起可用），更低版本返回空串。
 */
public final class DateTextFormatter {

    /**
     * Indexed by lunar month minus one, so months 1 to 12 map to indices 0 to 11.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Holds the digits one to ten; dayName reaches this table through (day - 1) % 10.
     */
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private DateTextFormatter() {
    }

    /**
     * 农历日期，例如 "三月初七"、"闰四月十五"。
     */
    public static String getLunarDateText(Calendar calendar) {
        int[] lunar = toLunar(calendar);
        if (lunar == null) {
            return "";
        }
        // Example: leap flag 1, month 4, day 15 gives "闰" + MONTH_NAMES[3] + "月" + dayName(15),
        // and dayName(15) is "十" + DIGITS[4], so the result is "闰四月十五".
        return (lunar[2] == 1 ? "闰" : "") + MONTH_NAMES[lunar[0] - 1] + "月" + dayName(lunar[1]);
    }

    public static String formatLunarDate(Calendar calendar) {
        return getLunarDateText(calendar);
    }

    /**
     * 日期行的日历标签，即农历日期。
     */
    public static String format(Calendar calendar) {
        return getLunarDateText(calendar);
    }

    /**
     * 当天有节日时显示节日，否则显示农历日期。
     */
    public static String formatDayText(Calendar calendar) {
        String festival = getDayText(calendar);
        return festival.isEmpty() ? getLunarDateText(calendar) : festival;
    }

    /**
     * 当天的节日名称（公历与农历节日），没有节日时返回空串。
     */
    public static String getDayText(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunar = toLunar(calendar);
        // Festivals and New Year's Eve are tested only outside leap months, so a leap month's
        // fifth day of the fifth month gets no label. A lunar match is returned before solar
        // festivals are checked.
        if (lunar != null && lunar[2] == 0) {
            String lunarFestival = lunarFestival(lunar[0], lunar[1]);
            if (lunarFestival != null) {
                return lunarFestival;
            }
            // 除夕：腊月的最后一天，即次日为正月初一
            Calendar next = (Calendar) calendar.clone();
            next.add(Calendar.DAY_OF_MONTH, 1);
            int[] nextLunar = toLunar(next);
            if (lunar[0] == 12 && nextLunar != null && nextLunar[0] == 1 && nextLunar[1] == 1) {
                return "除夕";
            }
        }
        // This step is also reached below API 24 and in leap months. It returns "" rather than
        // null, because formatDayText calls isEmpty on the result.
        String solarFestival = solarFestival(month, day);
        return solarFestival == null ? "" : solarFestival;
    }

    private static String lunarFestival(int month, int day) {
        if (month == 1 && day == 1) return "春节";
        if (month == 1 && day == 15) return "元宵节";
        if (month == 5 && day == 5) return "端午节";
        if (month == 7 && day == 7) return "七夕";
        if (month == 8 && day == 15) return "中秋节";
        if (month == 9 && day == 9) return "重阳节";
        if (month == 12 && day == 8) return "腊八节";
        return null;
    }

    private static String solarFestival(int month, int day) {
        if (month == 1 && day == 1) return "元旦";
        if (month == 2 && day == 14) return "情人节";
        if (month == 3 && day == 8) return "妇女节";
        if (month == 3 && day == 12) return "植树节";
        if (month == 5 && day == 1) return "劳动节";
        if (month == 5 && day == 4) return "青年节";
        if (month == 6 && day == 1) return "儿童节";
        if (month == 7 && day == 1) return "建党节";
        if (month == 8 && day == 1) return "建军节";
        if (month == 9 && day == 10) return "教师节";
        if (month == 10 && day == 1) return "国庆节";
        if (month == 12 && day == 25) return "圣诞节";
        return null;
    }

    /**
     * Days 10 and 20 are special-cased because the prefix rule would give "十十" and "廿十". Otherwise
     * 3 becomes "初" + DIGITS[2] = "初三", and 21 becomes "廿" + DIGITS[0] = "廿一".
     */
    private static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        String prefix = day < 10 ? "初" : day < 20 ? "十" : day < 30 ? "廿" : "三";
        return prefix + DIGITS[(day - 1) % 10];
    }

    /**
     * 返回 {农历月(1-12), 农历日, 是否闰月(1/0)}；系统不支持时返回 null。
     */
    private static int[] toLunar(Calendar calendar) {
        if (calendar == null || Build.VERSION.SDK_INT < 24) {
            return null;
        }
        // The ICU zone is built from the calendar's own zone ID, so the lunar day follows that
        // zone rather than the device default.
        ChineseCalendar chinese = new ChineseCalendar(
                android.icu.util.TimeZone.getTimeZone(calendar.getTimeZone().getID()));
        chinese.setTimeInMillis(calendar.getTimeInMillis());
        // ICU MONTH is zero-based, hence the +1. IS_LEAP_MONTH reads 0 or 1, which matches the
        // leap flag checked in getLunarDateText and getDayText.
        return new int[]{
                chinese.get(ChineseCalendar.MONTH) + 1,
                chinese.get(ChineseCalendar.DAY_OF_MONTH),
                chinese.get(ChineseCalendar.IS_LEAP_MONTH)
        };
    }
}
