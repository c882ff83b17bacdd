/*
 * Groups up to five checked city snapshots with a style ID, the caller's time zone and the
 * business date derived from it. It supplies the parameters, cache keys and signature for a
 * weather fetch. createRequests merges and de-duplicates two preview lists and splits them into
 * batches of five with style 0, which getStyleIds expands to every skin. Network parameters come
 * from getUniqueAreas, which collapses areas sharing a network ID and type. Per-city keys,
 * signatures and slot counts use the full area list. isValidAt and matchesCurrentAreas let callers
 * check that a request still fits the current day and menu before its response is cached.
 */
package com.zalrevio.widget.universal.widget4x2.data;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 最多五座城市的天气请求分组。
 */
public final class Universal4x2WidgetWeatherRequest {

    /**
     * 默认卡片皮肤样式ID。
     */
    public static final int DEFAULT_STYLE_ID = 1;
    /**
     * 皮肤样式ID。
     */
    private final int styleId;

    /**
     * 城市快照列表。
     */
    private final List<Area> areas;

    /**
     * 业务时区ID。
     */
    private final String timeZoneId;

    /**
     * 业务日期。
     */
    private final String businessDate;

    /**
     * 创建一个请求批次。
     *
     * @param styleId 样式ID
     * @param areas 城市快照
     * @param currentMillis 当前毫秒
     * @param currentZone 当前时区
     */
    public Universal4x2WidgetWeatherRequest(int styleId, List<Area> areas, long currentMillis,
            TimeZone currentZone) {
        // Rejects more than five areas, a non-positive time or a missing zone; an empty area list
        // passes.
        if (!Universal4x2WidgetSkinRegistry.isValidStyleId(styleId)
                || areas == null || areas.size() > 5
                || currentMillis <= 0L || currentZone == null) {
            throw new IllegalArgumentException("天气请求不合法");
        }
        for (int index = 0; index < areas.size(); index++) {
            Area area = areas.get(index);
            // Area.equals compares only the city and the network ID and type, so two entries that
            // differ only in name or coordinates count as duplicates. Two different cities that
            // share one network ID are allowed.
            if (area == null || !area.isAvailable() || areas.subList(0, index).contains(area)) {
                throw new IllegalArgumentException("请求城市缺失、非法或重复");
            }
        }
        this.styleId = styleId;
        // Copied into a new list so later changes to the caller's list do not alter the request.
        this.areas = Collections.unmodifiableList(new ArrayList<>(areas));
        this.timeZoneId = currentZone.getID();
        // The business date is fixed here; isValidAt later compares it with the date of the
        // current time in the same zone.
        this.businessDate = formatDate(currentMillis, timeZoneId);
    }

    /**
     * 构建直接城市缓存键，包含样式、城市身份和日期，不依赖键分隔符转义。
     *
     * @param styleId 样式ID
     * @param area 城市快照
     * @param businessDate 业务日期
     * @param timeZoneId 时区ID
     * @return 稳定缓存键
     */
    static String buildCacheKey(int styleId, Area area, String businessDate, String timeZoneId) {
        Universal4x2WidgetSettings.City city = area.getCity();
        // Each field is written as :length:value, so adjacent fields cannot run together: area ID
        // "1" followed by type "23" gives :1:1:2:23, while "12" then "3" gives :2:12:1:3. The key
        // holds both the menu city identity and the network identity, plus the date and zone.
        return "universal_weather_v1_style" + styleId
                + lengthPrefixed(city.getAreaId()) + lengthPrefixed(String.valueOf(city.getAreaType()))
                + lengthPrefixed(city.getAoiId()) + lengthPrefixed(String.valueOf(area.getNetAreaId()))
                + lengthPrefixed(String.valueOf(area.getNetAreaType()))
                + lengthPrefixed(businessDate) + lengthPrefixed(timeZoneId);
    }

    /**
     * 构建当前默认卡片皮肤ID的缓存键。
     *
     * @param area 城市快照
     * @param businessDate 业务日期
     * @param timeZoneId 时区ID
     * @return 稳定缓存键
     */
    static String buildDefaultCacheKey(Area area, String businessDate, String timeZoneId) {
        // Always uses style 1, whatever the style of any request.
        return buildCacheKey(DEFAULT_STYLE_ID, area, businessDate, timeZoneId);
    }

    /**
     * 获取去重城市快照的坐标参数。
     *
     * @param isLongitude 是否经度
     * @return 坐标参数列表
     */
    private List<String> getCoordinateParams(boolean isLongitude) {
        List<String> params = new ArrayList<>();
        // Iterates the unique areas, so the coordinate lists line up by position with
        // getNetAreaIds and getAreaNames.
        for (Area area : getUniqueAreas()) {
            params.add(area.getCoordinateParam(isLongitude));
        }
        return Collections.unmodifiableList(params);
    }

    /**
     * 将多个城市预览请求按稳定顺序分批，单组不超过五座城市。
     *
     * @param firstAreas 首屏预览城市快照列表
     * @param secondAreas 后续预览城市快照列表
     * @param currentMillis 当前毫秒
     * @param currentZone 当前时区
     * @return 请求批次列表
     */
    public static List<Universal4x2WidgetWeatherRequest> createRequests(
            List<Area> firstAreas, List<Area> secondAreas, long currentMillis,
            TimeZone currentZone) {
        // Both lists are required, but either may be empty; two empty lists produce no requests.
        if (firstAreas == null || secondAreas == null) {
            throw new IllegalArgumentException("预览城市列表不能为空");
        }
        List<Area> uniqueAreas = new ArrayList<>();
        // First-screen areas come first and keep their order, so they fill the earliest batches.
        // An area repeated in either list is kept only at its first position.
        for (List<Area> areas : Arrays.asList(firstAreas, secondAreas)) {
            for (Area area : areas) {
                if (area == null || !area.isAvailable()) {
                    throw new IllegalArgumentException("预览城市不合法");
                }
                if (!uniqueAreas.contains(area)) {
                    uniqueAreas.add(area);
                }
            }
        }
        List<Universal4x2WidgetWeatherRequest> requests = new ArrayList<>();
        // Splits the areas into batches of five: seven unique areas give one request with areas 0
        // to 4 and one with areas 5 and 6. Style 0 makes the caches built from each response cover
        // every skin. All batches share currentMillis, so they carry the same business date.
        for (int offset = 0; offset < uniqueAreas.size();
                offset += 5) {
            requests.add(new Universal4x2WidgetWeatherRequest(
                    0,
                    uniqueAreas.subList(offset, Math.min(offset
                            + 5, uniqueAreas.size())),
                    currentMillis, currentZone));
        }
        return Collections.unmodifiableList(requests);
    }

    /**
     * 按业务时区格式化日期。
     *
     * @param timestampMillis 时间戳毫秒
     * @param timeZoneId 时区ID
     * @return yyyy-MM-dd
     */
    public static String formatDate(long timestampMillis, String timeZoneId) {
        // Creates a new formatter on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe. Locale.US keeps the digits ASCII. TimeZone.getTimeZone falls back to
        // GMT for an unknown zone ID.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(timestampMillis));
    }

    /**
     * 校验业务日期字段是否是真实存在的日历日期。
     *
     * @param date 业务日期
     * @param timeZoneId 业务时区ID
     * @return true 表示日期可用
     */
    static boolean isValidDate(String date, String timeZoneId) {
        // The regex requires exactly four, two and two digits, a shape the parser alone would not
        // enforce.
        if (date == null || !date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // Non-lenient parsing rejects a day past the end of its month instead of rolling it over,
        // and the index check rejects trailing text.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(date, position) != null && position.getIndex() == date.length();
    }

    /**
     * 获取按网络身份去重后的稳定城市快照。
     *
     * @return 城市快照列表
     */
    private List<Area> getUniqueAreas() {
        Map<String, Area> uniqueAreas = new LinkedHashMap<>();
        for (Area area : areas) {
            // Areas of different cities that resolve to the same network ID and type are sent
            // once. The first one's name and coordinates stand for the group.
            String key = area.getNetAreaId() + ":" + area.getNetAreaType();
            if (!uniqueAreas.containsKey(key)) {
                uniqueAreas.put(key, area);
            }
        }
        return new ArrayList<>(uniqueAreas.values());
    }

    /**
     * 输出长度前缀字段。
     *
     * @param value 待编码的字段值
     * @return 长度前缀字符串
     */
    private static String lengthPrefixed(String value) {
        return ":" + value.length() + ":" + value;
    }

    /**
     * 获取请求城市快照列表。
     *
     * @return 城市快照列表
     */
    public List<Area> getAreas() {
        return areas;
    }

    /**
     * 获取网络城市ID。
     *
     * @return 网络城市ID列表
     */
    public List<String> getNetAreaIds() {
        // IDs, names, types and coordinates all come from the same de-duplicated sequence, so
        // their entries match by position.
        List<String> ids = new ArrayList<>();
        for (Area area : getUniqueAreas()) {
            ids.add(String.valueOf(area.getNetAreaId()));
        }
        return Collections.unmodifiableList(ids);
    }

    /**
     * 获取城市名称列表。
     *
     * @return 城市名称列表
     */
    public List<String> getAreaNames() {
        List<String> names = new ArrayList<>();
        for (Area area : getUniqueAreas()) {
            names.add(area.getAreaName());
        }
        return Collections.unmodifiableList(names);
    }

    /**
     * 获取网络城市类型。
     *
     * @return 网络城市类型
     */
    public List<String> getNetAreaTypes() {
        List<String> types = new ArrayList<>();
        for (Area area : getUniqueAreas()) {
            types.add(String.valueOf(area.getNetAreaType()));
        }
        return Collections.unmodifiableList(types);
    }

    /**
     * 返回业务日期。
     *
     * @return 业务日期字符串
     */
    public String getBusinessDate() {
        return businessDate;
    }

    /**
     * 获取需要缓存的样式ID；未指定样式时返回全部皮肤样式。
     *
     * @return 样式ID列表
     */
    public List<Integer> getStyleIds() {
        // Style 0 stands for no specific style and expands to every skin in declaration order; any
        // other value is returned alone.
        if (styleId != 0) {
            return Collections.singletonList(styleId);
        }
        List<Integer> styleIds = new ArrayList<>();
        for (Universal4x2WidgetSkinRegistry.Skin skin : Universal4x2WidgetSkinRegistry.Skin.values()) {
            styleIds.add(skin.getStyleId());
        }
        return Collections.unmodifiableList(styleIds);
    }

    /**
     * 计算缓存槽位数量。
     *
     * @return 城市数量 * 样式数量
     */
    public int getTotalSlotCount() {
        // Counts every area, including ones that share a network ID: five areas with style 0 and
        // three registered skins give 15 slots.
        return areas.size() * getStyleIds().size();
    }

    /**
     * 获取经度列表。
     *
     * @return 经度字符串列表
     */
    public List<String> getCoordinateLongitudes() {
        return getCoordinateParams(true);
    }

    /**
     * 获取纬度列表。
     *
     * @return 纬度字符串列表
     */
    public List<String> getCoordinateLatitudes() {
        return getCoordinateParams(false);
    }

    /**
     * 构建请求签名，包含样式、逐城市缓存键、去重请求坐标、日期和时区。
     *
     * @return 请求签名字符串
     */
    public String buildRequestSignature() {
        // Names and coordinates are added because Area.equals and the cache keys ignore them, so
        // requests that differ only there still get different signatures. Coordinates are taken
        // from the unique areas, the same ones used for the coordinate parameters.
        StringBuilder builder = new StringBuilder("request:").append(styleId);
        for (Area area : areas) {
            builder.append(lengthPrefixed(buildCacheKey(styleId, area, businessDate, timeZoneId)))
                    .append(lengthPrefixed(area.getAreaName()));
        }
        for (Area area : getUniqueAreas()) {
            builder.append(lengthPrefixed(area.getCoordinateParam(true)))
                    .append(lengthPrefixed(area.getCoordinateParam(false)));
        }
        return builder.append(lengthPrefixed(businessDate))
                .append(lengthPrefixed(timeZoneId)).toString();
    }

    /**
     * 获取请求样式ID。
     *
     * @return 皮肤样式ID。
     */
    public int getStyleId() {
        return styleId;
    }

    /**
     * 判断请求日期是否仍属于当前业务日。
     *
     * @param currentMillis 当前毫秒时间
     * @param currentZone 当前业务时区
     * @return true 表示请求仍可启动
     */
    public boolean isValidAt(long currentMillis, TimeZone currentZone) {
        // Turns false once the device zone changes or the date in the stored zone moves past
        // businessDate, even if less than 24 hours have passed.
        return currentMillis > 0L && currentZone != null
                && timeZoneId.equals(currentZone.getID())
                && businessDate.equals(formatDate(currentMillis, timeZoneId));
    }

    /**
     * 获取业务时区ID。
     *
     * @return 时区ID
     */
    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * 判断请求城市是否仍是当前菜单中的同一城市身份和网络坐标。
     *
     * @param menuAreas 当前菜单城市列表
     * @return true 表示当前城市仍允许授权展示
     */
    public boolean matchesCurrentAreas(List<DBMenuArea> menuAreas) {
        // With no menu data there is nothing to contradict the request, so it counts as matching.
        if (menuAreas == null || menuAreas.isEmpty()) {
            return true;
        }
        for (Area requestArea : areas) {
            boolean matched = false;
            for (DBMenuArea menuArea : menuAreas) {
                if (menuArea == null) {
                    continue;
                }
                Universal4x2WidgetSettings.City currentCity = new Universal4x2WidgetSettings.City(
                        menuArea.getAreaId(), menuArea.getAreaType(), menuArea.getAoiId());
                // Each menu entry is first matched to a request area by city identity: area ID,
                // type and AOI ID.
                if (!requestArea.getCity().equals(currentCity)) {
                    continue;
                }
                // Rebuilds an Area from the menu's current network ID, type and coordinates so it
                // can be compared with the request's. The name is left empty because the
                // comparison does not use it.
                Area currentArea = new Area(requestArea.getCity(), menuArea.getRealNetAreaId(),
                        menuArea.getRealNetAreaType(), "", menuArea.getLongitude(), menuArea.getLatitude());
                // Coordinates are compared as getCoordinateParam strings, the form the parameters
                // use, so 0.0 and -0.0 count as equal. The first menu entry with the same city
                // decides, and any change there fails the whole request.
                if (!requestArea.equals(currentArea)
                        || !requestArea.getCoordinateParam(true)
                                .equals(currentArea.getCoordinateParam(true))
                        || !requestArea.getCoordinateParam(false)
                                .equals(currentArea.getCoordinateParam(false))) {
                    return false;
                }
                matched = true;
                break;
            }
            // A request area with no matching city in a non-empty menu also fails the check.
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断请求是否至少包含一座带坐标的城市。
     *
     * @return true 表示至少有一座带坐标的城市
     */
    public boolean hasAnyCoordinate() {
        // One area with a non-zero longitude or latitude is enough.
        for (Area area : areas) {
            if (area.hasCoordinate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络城市快照。
     */
    public static final class Area extends DTOBaseModel {
        private final Universal4x2WidgetSettings.City city;
        private final int netAreaId;
        private final int netAreaType;
        /**
         * Transient, like areaName, so default serialization skips it; it also plays no part in
         * equals or hashCode.
         */
        private final transient double longitude;
        private final transient double latitude;

        /**
         * 创建无展示名称的网络城市快照。
         *
         * @param city 城市身份
         * @param netAreaId 网络城市ID
         * @param netAreaType 网络城市类型
         */
        public Area(Universal4x2WidgetSettings.City city, int netAreaId, int netAreaType) {
            this(city, netAreaId, netAreaType, "");
        }

        /**
         * Equality uses the city identity plus the network ID and type and ignores name and
         * coordinates. contains checks and de-duplication therefore treat such snapshots as one
         * area; hashCode uses the same three fields.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Area)) {
                return false;
            }
            Area area = (Area) other;
            return Objects.equals(city, area.city)
                    && netAreaId == area.netAreaId && netAreaType == area.netAreaType;
        }

        private final transient String areaName;
        /**
         * 获取展示名称。
         *
         * @return 城市名称
         */
        public String getAreaName() {
            // An instance restored by serialization has this transient field unset, so null is
            // mapped to an empty string here as well as in the constructor.
            return areaName == null ? "" : areaName;
        }

        /**
         * 获取城市身份。
         *
         * @return 城市身份
         */
        public Universal4x2WidgetSettings.City getCity() {
            return city;
        }

        /**
         * 获取坐标参数。
         *
         * @param longitude 是否是经度
         * @return 字符串
         */
        public String getCoordinateParam(boolean longitude) {
            double value = longitude ? this.longitude : latitude;
            // Zero is written as "0" instead of "0.0", and since -0.0 == 0D, negative zero also
            // becomes "0". Other values use Double.toString, so 116.4 stays "116.4".
            return value == 0D ? "0" : String.valueOf(value);
        }

        /**
         * 获取网络城市ID。
         *
         * @return 网络城市ID
         */
        public int getNetAreaId() {
            return netAreaId;
        }

        /**
         * 获取网络城市类型。
         *
         * @return 网络城市类型
         */
        public int getNetAreaType() {
            return netAreaType;
        }

        /**
         * 判断是否有坐标参数。
         *
         * @return true 表示经度或纬度不为0
         */
        public boolean hasCoordinate() {
            return longitude != 0D || latitude != 0D;
        }

        @Override
        public int hashCode() {
            return Objects.hash(city, netAreaId, netAreaType);
        }

        @Override
        public boolean isAvailable() {
            // Only the city and a positive network ID are required; the network type and
            // coordinates are not checked.
            return isValidate(city) && netAreaId > 0;
        }

        /**
         * 创建带展示名称、无坐标的网络城市快照。
         *
         * @param city 城市身份
         * @param netAreaId 网络城市ID
         * @param netAreaType 网络城市类型
         * @param areaName 展示名称
         */
        public Area(Universal4x2WidgetSettings.City city, int netAreaId,
                int netAreaType, String areaName) {
            this(city, netAreaId, netAreaType, areaName, 0D, 0D);
        }

        /**
         * The other two constructors delegate here with an empty name and zero coordinates, which
         * hasCoordinate treats as having no coordinate.
         */
        public Area(Universal4x2WidgetSettings.City city, int netAreaId, int netAreaType,
                String areaName, double longitude, double latitude) {
            this.city = city;
            this.netAreaId = netAreaId;
            this.netAreaType = netAreaType;
            this.areaName = areaName == null ? "" : areaName;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
