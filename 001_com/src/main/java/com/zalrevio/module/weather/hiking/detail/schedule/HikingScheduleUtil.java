/*
 * Stateless helpers that turn hiking route data and departure-time strings into display items and
 * labels. buildStartDateTime builds a "yyyy-MM-dd HH:mm:ss" departure string from a date and a
 * clock, and parseDepartureCalendar reads it back. buildArrivalTimes walks the spot list from that
 * start, adding each spot's duration. buildDetailItems pairs those arrivals by index with the
 * server spots to make HikingSpotItem objects, then links adjacent items through
 * applySegmentLinks. The remaining methods format distances, durations, day labels and summary
 * text, returning "--" or "--:--" when input is missing.
 */
package com.zalrevio.module.weather.hiking.detail.schedule;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailSummary;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotRouteDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.map.HikingSpotItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 行程调度相关的计算/格式化工具 (无状态)。
 */
public final class HikingScheduleUtil {

    /**
     * Every departure string this class builds or parses uses this layout: parseDepartureCalendar,
     * formatDepartureTime and formatDateTime all depend on it.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * find() takes the first "H:mm" or "HH:mm" anywhere in the text, so "出发 7:30" gives 7 and 30;
     * values such as "99:99" also match, so parseHourMinute checks the ranges.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{2})");

    private HikingScheduleUtil() {
    }

    /** 根据出发时间累加各景点在途时间推导到达时间 */
    public static List<ArrivalTime> buildArrivalTimes(String departureTime, List<DTOHikingSpotRouteDetailItem> spotList) {
        List<ArrivalTime> list = new ArrayList<>();
        // Returns an empty list rather than null, and buildDetailItems guards its index lookups
        // for that case.
        if (!StringUtils.isNotEmpty(departureTime) || !CollectionUtil.isNotEmpty(spotList)) {
            return list;
        }
        // If the text fails to parse, the calendar stays at the current time, so arrivals are then
        // counted from now.
        Calendar calendar = parseDepartureCalendar(departureTime);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (DTOHikingSpotRouteDetailItem item : spotList) {
            if (!DTOBaseModel.isValidate(item) || !DTOBaseModel.isValidate(item.getInfo())) {
                // The null placeholder keeps arrival positions aligned with spotList indices,
                // because buildDetailItems looks arrivals up by visitIndex; invalid spots also
                // don't advance the clock.
                list.add(null);
                continue;
            }
            DTOHikingSpotInfo spot = item.getInfo();
            // The time is recorded before this spot's duration is added, so the duration shifts
            // the next spot. Example: start 08:00 with durations 30 and 45 gives 08:00, 08:30 and
            // then 09:15 for a third spot.
            list.add(new ArrivalTime(sdf.format(calendar.getTime()), calendar.getTimeInMillis()));
            if (spot.getDuration() != 0) {
                calendar.add(Calendar.MINUTE, spot.getDuration());
            }
        }
        return list;
    }

    /** 将首访设为选中；若选中的是非首访，则把其序号/气温/天气/时间同步到首访 */
    public static void syncFirstVisit(List<HikingSpotItem> items, String selectedSpotId, int selectedVisitIndex) {
        // A spot visited twice appears as several items with the same spotId. Only the first item
        // is marked selected, and it takes over the selected visit's index, temperature, weather
        // and time so that it shows that visit's data.
        HikingSpotItem selected = findSpotVisit(items, selectedSpotId, selectedVisitIndex);
        if (selected == null) {
            return;
        }
        // Index -1 makes findSpotVisit return the first item with this spotId in list order.
        HikingSpotItem first = findSpotVisit(items, selectedSpotId, -1);
        if (first == null) {
            return;
        }
        first.setSelected(true);
        // Identity check: when the selected visit already is the first one, nothing needs copying.
        if (first == selected) {
            return;
        }
        // 以当前选中的非首访刷新首访的值(序号/气温/天气/时间)
        first.setRouteIndex(selected.getRouteIndex());
        first.setTemperatureText(selected.getTemperatureText());
        first.setWeatherCode(selected.getWeatherCode());
        first.setArrivalTimeText(selected.getArrivalTimeText());
    }

    /**
     * 为每个点设置其与下一个点之间的连接坐标。
     */
    private static void applySegmentLinks(List<HikingSpotItem> list) {
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        // Stops before the last item because each item needs a successor; the last item keeps its
        // own coordinates.
        for (int i = 0; i < list.size() - 1; i++) {
            HikingSpotItem self = list.get(i);
            HikingSpotItem next = list.get(i + 1);
            RouteOverlapUtil.GeoPoint overlapPoint = RouteOverlapUtil.routeLabelPoint(self, next);
            if (self != null && overlapPoint != null) {
                self.setCoord(overlapPoint.lat, overlapPoint.lon);
            }
        }
    }

    /**
     * 构建出发时间(YYYY-MM-DD HH:mm:ss)。
     * 当天且当前时间已超过起始时间 → 起始时间替换为当前时间；其余返回拼接/默认 08:00。
     */
    public static String buildStartDateTime(String departureDate, String departureTime) {
        // Both steps take one timestamp, so the resolved date and the "is today" check in
        // resolveStartClock agree even across midnight.
        long now = System.currentTimeMillis();
        String date = resolveDate(departureDate, now);
        String time = resolveStartClock(date, departureTime, now);
        // Example: "今天" with "07:00" at 09:12 gives today's date plus "09:12:00"; "明天" with "7:30"
        // gives tomorrow plus "07:30:00".
        return date + " " + time;
    }

    /** 构建路线标识 routeId_startTime */
    public static String buildRouteKey(int routeId, String startDateTime) {
        // A null or empty start still gives a key, e.g. 12 and null produce "12_".
        String suffix = StringUtils.isNotEmpty(startDateTime) ? startDateTime : "";
        return routeId + "_" + suffix;
    }

    /**
     * 路线详情.将服务端景点数据与到达时间合并构建点位列表
     */
    public static List<HikingSpotItem> buildDetailItems(DTOHikingRouteDetailModel detail, String startDateTime) {
        List<HikingSpotItem> items = new ArrayList<>();
        if (!DTOBaseModel.isValidate(detail) || !CollectionUtil.isNotEmpty(detail.getSpotList())) {
            return items;
        }
        List<DTOHikingSpotRouteDetailItem> spotList = detail.getSpotList();
        List<ArrivalTime> arrivals = buildArrivalTimes(startDateTime, spotList);
        // routeIndex counts only valid spots from 1, while visitIndex keeps the raw spotList
        // position. For example, [A, invalid, B] gives routeIndex 1, 2 and visitIndex 0, 2.
        int routeIndex = 1;
        // One shared "now" means every arrival's day label is compared against the same moment.
        long nowMillis = System.currentTimeMillis();
        for (int visitIndex = 0; visitIndex < spotList.size(); visitIndex++) {
            DTOHikingSpotRouteDetailItem item = spotList.get(visitIndex);
            if (!DTOBaseModel.isValidate(item) || !DTOBaseModel.isValidate(item.getInfo())) {
                continue;
            }
            DTOHikingSpotInfo info = item.getInfo();
            // arrivals is empty when startDateTime is empty, so every item then gets a null
            // arrival label.
            ArrivalTime arrival = visitIndex < arrivals.size() ? arrivals.get(visitIndex) : null;
            DTOHikingSuitability suitability = item.getSuitability();
            items.add(new HikingSpotItem()
                    .setSpotId(HikingDetailHelper.toSpotKey(info.getSpotId()))
                    .setName(info.getName())
                    .setLat(info.getLat())
                    .setLon(info.getLon())
                    .setRouteIndex(routeIndex++)
                    .setVisitIndex(visitIndex)
                    .setArrivalTimeText(buildArrivalLabel(arrival, nowMillis))
                    .setTemperatureText(DTOBaseModel.isValidate(suitability)
                            ? WeatherFormatter.formatTemperature(suitability.getTemperature()) : null)
                    .setWeatherCode(DTOBaseModel.isValidate(suitability) ? suitability.getWeatherCode() : 0)
                    .setWaypoints(info.getWaypointList())
                    .setTransportType(info.getTransportType())
                    .setLabelStyle(2));
        }
        // Runs only after the list is complete, because each link needs the following item.
        applySegmentLinks(items);
        return items;
    }

    /** 景点介绍.从景区路线景点数据构建点位列表(不含到达时间/气温) */
    public static List<HikingSpotItem> buildScenicItems(DTOHikingScenicRoute route) {
        List<HikingSpotItem> items = new ArrayList<>();
        // Unlike buildDetailItems, this method skips only null entries and does not apply
        // DTOBaseModel validation.
        if (route == null || !CollectionUtil.isNotEmpty(route.getSpotList())) {
            return items;
        }
        int routeIndex = 1;
        List<DTOHikingSpotInfo> spotList = route.getSpotList();
        for (int visitIndex = 0; visitIndex < spotList.size(); visitIndex++) {
            DTOHikingSpotInfo info = spotList.get(visitIndex);
            if (info == null) {
                continue;
            }
            items.add(new HikingSpotItem()
                    .setSpotId(HikingDetailHelper.toSpotKey(info.getSpotId()))
                    .setName(info.getName())
                    .setLat(info.getLat())
                    .setLon(info.getLon())
                    .setRouteIndex(routeIndex++)
                    .setVisitIndex(visitIndex)
                    .setWaypoints(info.getWaypointList())
                    .setLabelStyle(1));
        }
        return items;
    }

    /** 根据起始时间与总时长格式化结束时间 */
    public static String formatEndTime(String startDateTime, int totalDurationMinutes) {
        long endMillis = computeEndMillis(startDateTime, totalDurationMinutes);
        // A zero result means an empty start or a negative duration. An unparseable start instead
        // yields now plus the duration, so it still shows a time.
        if (endMillis <= 0L) {
            return "--:--";
        }
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(endMillis));
    }

    /** 根据起始时间与总时长计算结束的毫秒时间戳 */
    public static long computeEndMillis(String startDateTime, int totalDurationMinutes) {
        if (!StringUtils.isNotEmpty(startDateTime) || totalDurationMinutes < 0) {
            return 0L;
        }
        Calendar calendar = parseDepartureCalendar(startDateTime);
        calendar.add(Calendar.MINUTE, totalDurationMinutes);
        return calendar.getTimeInMillis();
    }

    /** 在点位列表中按 spotId 与 visitIndex 精确查找一个景点；visitIndex 为负时返回首访 */
    public static HikingSpotItem findSpotVisit(List<HikingSpotItem> items, String spotId, int visitIndex) {
        if (!CollectionUtil.isNotEmpty(items) || !StringUtils.isNotEmpty(spotId)) {
            return null;
        }
        // firstMatched is kept so that the negative-index case can return it after the scan. A
        // non-negative index returns the exact visit as soon as it is found, or null if no item
        // for this spot has that index.
        HikingSpotItem firstMatched = null;
        for (HikingSpotItem candidate : items) {
            if (candidate == null || !spotId.equals(candidate.getSpotId())) {
                continue;
            }
            if (firstMatched == null) {
                firstMatched = candidate;
            }
            if (visitIndex >= 0 && candidate.getVisitIndex() == visitIndex) {
                return candidate;
            }
        }
        return visitIndex < 0 ? firstMatched : null;
    }

    /** 解析出发时间文本成 Calendar，解析失败则为当前时间 */
    private static Calendar parseDepartureCalendar(String startDateTime) {
        // Calendar.getInstance starts at the current time, and that value remains whenever parsing
        // throws, including on null text.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
            Date date = sdf.parse(startDateTime);
            if (date != null) {
                calendar.setTime(date);
            }
        } catch (Exception ignored) {
            // 解析失败时保留当前时间
        }
        return calendar;
    }

    /** 解析出发时间文本的毫秒时间戳(文本为空返回0) */
    public static long parseDepartureMillis(String startDateTime) {
        // Empty text gives 0 here, not the current time that parseDepartureCalendar would fall
        // back to.
        if (!StringUtils.isNotEmpty(startDateTime)) {
            return 0L;
        }
        return parseDepartureCalendar(startDateTime).getTimeInMillis();
    }

    /** 从文本中提取 HH 与 mm，返回长度为2的数组 */
    public static int[] parseHourMinute(String text, int defaultHour, int defaultMinute) {
        // A fresh array of the defaults is returned on any failure: empty text, no match, or an
        // out-of-range value.
        int[] result = new int[]{defaultHour, defaultMinute};
        if (!StringUtils.isNotEmpty(text)) {
            return result;
        }
        Matcher matcher = TIME_PATTERN.matcher(text);
        if (!matcher.find()) {
            return result;
        }
        int hour = parseIntOrDefault(matcher.group(1), defaultHour);
        int minute = parseIntOrDefault(matcher.group(2), defaultMinute);
        // Example: "25:10" matches the pattern but fails this check, so the defaults come back.
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            return result;
        }
        return new int[]{hour, minute};
    }

    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /** 将起始时间格式化为 HH:mm:00，无法解析时默认 08:00 */
    public static String defaultStartTime(String startTime) {
        // Example: "7:05" gives "07:05:00", but "7:5" does not match because minutes need two
        // digits, so it becomes "08:00:00".
        int[] time = parseHourMinute(startTime, 8, 0);
        return String.format(Locale.getDefault(), "%02d:%02d:00", time[0], time[1]);
    }

    /** 判断输入能否解析出一个合法的 HH:mm 时间 */
    private static boolean isValidStartTime(String startTime) {
        if (!StringUtils.isNotEmpty(startTime)) {
            return false;
        }
        // Defaults of -1 can never pass the range check, so every parse failure reads as invalid.
        int[] time = parseHourMinute(startTime, -1, -1);
        return time[0] >= 0 && time[0] <= 23 && time[1] >= 0 && time[1] <= 59;
    }

    /** 解析行程日期，空则为当天；"今天"/"明天"/yyyy-MM-dd HH:mm:ss 等归一化为 yyyy-MM-dd */
    public static String resolveDate(String startDate, long nowMillis) {
        if (!StringUtils.isNotEmpty(startDate)) {
            return HikingFormatter.formatTime(nowMillis, "yyyy-MM-dd");
        }
        if ("今天".equals(startDate)) {
            return HikingFormatter.formatTime(nowMillis, "yyyy-MM-dd");
        }
        if ("明天".equals(startDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nowMillis);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            return HikingFormatter.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        }
        // Text containing a space is cut at the first space, and the part before it is returned
        // without any format check.
        if (startDate.contains(" ")) {
            return startDate.substring(0, startDate.indexOf(' '));
        }
        // Only the digit layout is checked here, not month or day ranges.
        if (startDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return startDate;
        }
        // Any other text, such as an unknown word, falls back to today.
        return HikingFormatter.formatTime(nowMillis, "yyyy-MM-dd");
    }

    /**
     * 解析行程起始的几点几分。
     * 当天且当前时间已超过起始时间 → 起始时间替换为当前时间；无起始时间则用当前时间；
     */
    private static String resolveStartClock(String date, String startTime, long nowMillis) {
        boolean hasStart = isValidStartTime(startTime);
        // The comparison is plain text in yyyy-MM-dd form, so a date in any other shape counts as
        // not today.
        boolean isToday = date.equals(HikingFormatter.formatTime(nowMillis, "yyyy-MM-dd"));
        if (!isToday) {
            return hasStart ? defaultStartTime(startTime) : "08:00:00";
        }
        String nowClock = formatCurrentClock(nowMillis);
        if (!hasStart) {
            return nowClock;
        }
        int[] start = parseHourMinute(startTime, 0, 0);
        int[] now = parseHourMinute(nowClock, 0, 0);
        // Equal times count as expired. Example: a start of 09:30 at 09:30, or a start of 09:00 at
        // 10:15, returns the current clock instead.
        boolean startExpired = now[0] > start[0] || (now[0] == start[0] && now[1] >= start[1]);
        return startExpired ? nowClock : defaultStartTime(startTime);
    }

    /** 将时间格式化为 HH:mm:00，时间无效时使用当前时间 */
    private static String formatCurrentClock(long nowMillis) {
        Calendar calendar = Calendar.getInstance();
        // A non-positive timestamp leaves the calendar at the real current time.
        if (nowMillis > 0L) {
            calendar.setTimeInMillis(nowMillis);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:00",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /** 出发时间转出发时间戳(秒)，秒与毫秒清零 */
    public static long parseDepartureSeconds(String startDateTime) {
        // Null or unparseable text yields the current minute.
        Calendar calendar = parseDepartureCalendar(startDateTime);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** 路线总时长(分钟)，缺省回退为0 */
    public static int getRouteDuration(DTOHikingScenicRoute route) {
        if (route == null || route.getDuration() <= 0) {
            return 0;
        }
        return route.getDuration();
    }

    /** 段文本：优先服务端 segmentBefore；否则用 current 的 transport/distance/duration 拼 */
    public static String buildSegmentText(DTOHikingSpotInfo current, DTOHikingSpotInfo next) {
        // The next spot's server text wins. Otherwise the text describes the current spot's own
        // transport, distance and duration.
        if (next != null && StringUtils.isNotEmpty(next.getSegmentBefore())) {
            return next.getSegmentBefore();
        }
        if (current == null) {
            return null;
        }
        String transport = StringUtils.isNotEmpty(current.getTransport()) ? current.getTransport() : "步行";
        StringBuilder builder = new StringBuilder(transport);
        if (current.getDistance() > 0) {
            builder.append(' ').append(formatDistance(current.getDistance()));
        }
        if (current.getDuration() > 0) {
            builder.append(" (").append(formatMinutesText(current.getDuration())).append(")");
        }
        String text = builder.toString().trim();
        // Returns null when nothing was added after the transport name. Example: no transport,
        // 1200 m and 78 minutes give "步行 1.2km (1小时18分钟)".
        return StringUtils.isNotEmpty(text) && !transport.equals(text) ? text : null;
    }

    /**
     * 距离格式化(米+1位小数)
     * 0及负数显示为"--",小于1000m 显示为 xx米,
     * 大于1000m时转为km后保留1位小数, 如1200m显示为1.2km,10000m显示为10km,
     */
    public static String formatDistance(int meters) {
        if (meters <= 0) {
            return "--";
        }
        if (meters < 1000) {
            return meters + "米";
        }
        double km = meters / 1000.0;
        // A value within 0.05 of a whole number prints without decimals: 10000 and 10040 both give
        // "10km", while 1200 gives "1.2km".
        if (Math.abs(km - Math.round(km)) < 0.05) {
            return String.format(Locale.getDefault(), "%dkm", Math.round(km));
        }
        return String.format(Locale.getDefault(), "%.1fkm", km);
    }

    /** 时长格式化（如 3小时18分） */
    public static String formatDuration(int totalMinutes) {
        if (totalMinutes <= 0) {
            return "--";
        }
        int hours = totalMinutes / 60;
        // Example: 198 gives "3小时18分", 120 gives "2小时" and 45 gives "45分".
        int minutes = totalMinutes % 60;
        if (hours > 0 && minutes > 0) {
            return String.format(Locale.getDefault(), "%d小时%d分", hours, minutes);
        }
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d小时", hours);
        }
        return String.format(Locale.getDefault(), "%d分", minutes);
    }

    /** 距离里程格式化（同 formatDistance：公里保留 1 位小数，如 21.1km） */
    public static String formatKilometers(float kilometers) {
        if (kilometers <= 0f) {
            return "--";
        }
        // Same rounding rule as formatDistance, but the input is already in kilometres.
        if (Math.abs(kilometers - Math.round(kilometers)) < 0.05f) {
            return String.format(Locale.getDefault(), "%dkm", Math.round(kilometers));
        }
        return String.format(Locale.getDefault(), "%.1fkm", kilometers);
    }

    /** 毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /** 出发时间提取出 HH:mm */
    public static String formatDepartureTime(String startDateTime) {
        if (!StringUtils.isNotEmpty(startDateTime)) {
            return "--:--";
        }
        try {
            SimpleDateFormat source = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
            Date date = source.parse(startDateTime);
            if (date == null) {
                return "--:--";
            }
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } catch (Exception ignored) {
            return "--:--";
        }
    }

    /**
     * 相对当前时间的日期标签
     */
    public static String formatDayLabel(long dayStartMillis) {
        // Unlike formatDateNow, days beyond tomorrow include the weekday text.
        long now = System.currentTimeMillis();
        return formatDayRelative(dayStartMillis, now);
    }

    /** 相对当前时间的日期标签(今天/明天/M月d日) */
    public static String formatDateNow(long dayMillis) {
        return formatDayLabelAt(dayMillis, System.currentTimeMillis());
    }

    /** 景点到达时间标签（日期标签 + HH:mm） */
    private static String buildArrivalLabel(ArrivalTime arrival, long nowMillis) {
        // Null arrivals come from invalid spots or a missing start time.
        if (arrival == null || !StringUtils.isNotEmpty(arrival.getArrivalText())) {
            return null;
        }
        String day = formatDayLabelAt(arrival.getArrivalMillis(), nowMillis);
        // formatDayLabelAt returns "--" for a non-positive timestamp, and then only the clock text
        // is shown.
        if (!StringUtils.isNotEmpty(day) || "--".equals(day)) {
            return arrival.getArrivalText();
        }
        return day + " " + arrival.getArrivalText();
    }

    /** 路线摘要的格式化文本 */
    public static RouteSummaryText buildSummaryText(DTOHikingRouteDetailSummary summary) {
        RouteSummaryText text = new RouteSummaryText();
        if (!DTOBaseModel.isValidate(summary)) {
            return text;
        }
        text.distance = formatKilometers(summary.getDistance());
        // Climb and step counts of zero or less show "--" rather than "0m" or "0级".
        text.heightUp = summary.getHeightUp() > 0 ? summary.getHeightUp() + "m" : "--";
        text.step = summary.getStep() > 0 ? summary.getStep() + "级" : "--";
        text.windLevel = WeatherFormatter.formatWindLevelWithDefault(summary.getWindLevel(), "--");
        text.feelingTemperature = WeatherFormatter.formatTemperature(summary.getFeelingTemperature());
        text.rainPeriod = StringUtils.isNotEmpty(summary.getRainPeriod()) ? summary.getRainPeriod() : "--";
        return text;
    }

    /** 行程相对 now 的日期标签 */
    public static String formatDayRelative(long dayStartMillis, long nowMillis) {
        if (DateUtil.isSameDay(dayStartMillis, nowMillis)) {
            return "今天";
        }
        // "Tomorrow" is tested by shifting now by a fixed 24 hours before the same-day check.
        if (DateUtil.isSameDay(dayStartMillis, nowMillis + 86400000L)) {
            return "明天";
        }
        // Later days combine the weekday and month-day text, falling back to month-day alone and
        // then to "--".
        String weekDay = DateUtil.getWeekDay(dayStartMillis);
        String monthDay = DateUtil.formatTime(dayStartMillis, "M月d日");
        if (StringUtils.isNotEmpty(weekDay) && StringUtils.isNotEmpty(monthDay)) {
            return weekDay + " " + monthDay;
        }
        return StringUtils.isNotEmpty(monthDay) ? monthDay : "--";
    }

    /** 针对指定时间戳格式化日期标签(今天/明天/M月d日) */
    public static String formatDayLabelAt(long timeMillis, long nowMillis) {
        if (timeMillis <= 0L) {
            return "--";
        }
        // A non-positive reference time falls back to the system clock.
        long referNow = nowMillis > 0 ? nowMillis : System.currentTimeMillis();
        if (DateUtil.isSameDay(timeMillis, referNow)) {
            return "今天";
        }
        if (DateUtil.isSameDay(timeMillis, referNow + 86400000L)) {
            return "明天";
        }
        String monthDay = DateUtil.formatTime(timeMillis, "M月d日");
        return StringUtils.isNotEmpty(monthDay) ? monthDay : "--";
    }

    /** 总时长格式化(如 全程3小时18分) */
    public static String formatTotalDuration(int totalDurationMinutes) {
        if (totalDurationMinutes <= 0) {
            return "--";
        }
        // Same split as formatDuration with a "全程" prefix, e.g. 198 gives "全程3小时18分".
        int hours = totalDurationMinutes / 60;
        int minutes = totalDurationMinutes % 60;
        if (hours > 0 && minutes > 0) {
            return String.format(Locale.getDefault(), "全程%d小时%d分", hours, minutes);
        }
        if (hours > 0) {
            return String.format(Locale.getDefault(), "全程%d小时", hours);
        }
        return String.format(Locale.getDefault(), "全程%d分", minutes);
    }

    private static String formatMinutesText(int minutes) {
        // Unlike formatDuration, zero minutes are kept: 120 gives "2小时0分钟" and 78 gives "1小时18分钟".
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** 路线摘要的格式化文本 */
    public static final class RouteSummaryText {
        /**
         * Every field defaults to "--", so an invalid summary still yields a complete placeholder
         * object.
         */
        public String distance = "--";
        public String heightUp = "--";
        public String step = "--";
        public String windLevel = "--";
        public String feelingTemperature = "--";
        public String rainPeriod = "--";
    }

    /** 各景点到达时间(HH:mm 文本与毫秒时间戳) */
    public static final class ArrivalTime {
        /**
         * HH:mm text in the default locale, formatted from the same instant as arrivalMillis.
         */
        private final String arrivalText;

        /**
         * buildArrivalLabel uses this instant to pick the day label (今天, 明天 or M月d日).
         */
        private final long arrivalMillis;

        public ArrivalTime(String text, long millis) {
            arrivalText = text;
            arrivalMillis = millis;
        }

        public long getArrivalMillis() {
            return arrivalMillis;
        }

        public String getArrivalText() {
            return arrivalText;
        }
    }
}
