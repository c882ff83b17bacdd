/*
 * Turns one weather response into display snapshots, one per requested city and style, and decides
 * whether a stored snapshot may still be shown or should be refreshed. fromResponse checks the
 * response against its request and pairs each requested area with exactly one matching city entry.
 * It then builds a snapshot for each style ID and keeps only those that pass isUsable. newer
 * merges two snapshots that share a getKey value. Callers then pass the current time and zone to
 * isUsable and shouldRefresh. Instances never change after construction, and only fromResponse and
 * newer create them.
 */
package com.zalrevio.widget.universal.widget4x2.data;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 保存同一天气请求返回的有效城市快照。
 */
public final class Universal4x2WidgetWeatherCache implements Serializable {

    /**
     * 天气展示缓存授权时长（24小时）。
     */
    public static final long DISPLAY_CACHE_LIMIT_MILLIS = 86400000L;

    /**
     * 天气刷新建议间隔（5分钟）。
     */
    public static final long REFRESH_INTERVAL_MILLIS = 300000L;

    /**
     * 当前缓存格式版本号。
     */
    private static final int FORMAT_VERSION = 1;
    /**
     * 缓存格式版本号。
     */
    private final int formatVersion;

    /**
     * 皮肤样式ID。
     */
    private final int styleId;

    /**
     * 城市快照。
     */
    private final Universal4x2WidgetWeatherRequest.Area area;

    /**
     * 业务日期。
     */
    private final String businessDate;

    /**
     * 业务时区ID。
     */
    private final String timeZoneId;

    /**
     * 服务端时间戳。
     */
    private final long serverTime;

    /**
     * 首次收到毫秒时间。
     */
    private final long firstReceivedMillis;

    /**
     * 最近刷新毫秒时间。
     */
    private final long lastRefreshMillis;

    /**
     * 城市天气数据。
     */
    private final DTOUniversalWidgetWeather.DTOCityWeather weather;

    /**
     * 创建天气缓存。
     *
     * @param styleId 样式ID
     * @param area 城市快照
     * @param businessDate 业务日期
     * @param timeZoneId 时区ID
     * @param serverTime 服务端时间
     * @param firstReceivedMillis 首次收到毫秒时间
     * @param lastRefreshMillis 最近刷新毫秒时间
     * @param weather 城市天气
     */
    private Universal4x2WidgetWeatherCache(int styleId, Universal4x2WidgetWeatherRequest.Area area,
            String businessDate, String timeZoneId, long serverTime, long firstReceivedMillis,
            long lastRefreshMillis, DTOUniversalWidgetWeather.DTOCityWeather weather) {
        // Stamps the current format. A snapshot restored by Java serialization keeps the value it
        // was written with, so isUsable rejects it once FORMAT_VERSION changes.
        this.formatVersion = FORMAT_VERSION;
        this.styleId = styleId;
        this.area = area;
        this.businessDate = businessDate;
        this.timeZoneId = timeZoneId;
        this.serverTime = serverTime;
        // fromResponse sets both refresh times to the same value; only newer can later raise
        // lastRefreshMillis above firstReceivedMillis.
        this.firstReceivedMillis = firstReceivedMillis;
        this.lastRefreshMillis = lastRefreshMillis;
        this.weather = weather;
    }

    /**
     * 从网络响应构建可保存的有效城市缓存；单个城市缺失或重复不影响其他城市保存。
     *
     * @param request 请求
     * @param response 响应
     * @param receivedMillis 收到毫秒时间
     * @param currentZone 当前时区
     * @return 缓存列表
     */
    public static List<Universal4x2WidgetWeatherCache> fromResponse(
            Universal4x2WidgetWeatherRequest request, DTOUniversalWidgetWeather response,
            long receivedMillis, TimeZone currentZone) {
        // Because && binds tighter than ||, the style test rejects a response only when its style
        // is non-zero and differs from the request's, so a response style of 0 is accepted for any
        // request. Any failure here returns an empty list rather than partial caches, including a
        // request whose business day has already passed at receivedMillis.
        if (!request.isValidAt(receivedMillis, currentZone) || !DTOBaseModel.isValidate(response)
                || response.getStyleId().intValue() != 0
                && response.getStyleId().intValue() != request.getStyleId()) {
            return Collections.emptyList();
        }
        List<Universal4x2WidgetWeatherCache> caches = new ArrayList<>();
        for (Universal4x2WidgetWeatherRequest.Area area : request.getAreas()) {
            // Scans the whole list instead of stopping at the first hit, so that duplicate entries
            // are counted.
            DTOUniversalWidgetWeather.DTOCityWeather matchedWeather = null;
            int matchedCount = 0;
            for (DTOUniversalWidgetWeather.DTOCityWeather cityWeather : response.getList()) {
                if (matches(area, cityWeather)) {
                    matchedWeather = cityWeather;
                    matchedCount++;
                }
            }
            // Zero matches, or two or more entries with the same area ID and type, skip only this
            // area; the other areas are still cached.
            if (matchedCount != 1) {
                continue;
            }
            // A request with style 0 expands to every registered skin, so one matched city yields
            // one snapshot per skin. Each snapshot gets receivedMillis as both its first-received
            // and last-refresh time.
            for (int styleId : request.getStyleIds()) {
                Universal4x2WidgetWeatherCache cache = new Universal4x2WidgetWeatherCache(styleId, area,
                        request.getBusinessDate(), request.getTimeZoneId(), response.getServerTime(),
                        receivedMillis, receivedMillis, matchedWeather);
                // Filtering through isUsable drops snapshots whose style has no skin or whose area
                // is unavailable, so callers never get one that display would reject.
                if (cache.isUsable(receivedMillis, currentZone)) {
                    caches.add(cache);
                }
            }
        }
        return Collections.unmodifiableList(caches);
    }

    /**
     * 判断响应城市是否命中快照。
     *
     * @param area 城市快照
     * @param weather 城市天气
     * @return true 表示命中
     */
    private static boolean matches(Universal4x2WidgetWeatherRequest.Area area,
            DTOUniversalWidgetWeather.DTOCityWeather weather) {
        // Identity is only the network area ID and type; the Area's display name and coordinates
        // are not compared.
        return DTOBaseModel.isValidate(weather) && DTOBaseModel.isValidate(weather.getAreaInfo())
                && weather.getAreaInfo().getAreaId() == area.getNetAreaId()
                && weather.getAreaInfo().getAreaType() == area.getNetAreaType();
    }

    /**
     * 选择同城市多个请求窗口中更新的缓存；服务端时间相同时保留首次收到较早的缓存，并取较晚的刷新时间。
     *
     * @param current 当前缓存
     * @param candidate 候选缓存
     * @return 更新后的缓存
     */
    public static Universal4x2WidgetWeatherCache newer(Universal4x2WidgetWeatherCache current,
            Universal4x2WidgetWeatherCache candidate) {
        // A null current means nothing is stored yet, so the candidate is returned as is. The
        // candidate is dereferenced below, so it must not be null.
        if (current == null) {
            return candidate;
        }
        // Merging is defined only for the same style, area, business date and zone, as encoded by
        // getKey.
        if (!current.getKey().equals(candidate.getKey())) {
            throw new IllegalArgumentException("不同天气身份不能合并");
        }
        // A later server timestamp always wins, whatever the local receive times are.
        if (candidate.serverTime > current.serverTime) {
            return candidate;
        }
        if (candidate.serverTime != current.serverTime) {
            return current;
        }
        // With equal server times, the snapshot received first is kept (ties go to current) and it
        // takes the later refresh time. Example: current first=10 last=50 and candidate first=20
        // last=80 give current's data with first=10 and last=80, built as a new instance because
        // 50 differs from 80.
        Universal4x2WidgetWeatherCache selected = candidate.firstReceivedMillis < current.firstReceivedMillis
                ? candidate : current;
        long lastRefreshMillis = Math.max(current.lastRefreshMillis, candidate.lastRefreshMillis);
        // Returns the existing object when its refresh time already equals the maximum, so no new
        // instance is built.
        if (selected.lastRefreshMillis == lastRefreshMillis) {
            return selected;
        }
        return new Universal4x2WidgetWeatherCache(selected.styleId, selected.area, selected.businessDate,
                selected.timeZoneId, selected.serverTime, selected.firstReceivedMillis, lastRefreshMillis,
                selected.weather);
    }

    /**
     * 获取城市快照。
     *
     * @return 城市快照
     */
    public Universal4x2WidgetWeatherRequest.Area getArea() {
        return area;
    }

    /**
     * 获取业务日期。
     *
     * @return 业务日期字符串
     */
    public String getBusinessDate() {
        return businessDate;
    }

    /**
     * 获取指定业务日期的天气详情。日期、时区、结构或同日期多记录非法时不返回该城市天气。
     *
     * @param date 业务日期
     * @return 天气详情
     */
    @Nullable
    public DTOUniversalWidgetWeather.DTODailyWeather getDailyWeather(String date) {
        // The argument must be a real yyyy-MM-dd calendar day in this snapshot's zone; entries
        // whose date does not equal it are skipped.
        if (!Universal4x2WidgetWeatherRequest.isValidDate(date, timeZoneId) || !DTOBaseModel.isValidate(weather)
                || weather.getDailyWeather() == null) {
            return null;
        }
        DTOUniversalWidgetWeather.DTODailyWeather selected = null;
        for (DTOUniversalWidgetWeather.DTODailyWeather daily : weather.getDailyWeather()) {
            if (!DTOBaseModel.isValidate(daily) || !date.equals(daily.getDate())) {
                continue;
            }
            // A second valid entry for the same date makes the day ambiguous, so the result is
            // null rather than either entry.
            if (selected != null) {
                return null;
            }
            selected = daily;
        }
        return selected;
    }

    /**
     * 获取首次收到时间。
     *
     * @return 毫秒时间
     */
    public long getFirstReceivedMillis() {
        return firstReceivedMillis;
    }

    /**
     * 获取稳定缓存键。
     *
     * @return 缓存键
     */
    public String getKey() {
        // serverTime, the receive times and the weather are not part of the key, so two responses
        // for the same city, style and day share one key, which newer requires.
        return Universal4x2WidgetWeatherRequest.buildCacheKey(styleId, area, businessDate, timeZoneId);
    }

    /**
     * 获取最近刷新时间。
     *
     * @return 毫秒时间
     */
    public long getLastRefreshMillis() {
        return lastRefreshMillis;
    }

    /**
     * 获取服务端时间。
     *
     * @return 服务端时间戳
     */
    public long getServerTime() {
        return serverTime;
    }

    /**
     * 获取样式ID。
     *
     * @return 皮肤样式ID。
     */
    public int getStyleId() {
        return styleId;
    }

    /**
     * 获取城市天气。
     *
     * @return 城市天气
     */
    public DTOUniversalWidgetWeather.DTOCityWeather getWeather() {
        return weather;
    }

    /**
     * 判断缓存是否仍可授权展示。
     *
     * @param currentMillis 当前毫秒时间
     * @param currentZone 当前业务时区
     * @return true 表示绝对时限和结构均有效
     */
    public boolean isUsable(long currentMillis, TimeZone currentZone) {
        // Every condition must hold. The zone must be the one the snapshot was created in. The
        // receive and refresh times must be in order and no later than now. The last refresh must
        // be at most 24 hours old and must fall on the business date in that zone. Example: a
        // refresh at 23:00 on the business date is still usable at 01:00 the next day, because its
        // age is 2 hours and its date still matches.
        if (formatVersion != FORMAT_VERSION
                || Universal4x2WidgetSkinRegistry.getSkinByStyleId(styleId) == null
                || area == null || !area.isAvailable()
                || currentZone == null || !currentZone.getID().equals(timeZoneId)
                || serverTime <= 0L || firstReceivedMillis <= 0L
                || firstReceivedMillis > currentMillis
                || lastRefreshMillis < firstReceivedMillis
                || lastRefreshMillis > currentMillis
                || currentMillis - lastRefreshMillis > DISPLAY_CACHE_LIMIT_MILLIS
                || !Universal4x2WidgetWeatherRequest.formatDate(lastRefreshMillis, timeZoneId).equals(businessDate)) {
            return false;
        }
        // Finally, the stored weather must still be valid and must carry the snapshot's network
        // area ID and type.
        return matches(area, weather);
    }

    /**
     * 判断是否建议刷新。
     *
     * @param currentMillis 当前毫秒时间
     * @param currentZone 当前业务时区
     * @return true 表示需要刷新
     */
    public boolean shouldRefresh(long currentMillis, TimeZone currentZone) {
        // Unlike isUsable, this also checks the current date, so the 01:00 case above is usable
        // yet due for refresh. Otherwise a refresh is due once 300000 ms have passed, for example
        // with the last refresh at 10:00:00 and now at 10:05:00.
        return !isUsable(currentMillis, currentZone)
                || !Universal4x2WidgetWeatherRequest.formatDate(currentMillis, timeZoneId).equals(businessDate)
                || currentMillis - lastRefreshMillis >= REFRESH_INTERVAL_MILLIS;
    }
}
