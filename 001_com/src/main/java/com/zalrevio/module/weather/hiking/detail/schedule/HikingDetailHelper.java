/*
 * Static helpers that turn hiking spot, route, temperature and suitability DTOs into map items,
 * titles and time values. Temperatures are read from a caller-supplied map whose keys must be
 * built by buildTempCacheKey (spot id, date and hour), so the code that fills the map and these
 * lookups must share that format. buildSpotItems and buildDetailItems both turn spots into
 * HikingSpotItem objects carrying temperature text and a weather code. buildSpotItems marks the
 * active spot, while buildDetailItems numbers the stops of a route. Date strings are first passed
 * through HikingScheduleUtil.resolveDate and parsed as yyyy-MM-dd, and the code falls back to
 * server time or the raw label when that fails. The class holds no state.
 */
package com.zalrevio.module.weather.hiking.detail.schedule;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotRouteDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotTemp;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.map.HikingSpotItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HikingDetailHelper {

    /**
     * The constructor is private, so the class cannot be instantiated.
     */
    private HikingDetailHelper() {
    }

    /**
     * 将日期解析为 yyyy-MM-dd 后转为日期标签，失败时回退为原标签或"当天"
     */
    private static String resolveDayLabel(String date, long serverTime) {
        // Any parse failure is swallowed so that the label fallbacks below still apply.
        String resolvedDate = HikingScheduleUtil.resolveDate(date, serverTime);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date d = sdf.parse(resolvedDate);
            if (d != null) {
                String dayLabel = HikingScheduleUtil.formatDayLabelAt(d.getTime(), serverTime);
                // A result of "--" from formatDayLabelAt is treated as a failure, the same as an
                // empty one.
                if (StringUtils.isNotEmpty(dayLabel) && !"--".equals(dayLabel)) {
                    return dayLabel;
                }
            }
        } catch (Exception ignored) {
        }
        // The fallback order is the formatted label, then the raw date string, then the fixed "当天"
        // text when date is null or empty.
        if (StringUtils.isNotEmpty(date)) {
            return date;
        }
        return "当天";
    }

    /**
     * Builds a route-mode item. Unlike buildSpotItems, it sets the route index and waypoints and
     * never sets the selection.
     */
    private static void addSpotItem(List<HikingSpotItem> result, DTOHikingSpotInfo spot,
                                     int routeIndex, int hour, Map<String, DTOHikingSpotTemp> tempMap, String date) {
        // The int spot id becomes its string form so that it matches the keys used in tempMap.
        String spotId = toSpotKey(spot.getSpotId());
        DTOHikingSpotTemp temp = findSpotTemp(tempMap, spotId, date, hour);
        HikingSpotItem item = new HikingSpotItem()
                .setSpotId(spotId)
                .setName(spot.getName())
                .setLat(spot.getLat())
                .setLon(spot.getLon())
                .setRouteIndex(routeIndex)
                .setWaypoints(spot.getWaypointList());
        // A missing temperature gives null text and weather code 0 through the two getters.
        item.setTemperatureText(getTemperatureText(temp));
        item.setWeatherCode(getTempWeatherCode(temp));
        result.add(item);
    }

    public static final int TYPE_SPOT = 0;
    public static final int TYPE_ROUTE = 1;

    /**
     * Returns an empty list for a null or empty spot list. Null spots are skipped, and a spot is
     * selected only when its string id equals activeSpotId, so a null activeSpotId selects
     * nothing.
     */
    public static List<HikingSpotItem> buildSpotItems(List<DTOHikingSpotInfo> spotList, Map<String, DTOHikingSpotTemp> tempMap, String date, int hour, String activeSpotId) {
        List<HikingSpotItem> items = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(spotList)) {
            return items;
        }
        Set<String> seenIds = new HashSet<>();
        for (DTOHikingSpotInfo spot : spotList) {
            if (spot == null) {
                continue;
            }
            String spotId = toSpotKey(spot.getSpotId());
            // Set.add returns false for an id already seen, so only the first spot with a given id
            // is kept. For example, ids 5, 7, 5 yield two items.
            if (!seenIds.add(spotId)) {
                continue;
            }
            DTOHikingSpotTemp temp = findSpotTemp(tempMap, spotId, date, hour);
            HikingSpotItem spotItem = new HikingSpotItem()
                    .setSpotId(spotId)
                    .setName(spot.getName())
                    .setLat(spot.getLat())
                    .setLon(spot.getLon())
                    .setSelected(spotId.equals(activeSpotId));
            spotItem.setTemperatureText(getTemperatureText(temp));
            spotItem.setWeatherCode(getTempWeatherCode(temp));
            items.add(spotItem);
        }
        return items;
    }

    /**
     * 生成"各景点X月X日XX:00天气"标题
     * hour小于0时不显示小时，仅显示"各景点日期天气"
     */
    public static String buildScenicTitle(String date, long serverTime, int hour) {
        // The current-hour check comes first, so today at the server's current hour always gets
        // the realtime title, whatever the date text is.
        if (isCurrentHour(date, serverTime, hour)) {
            return "各景点实时天气";
        }
        String dayText = resolveDayLabel(date, serverTime);
        if (hour < 0) {
            return String.format(Locale.getDefault(), "各景点%s天气", dayText);
        }
        // The hour is not zero-padded here: hour 9 gives "9:00", unlike the "%02d" used in
        // formatSuitabilityTime.
        return String.format(Locale.getDefault(), "各景点%s%d:00天气", dayText, hour);
    }

    /**
     * 构建景点列表 item，合并景点名和天气，支持路线模式
     */
    public static List<HikingSpotItem> buildDetailItems(DTOHikingScenicRoute route, int hour, Map<String, DTOHikingSpotTemp> tempMap, String date, DTOHikingRouteDetailModel detail) {
        // A valid detail with a non-empty spot list takes priority, and route is then ignored
        // entirely, even if every detail entry is skipped and the result is empty.
        List<HikingSpotItem> items = new ArrayList<>();
        if (DTOBaseModel.isValidate(detail) && CollectionUtil.isNotEmpty(detail.getSpotList())) {
            // Route indexes start at 1 and advance only when an item is added. For example,
            // entries valid, invalid, valid get indexes 1 and 2 with no gap.
            int index = 1;
            for (DTOHikingSpotRouteDetailItem detailItem : detail.getSpotList()) {
                if (!DTOBaseModel.isValidate(detailItem) || !DTOBaseModel.isValidate(detailItem.getInfo())) {
                    continue;
                }
                addSpotItem(items, detailItem.getInfo(), index, hour, tempMap, date);
                index++;
            }
            return items;
        }
        if (route != null && CollectionUtil.isNotEmpty(route.getSpotList())) {
            int index = 1;
            for (DTOHikingSpotInfo spot : route.getSpotList()) {
                if (spot == null) {
                    continue;
                }
                addSpotItem(items, spot, index, hour, tempMap, date);
                index++;
            }
        }
        return items;
    }

    /**
     * The key has the form spotId_date_hour. A null or empty date leaves an empty segment, so spot
     * "12" at hour 8 with no date gives "12__8".
     */
    public static String buildTempCacheKey(String spotId, String date, int hour) {
        return buildSpotDateKey(spotId, date) + "_" + hour;
    }

    public static String buildSpotDateKey(String spotId, String date) {
        return spotId + "_" + (StringUtils.isNotEmpty(date) ? date : "");
    }

    /**
     * Returns a new list and leaves routeList unchanged. A null or empty input gives an empty
     * list.
     */
    public static List<DTOHikingScenicRoute> filterValidRoutes(List<DTOHikingScenicRoute> routeList) {
        List<DTOHikingScenicRoute> valid = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(routeList)) {
            return valid;
        }
        for (DTOHikingScenicRoute route : routeList) {
            if (isValidRoute(route)) {
                valid.add(route);
            }
        }
        return valid;
    }

    /**
     * 根据小时精确查找适宜度数据，找不到返回列表首个，都没有返回null
     */
    public static DTOHikingSuitability findSuitabilityByHour(DTOHikingSpotDetailItem spotItem, int hour) {
        if (!DTOBaseModel.isValidate(spotItem) || !CollectionUtil.isNotEmpty(spotItem.getSuitabilityList())) {
            return null;
        }
        // The first element is taken before the loop and may itself be null. For example, with
        // hours [8, 10] and a request for 9, the hour-8 entry is returned.
        DTOHikingSuitability firstFallback = spotItem.getSuitabilityList().get(0);
        for (DTOHikingSuitability suit : spotItem.getSuitabilityList()) {
            if (suit != null && suit.getHour() == hour) {
                return suit;
            }
        }
        return firstFallback;
    }

    /**
     * 格式化景点适宜度时间，现在/08:00/--:--
     */
    public static String formatSuitabilityTime(DTOHikingSuitability suitability, long serverTime) {
        if (suitability == null) {
            return "--:--";
        }
        int hour = suitability.getHour();
        // "现在" requires both timestamps to be positive, the same day according to DateUtil, and a
        // matching hour of day in the device's default time zone.
        if (serverTime > 0 && suitability.getTimestamp() > 0
                && DateUtil.isSameDay(suitability.getTimestamp(), serverTime)
                && hour == getHourOfDay(serverTime)) {
            return "现在";
        }
        if (hour < 0) {
            return "--:--";
        }
        // Pads to two digits, so hour 8 becomes "08:00".
        return String.format(Locale.getDefault(), "%02d:00", hour);
    }

    /**
     * serverTime is in milliseconds, and the hour is taken in the Calendar's default time zone, in
     * the range 0 to 23.
     */
    public static int getHourOfDay(long serverTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(serverTime);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Today starts at the server's current hour, and any other day starts at 8.
     */
    public static int getStartHour(long serverTime, String date) {
        if (isSameDay(date, serverTime)) {
            return getHourOfDay(serverTime);
        }
        return 8;
    }

    /**
     * 判断当前用户选中日期是否为今天
     */
    public static boolean isToday(String date) {
        // Only the literal label "今天" matches, not a yyyy-MM-dd string for today.
        return "今天".equals(date);
    }

    /**
     * 判断给定日期是否为当天
     */
    public static boolean isSameDay(String date, long serverTime) {
        // A null or empty date is false. Otherwise either the "今天" label or a yyyy-MM-dd string
        // equal to the server's date counts as the same day.
        if (!StringUtils.isNotEmpty(date)) {
            return false;
        }
        if (isToday(date)) {
            return true;
        }
        return date.equals(DateUtil.formatDate(serverTime, "yyyy-MM-dd"));
    }

    /**
     * 根据用户选择的小时和日期，从 tempMap 中查找对应温度缓存
     */
    public static DTOHikingSpotTemp findSpotTemp(Map<String, DTOHikingSpotTemp> tempMap, String spotId, String date, int hour) {
        // A null map, an empty spot id or a negative hour returns null without a lookup, and a
        // missing key also yields null.
        if (tempMap == null || !StringUtils.isNotEmpty(spotId) || hour < 0) {
            return null;
        }
        return tempMap.get(buildTempCacheKey(spotId, date, hour));
    }

    public static String getLevelName(DTOHikingSuitability suitability) {
        if (suitability == null) {
            return "--";
        }
        // Both a null suitability and an unknown level produce "--", the latter through
        // HikingFormatter.getLevelText.
        return HikingFormatter.getLevelText(suitability.getLevel());
    }

    public static String getTemperatureText(DTOHikingSpotTemp temp) {
        if (!DTOBaseModel.isValidate(temp)) {
            return null;
        }
        return WeatherFormatter.formatTemperature(temp.getTemperature());
    }

    public static int getTempWeatherCode(DTOHikingSpotTemp temp) {
        if (!DTOBaseModel.isValidate(temp)) {
            return 0;
        }
        return temp.getWeatherCode();
    }

    public static boolean hasSuitability(DTOHikingSpotDetailItem spotDetail) {
        return DTOBaseModel.isValidate(spotDetail) && CollectionUtil.isNotEmpty(spotDetail.getSuitabilityList());
    }

    public static boolean hasSpots(DTOHikingScenicInfo info) {
        return info != null && CollectionUtil.isNotEmpty(info.getSpotList());
    }

    /**
     * 判断给定日期和小时是否为当前时间（日期+小时都匹配）
     */
    public static boolean isCurrentHour(String date, long serverTime, int hour) {
        // The hour >= 0 guard keeps a "no hour" value of -1 from ever counting as current.
        return isSameDay(date, serverTime) && hour >= 0 && hour == getHourOfDay(serverTime);
    }

    public static String toSpotKey(int spotId) {
        return String.valueOf(spotId);
    }

    /**
     * The && chain short-circuits, so size() is only reached after isNotEmpty passes. A route
     * needs at least two spots and a positive duration.
     */
    public static boolean isValidRoute(DTOHikingScenicRoute route) {
        return route != null
                && CollectionUtil.isNotEmpty(route.getSpotList())
                && route.getSpotList().size() >= 2
                && route.getDuration() > 0;
    }

    /**
     * 原地清理 DTOHikingScenicInfo 中无效的推荐路线
     */
    public static void filterRouteList(DTOHikingScenicInfo info) {
        // Edits the list returned by getRouteList in place, so that list must be mutable. Nothing
        // is touched when no route is removed.
        if (info == null) {
            return;
        }
        List<DTOHikingScenicRoute> list = info.getRouteList();
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        List<DTOHikingScenicRoute> cleaned = filterValidRoutes(list);
        if (cleaned.size() == list.size()) {
            return;
        }
        // cleaned is a separate list, so clearing the original does not empty it before addAll.
        list.clear();
        list.addAll(cleaned);
    }

    /**
     * 获取指定日期和小时的时间戳（秒）
     */
    public static long getTimestampAtHour(String date, long serverTime, int hour) {
        // An hour outside 0 to 23 gives the day start itself. Hour 14 adds 14 * 3600 = 50400
        // seconds.
        if (hour < 0 || hour > 23) {
            return getDayStartSeconds(date, serverTime);
        }
        // The 3600L literal keeps the multiplication in long arithmetic.
        return getDayStartSeconds(date, serverTime) + hour * 3600L;
    }

    /**
     * 获取给定日期当天 00:00 的时间戳（秒）
     */
    public static long getDayStartSeconds(String date, long serverTime) {
        String resolveDate = HikingScheduleUtil.resolveDate(date, serverTime);
        Calendar target = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date d = sdf.parse(resolveDate);
            // If parsing yields null or throws, a positive serverTime is used instead. Otherwise
            // the Calendar keeps the device's current time.
            if (d != null) {
                target.setTime(d);
            } else if (serverTime > 0) {
                target.setTimeInMillis(serverTime);
            }
        } catch (Exception ignored) {
            if (serverTime > 0) {
                target.setTimeInMillis(serverTime);
            }
        }
        // All time-of-day fields are zeroed to get local midnight. The result is converted from
        // milliseconds to seconds, while serverTime is taken in milliseconds.
        target.set(Calendar.HOUR_OF_DAY, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        return target.getTimeInMillis() / 1000;
    }
}
