/*
 * Static formatting for the hiking suitability views: finding today's entry in a suitability list,
 * building short date and weekday labels for a list position, mapping levels 1, 2 and 3 to text
 * and ARGB colors, joining province and city names, and checking a scenic id. Item timestamps are
 * handled as milliseconds, the same unit as the server time. Most methods return "--" when data is
 * missing or formatting fails.
 */
package com.zalrevio.module.weather.hiking.detail.schedule;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class HikingFormatter {

    /**
     * Returns -1 for an empty list or a non-positive server time. Otherwise it returns the first
     * index whose timestamp DateUtil places on the same day as the server's day start.
     */
    public static int findTodayIndex(long serverTimestamp, List<DTOHikingSuitability> suitabilityList) {
        if (!CollectionUtil.isNotEmpty(suitabilityList) || serverTimestamp <= 0) {
            return -1;
        }
        long todayStart = DateUtil.getDayStart(serverTimestamp);
        for (int i = 0; i < suitabilityList.size(); i++) {
            DTOHikingSuitability item = suitabilityList.get(i);
            if (item != null && DateUtil.isSameDay(item.getTimestamp(), todayStart)) {
                return i;
            }
        }
        return -1;
    }

    public static int findTodayIndexOrZero(long serverTimestamp, List<DTOHikingSuitability> suitabilityList) {
        int todayIndex = findTodayIndex(serverTimestamp, suitabilityList);
        // Falls back to 0 when today is not found. For an empty list, 0 is still returned even
        // though it is not a valid index.
        return todayIndex >= 0 ? todayIndex : 0;
    }

    /**
     * Any exception from formatting, such as one from an invalid pattern, yields "--".
     */
    public static String formatTime(long millis, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(new Date(millis));
        } catch (Exception ignored) {
            return "--";
        }
    }

    /**
     * An invalid item counts as timestamp 0. Without a positive timestamp, the label is the server
     * date shifted by index days, so index 2 gives the date two days after the server date.
     */
    public static String getDateShort(DTOHikingSuitability item, int index, long serverTimestamp) {
        long timestamp = DTOBaseModel.isValidate(item) ? item.getTimestamp() : 0L;
        if (timestamp > 0) {
            return formatTime(timestamp, "MM/dd");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimestamp);
        calendar.add(Calendar.DAY_OF_YEAR, index);
        return formatTime(calendar.getTimeInMillis(), "MM/dd");
    }

    public static String getWeekdayLabel(DTOHikingSuitability item, int index, long serverTimestamp) {
        // An invalid item returns "--" at once, unlike getDateShort, which still derives a date.
        if (!DTOBaseModel.isValidate(item)) {
            return "--";
        }
        long timestamp = item.getTimestamp();
        if (timestamp <= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(serverTimestamp);
            calendar.add(Calendar.DAY_OF_YEAR, index);
            String[] days = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
            // Sunday-first array.
            return days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }
        if (DateUtil.isSameDay(timestamp, serverTimestamp)) {
            return "今天";
        }
        // Tomorrow is tested by moving the server time forward by exactly 86400000 ms, which is 24
        // hours.
        if (DateUtil.isSameDay(timestamp, serverTimestamp + 86400000L)) {
            return "明天";
        }
        String weekDay = DateUtil.getWeekDay(timestamp);
        // Uses the weekday from DateUtil, or the MM/dd date when that is empty.
        return StringUtils.isNotEmpty(weekDay) ? weekDay : formatTime(timestamp, "MM/dd");
    }

    /**
     * Levels 1, 2 and 3 map to text, and any other level gives "--".
     * HikingIconHelper.getLevelLabel has the same mapping but returns "" for unknown levels.
     */
    public static String getLevelText(int level) {
        if (level == 1) {
            return "适宜";
        }
        if (level == 2) {
            return "一般";
        }
        if (level == 3) {
            return "不适宜";
        }
        return "--";
    }

    /**
     * Colors are ARGB ints. The checks run in the order 1, 3, 2, which does not matter because the
     * cases are distinct. Any other level gets the last color.
     */
    public static int getLevelColor(int level) {
        if (level == 1) {
            return 0xFF8DC26F;
        }
        if (level == 3) {
            return 0xFFFF7221;
        }
        if (level == 2) {
            return 0xFFFFC500;
        }
        return 0xff999999;
    }

    public static String getLocationName(DTOHikingScenicModel detail) {
        if (DTOBaseModel.isValidate(detail) && DTOBaseModel.isValidate(detail.getInfo())) {
            String province = detail.getInfo().getProvinceName();
            String city = detail.getInfo().getCityName();
            // With both names present the result is "province · city"; otherwise it is whichever
            // one is present, or "--" when neither is.
            if (StringUtils.isNotEmpty(province) && StringUtils.isNotEmpty(city)) {
                return province + " · " + city;
            }
            if (StringUtils.isNotEmpty(province)) {
                return province;
            }
            if (StringUtils.isNotEmpty(city)) {
                return city;
            }
        }
        return "--";
    }

    /**
     * 景点ID是否有效：非空且非"0"。
     */
    public static boolean isValidScenicId(String scenicId) {
        // A null, empty or "0" id is invalid.
        return StringUtils.isNotEmpty(scenicId) && !"0".equals(scenicId);
    }

}
