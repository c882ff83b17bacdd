package com.melvinex.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and calendar-day arithmetic in the device's time zone. Server times may
 * come in seconds or milliseconds; toMillis and its aliases turn both into milliseconds. The
 * format and comparison methods take milliseconds as they are.
 */
public class DateUtil {

    public static final long ONE_SECOND = 1000L;
    public static final long ONE_HOUR = 60 * 60 * ONE_SECOND;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Values below this are taken as seconds: 1e11 ms is in 1973, 1e11 s is thousands of years
     * away.
     */
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    /**
     * Day key used to open the daily pages, e.g. "20240305".
     */
    private static final String DAY_PATTERN = "yyyyMMdd";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    // ---- units ----

    /**
     * Seconds become milliseconds; values already in milliseconds (and 0 or negatives) are kept.
     * For example 1700000000 gives 1700000000000.
     */
    public static long toMillis(long time) {
        if (time > 0 && time < SECONDS_LIMIT) {
            return time * ONE_SECOND;
        }
        return time;
    }

    public static long toMillis(Long time) {
        return time == null ? 0L : toMillis(time.longValue());
    }

    public static long normalizeTimestamp(long time) {
        return toMillis(time);
    }

    public static long toTimeMillis(long time) {
        return toMillis(time);
    }

    public static long parseTime(long time) {
        return toMillis(time);
    }

    public static long secondsToMillis(long seconds) {
        return seconds * ONE_SECOND;
    }

    public static Date fromSeconds(long seconds) {
        return new Date(seconds * ONE_SECOND);
    }

    // ---- formatting ----

    public static String format(long millis, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(Long millis, String pattern) {
        return millis == null ? "" : format(millis.longValue(), pattern);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : format(date.getTime(), pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTimestamp(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * The day key of the daily pages, "yyyyMMdd".
     */
    public static String formatDate(long millis) {
        return format(millis, DAY_PATTERN);
    }

    public static String formatDay(long millis) {
        return format(millis, DAY_PATTERN);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getDateString(long millis) {
        return format(millis, DATE_PATTERN);
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return calendar == null ? "" : format(calendar.getTimeInMillis(), pattern);
    }

    /**
     * "周一" ... "周日".
     */
    public static String getWeekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---- parsing ----

    /**
     * Null when the text is empty or does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds of the parsed text, or 0 when it cannot be parsed.
     */
    public static long parseTime(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0L : date.getTime();
    }

    public static long parseToMillis(String text, String pattern) {
        return parseTime(text, pattern);
    }

    public static long parseMillis(String text, String pattern) {
        return parseTime(text, pattern);
    }

    // ---- day and month boundaries ----

    public static long getDayStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayStart(long millis) {
        return getDayStartMillis(millis);
    }

    public static long toDayStart(long millis) {
        return getDayStartMillis(millis);
    }

    /**
     * 00:00:00.000 of the first day of the month.
     */
    public static long getMonthStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis(millis));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the last day of the month.
     */
    public static long getMonthEnd(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStart(millis));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Month of the year, 1 to 12.
     */
    public static int getMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    // ---- comparisons ----

    public static boolean isSameDay(long first, long second) {
        return getDayStartMillis(first) == getDayStartMillis(second);
    }

    public static boolean isSameDay(Long first, long second) {
        return first != null && isSameDay(first.longValue(), second);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isToday(Long millis) {
        return millis != null && isToday(millis.longValue());
    }

    public static boolean isTomorrow(long millis) {
        return daysBetween(System.currentTimeMillis(), millis) == 1;
    }

    public static boolean isSameMonth(Calendar first, Calendar second) {
        if (first == null || second == null) {
            return false;
        }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    public static boolean isSameMonth(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return isSameMonth(a, b);
    }

    public static boolean isSameMonthMillis(long first, long second) {
        return isSameMonth(first, second);
    }

    /**
     * Same hour of the same day as the device clock.
     */
    public static boolean isCurrentHour(long millis) {
        long now = System.currentTimeMillis();
        return isSameDay(millis, now) && getHourOfDay(millis) == getHourOfDay(now);
    }

    public static boolean isPast(long millis) {
        return millis < System.currentTimeMillis();
    }

    /**
     * Within the last 24 hours (a time slightly ahead of the clock counts too).
     */
    public static boolean isRecent(long millis) {
        return millis > 0 && Math.abs(System.currentTimeMillis() - millis) < ONE_DAY;
    }

    public static boolean isRecent(Long millis) {
        return millis != null && isRecent(millis.longValue());
    }

    public static boolean isValidTime(long millis) {
        return millis > 0;
    }

    /**
     * Between 06:00 and 18:00 on the device clock.
     */
    public static boolean isDaytime() {
        int hour = getHourOfDay(System.currentTimeMillis());
        return hour >= 6 && hour < 18;
    }

    // ---- day counts ----

    /**
     * Calendar days from the day of {@code from} to the day of {@code to}; negative when
     * {@code to} is earlier. 23:59 and 00:01 of the next day are one day apart.
     */
    public static int daysBetween(long from, long to) {
        return (int) Math.round((getDayStartMillis(to) - getDayStartMillis(from)) / (double) ONE_DAY);
    }

    public static int getDaysBetween(long from, long to) {
        return daysBetween(from, to);
    }

    public static int getSpanDays(long from, long to) {
        return daysBetween(from, to);
    }

    /**
     * Days from the given time's day up to today (0 for today, 1 for yesterday).
     */
    public static int getSpanToday(long millis) {
        return daysBetween(millis, System.currentTimeMillis());
    }

    public static int getDaysFromNow(Date date) {
        return date == null ? 0 : getSpanToday(date.getTime());
    }
}
