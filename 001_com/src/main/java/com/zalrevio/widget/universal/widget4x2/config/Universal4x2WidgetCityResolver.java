/*
 * Decides which of the app's menu cities a 4x2 widget shows, and builds weather request snapshots
 * from that choice. Menu areas from AqiDetailData become deduplicated City keys.
 * retainAvailableCities drops manually chosen cities that no longer exist, and the single, double
 * and multi resolvers fill in automatic choices. createWeatherRequest picks a builder from the
 * skin for the style id; each builder maps its cities back to menu areas through toWeatherAreas.
 * syncCitiesAfterChange and clearCityAt rewrite stored settings after the city list or one slot
 * changes.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.AqiDetailData;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings.City;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 城市决策器，维护“未手动选城自动跟随 / 手动选城后只在支持城市中兜底”的语义。
 */
public final class Universal4x2WidgetCityResolver {
    private static final String LOG_TAG = "Universal4x2WidgetCityResolver";

    /**
     * Never instantiated; every member is static.
     */
    private Universal4x2WidgetCityResolver() {
    }

    /**
     * Deleted cities are removed first. A manual, initialized selection is kept as it stands;
     * otherwise the slots are filled from the front of the app list.
     */
    public static Universal4x2WidgetSettings resolveMultiCities(
            Universal4x2WidgetSettings settings,
            List<City> cities
    ) {
        Universal4x2WidgetSettings available = retainAvailableCities(settings, cities);
        if (available.isMultiCitiesManual() && available.isMultiCityInitialized()) {
            return available;
        }
        // Caps at five without overrunning short lists: with 7 cities the slots get cities 0 to 4,
        // with 3 cities only those 3.
        int end = Math.min(cities.size(), 5);
        return available.withResolvedMultiCities(cities.subList(0, end));
    }

    /**
     * 清空第 {@code index} 个地区格的城市设置。
     * <p>把第 {@code index} 位设为 {@code null}，其余槽位保持不变；若本来就是空，保持原设置。
     *
     * <p>双地区组件走旧双城字段 {@code doubleCities[index]}，多地区组件走 {@code multiCities[index]}。
     *
     * @param settings 当前设置
     * @param index    地区格编号 0-based（双地区 0~1，多地区 0~4）
     * @param cities   应用内城市列表
     * @return 清空该格后的设置；非多/双地区皮肤时保持原设置
     * @throws IllegalArgumentException 编号越界
     */
    public static Universal4x2WidgetSettings clearCityAt(
            Universal4x2WidgetSettings settings,
            int index,
            List<DBMenuArea> cities
    ) {
        // A missing skin, or a single-city skin, returns the input unchanged without checking the
        // index.
        Universal4x2WidgetSkinRegistry.Skin skin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
        if (skin == null || !(skin.isMultiCity() || skin.isLegacyDoubleCity())) {
            return settings;
        }
        boolean isDouble = skin.isLegacyDoubleCity();
        int max = isDouble ? 2 : 5;
        if (index < 0 || index >= max) {
            throw new IllegalArgumentException("地区编号无效");
        }
        // Clears against the resolved list rather than the raw stored slots, so in automatic mode
        // the cities currently displayed are written back with one slot emptied.
        List<City> normalized = new ArrayList<>(
                isDouble ? resolveDoubleCities(settings, cities) : resolveMultiCities(settings, toCities(cities)).getMultiCities()
        );
        // Resolved lists can be shorter than the slot count because trailing nulls are trimmed.
        // For example, with two resolved multi cities and index 3, the settings come back
        // unchanged.
        if (index < normalized.size() && normalized.get(index) != null) {
            normalized.set(index, null);
            settings = isDouble ? settings.withDoubleCities(normalized) : settings.withMultiCities(normalized);
        }
        return settings;
    }

    /**
     * Resolves at most one city for the default style (id 1) and wraps it in a request. The
     * fallback city comes from the stored reminder city or from the first area flagged as default.
     */
    public static Universal4x2WidgetWeatherRequest createDefaultWeatherRequest(
            Universal4x2WidgetSettings settings,
            long nowMillis
    ) {
        if (settings == null || !settings.isValid() || settings.getStyleId() != 1) {
            throw new IllegalArgumentException("当前天气链路仅支持默认款");
        }
        List<DBMenuArea> cities = AqiDetailData.getInstance().loadAllMenuAreas(false);
        List<City> appCities = toCities(cities);
        PrefsHelper prefs = PrefsHelper.getInstance();
        City reminderCity = findCity(
                appCities,
                prefs.getString("widget_changed_city"),
                prefs.getString("widget_changed_city_aoi", "0")
        );
        // When several areas are flagged as default, the first one wins.
        City defaultCity = null;
        for (DBMenuArea area : cities) {
            if (area != null && area.isDefault()) {
                defaultCity = toCity(area);
                break;
            }
        }
        City selectedCity = resolveSingleCity(settings, appCities, defaultCity, reminderCity);
        // If no city is resolved, the request carries an empty area list instead of failing.
        List<City> selected = selectedCity == null ? Collections.emptyList() : Collections.singletonList(selectedCity);
        List<Universal4x2WidgetWeatherRequest.Area> areas = toWeatherAreas(selected, cities);
        Trace.log(
                LOG_TAG,
                "createDefaultWeatherRequest：生成默认款请求快照，手动选城="
                        + settings.isSingleCityManual()
                        + "，城市数="
                        + areas.size()
        );
        // The style id is fixed at 1, matching the guard at the top.
        return new Universal4x2WidgetWeatherRequest(
                1,
                areas,
                nowMillis,
                TimeZone.getDefault()
        );
    }

    /**
     * Null slots in the double list are skipped by toWeatherAreas, so this request can carry fewer
     * than two areas.
     */
    private static Universal4x2WidgetWeatherRequest createLegacyDoubleCityRequest(
            Universal4x2WidgetSettings settings,
            long nowMillis
    ) {
        List<DBMenuArea> cities = AqiDetailData.getInstance().loadAllMenuAreas(false);
        return new Universal4x2WidgetWeatherRequest(
                settings.getStyleId(),
                toWeatherAreas(resolveDoubleCities(settings, cities), cities),
                nowMillis,
                TimeZone.getDefault()
        );
    }

    private static Universal4x2WidgetWeatherRequest createMultiCityRequest(
            Universal4x2WidgetSettings settings,
            long nowMillis
    ) {
        List<DBMenuArea> cities = AqiDetailData.getInstance().loadAllMenuAreas(false);
        Universal4x2WidgetSettings resolved = resolveMultiCities(settings, toCities(cities));
        return new Universal4x2WidgetWeatherRequest(
                settings.getStyleId(),
                toWeatherAreas(resolved.getMultiCities(), cities),
                nowMillis,
                TimeZone.getDefault()
        );
    }

    /**
     * The legacy double check runs first, so a skin that reports both kinds takes the double-city
     * path. Any other skin falls through to the single-city builder.
     */
    public static Universal4x2WidgetWeatherRequest createWeatherRequest(
            Universal4x2WidgetSettings settings,
            long nowMillis
    ) {
        if (settings == null || !settings.isValid()) {
            throw new IllegalArgumentException("天气草稿不合法");
        }
        Universal4x2WidgetSkinRegistry.Skin skin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
        if (skin.isLegacyDoubleCity()) {
            return createLegacyDoubleCityRequest(settings, nowMillis);
        }
        if (skin.isMultiCity()) {
            return createMultiCityRequest(settings, nowMillis);
        }
        return createSingleCityRequest(settings, nowMillis);
    }

    /**
     * Reuses the default builder by passing a copy with style id 1 so it passes that builder's
     * style guard. The resulting areas are then rewrapped under the real style id.
     */
    private static Universal4x2WidgetWeatherRequest createSingleCityRequest(
            Universal4x2WidgetSettings settings,
            long nowMillis
    ) {
        Universal4x2WidgetWeatherRequest defaultRequest = createDefaultWeatherRequest(
                settings.withStyleId(1),
                nowMillis
        );
        return new Universal4x2WidgetWeatherRequest(
                settings.getStyleId(),
                defaultRequest.getAreas(),
                nowMillis,
                TimeZone.getDefault()
        );
    }

    /**
     * A null or empty aoi id is treated as "0", the same default used when reading the
     * preferences. Area type is not compared, so the first city with a matching area id and aoi id
     * wins; null means no match.
     */
    static City findCity(List<City> cities, String areaId, String aoiId) {
        String normalizedAoiId = aoiId == null || aoiId.isEmpty()
                ? "0"
                : aoiId;
        for (City city : cities) {
            if (city.getAreaId().equals(areaId)
                    && city.getAoiId().equals(normalizedAoiId)) {
                return city;
            }
        }
        return null;
    }

    /**
     * 根据天气请求中的地区快照，从当前应用内城市数据中精确找回用户设置的地区展示名。
     *
     * @param requestArea 天气请求快照中的地区信息
     * @return 用户设置名称，找不到完全匹配项时返回 null
     */
    public static String getDisplayedAreaName(Universal4x2WidgetWeatherRequest.Area requestArea) {
        // A match needs the same City key plus the same net area id and type. A snapshot taken
        // before an area's net id changed therefore finds nothing.
        if (requestArea == null) {
            return null;
        }
        List<DBMenuArea> cities = AqiDetailData.getInstance().loadAllMenuAreas(false);
        for (DBMenuArea area : cities) {
            if (area != null
                    && requestArea.getCity().equals(toCity(area))
                    && area.getRealNetAreaId() == requestArea.getNetAreaId()
                    && area.getRealNetAreaType() == requestArea.getNetAreaType()) {
                return area.getWidgetDisplayedName();
            }
        }
        return null;
    }

    /**
     * The list is deduplicated and unmodifiable, as built by toCities.
     */
    public static List<City> loadAppCities() {
        List<City> cities = toCities(AqiDetailData.getInstance().loadAllMenuAreas(false));
        Trace.log(LOG_TAG, "loadAppCities：读取完成，城市数=" + cities.size());
        return cities;
    }

    /**
     * Builds settings from the old 4x2 clock widget preferences. The city is looked up from the
     * "_1" id and aoi keys, and alpha defaults to 50.
     */
    static Universal4x2WidgetSettings readLegacySettings() {
        List<DBMenuArea> cities = AqiDetailData.getInstance().loadAllMenuAreas(false);
        List<City> appCities = toCities(cities);
        City defaultCity = null;
        for (DBMenuArea area : cities) {
            if (area != null && area.isDefault()) {
                defaultCity = toCity(area);
                break;
            }
        }
        PrefsHelper prefs = PrefsHelper.getInstance();
        City selectedCity = findCity(
                appCities,
                prefs.getString("Widget4x2Clock_selected_widget_city_id_1"),
                prefs.getString("Widget4x2Clock_selected_widget_city_aoi_id_1", "0")
        );
        City reminderCity = findCity(
                appCities,
                prefs.getString("widget_changed_city"),
                prefs.getString("widget_changed_city_aoi", "0")
        );
        int alpha = prefs.getInt("Widget4x2Clock_alpha", 50);
        // Fallback order: the stored selection if it still exists, then a location city, then the
        // reminder city or, when absent, the default city, then the first city.
        City mappedCity = pickFallbackCity(selectedCity, appCities, reminderCity != null ? reminderCity : defaultCity);
        // An alpha outside 0 to 100 is only logged here; it is passed to fromLegacy unchanged.
        boolean needAlphaFallback = alpha < 0 || alpha > 100;
        Trace.log(
                LOG_TAG,
                "readLegacySettings：旧配置解析完成，有城市="
                        + (mappedCity != null)
                        + "，透明度需兜底="
                        + needAlphaFallback
        );
        return Universal4x2WidgetSettings.fromLegacy(mappedCity, alpha);
    }

    /**
     * Only manual selections are pruned; automatic ones are resolved later from the live list.
     */
    public static Universal4x2WidgetSettings retainAvailableCities(
            Universal4x2WidgetSettings settings,
            List<City> cities
    ) {
        if (settings.isDoubleCitiesManual()) {
            // Null slots stay null and deleted cities become null, so surviving cities keep their
            // positions: [X, B] with X deleted becomes [null, B].
            List<City> availableDoubleCities = new ArrayList<>();
            for (City city : settings.getDoubleCities()) {
                if (city == null || cities.contains(city)) {
                    availableDoubleCities.add(city);
                } else {
                    availableDoubleCities.add(null);
                }
            }
            // An empty stored list also counts as allRemoved, because zero nulls equals size zero.
            boolean allRemoved = Collections.frequency(availableDoubleCities, null) == availableDoubleCities.size();
            boolean allNullBeforeSync = !settings.getDoubleCities().isEmpty()
                    && Collections.frequency(settings.getDoubleCities(), null) == settings.getDoubleCities().size();
            // When deletions emptied every slot, the double list is cleared. A list that was
            // already all nulls, such as [null, null], passes through unchanged.
            if (allRemoved && !allNullBeforeSync) {
                settings = settings.withDoubleCities(null);
            } else {
                if (!allRemoved) {
                    // Trailing nulls are trimmed; the loop stops because at least one slot is
                    // non-null. For example, [A, X] with X deleted becomes [A].
                    while (availableDoubleCities.get(availableDoubleCities.size() - 1) == null) {
                        availableDoubleCities.remove(availableDoubleCities.size() - 1);
                    }
                }
                if (!availableDoubleCities.equals(settings.getDoubleCities())) {
                    settings = settings.withDoubleCities(availableDoubleCities);
                }
            }
        }
        // The multi part applies only to a manual selection that has been initialized.
        if (!settings.isMultiCitiesManual() || !settings.isMultiCityInitialized()) {
            return settings;
        }
        List<City> availableCities = new ArrayList<>();
        boolean hasAvailableCity = false;
        for (City city : settings.getMultiCities()) {
            if (city != null && cities.contains(city)) {
                availableCities.add(city);
                hasAvailableCity = true;
            } else {
                availableCities.add(null);
            }
        }
        // With no surviving city, the selection is reset if it was empty or lost a real city. [X,
        // null] with X deleted resets; [null, null] is kept.
        if (!hasAvailableCity) {
            if (availableCities.isEmpty() || Collections.frequency(settings.getMultiCities(), null) != availableCities.size()) {
                return settings.resetMultiCitySelection();
            }
            return settings;
        }
        // Ends because hasAvailableCity guarantees a non-null slot.
        while (availableCities.get(availableCities.size() - 1) == null) {
            availableCities.remove(availableCities.size() - 1);
        }
        if (!availableCities.equals(settings.getMultiCities())) {
            settings = settings.withResolvedMultiCities(availableCities);
        }
        return settings;
    }

    /**
     * The list comes from toCities, which never holds null, so a null selectedCity or reminderCity
     * fails its contains check and falls through.
     */
    public static City pickFallbackCity(
            City selectedCity,
            List<City> cities,
            City reminderCity
    ) {
        if (cities.contains(selectedCity)) {
            return selectedCity;
        }
        // The first location city takes precedence over the reminder city.
        for (City city : cities) {
            if (city.isLocation()) {
                return city;
            }
        }
        if (cities.contains(reminderCity)) {
            return reminderCity;
        }
        return cities.isEmpty() ? null : cities.get(0);
    }

    public static List<City> resolveDoubleCities(
            Universal4x2WidgetSettings settings,
            List<DBMenuArea> cities
    ) {
        List<City> appCities = toCities(cities);
        Universal4x2WidgetSettings available = retainAvailableCities(settings, appCities);
        // A manual list keeps its positional nulls, for example [null, B]. Otherwise the first two
        // app cities are used.
        if (available.isDoubleCitiesManual()) {
            return new ArrayList<>(available.getDoubleCities());
        }
        int end = Math.min(2, appCities.size());
        return new ArrayList<>(appCities.subList(0, end));
    }

    /**
     * In automatic mode the reminder city is ignored: the default city is used when present, then
     * the first city, then null.
     */
    public static City resolveSingleCity(
            Universal4x2WidgetSettings settings,
            List<City> cities,
            City defaultCity,
            City reminderCity
    ) {
        if (!settings.isSingleCityManual()) {
            return cities.contains(defaultCity) ? defaultCity : (cities.isEmpty() ? null : cities.get(0));
        }
        return pickFallbackCity(
                settings.getSingleCity(),
                cities,
                reminderCity != null ? reminderCity : defaultCity
        );
    }

    /**
     * Null areas are skipped, and areas mapping to an equal City key keep only the first. Each
     * contains check scans the partial result.
     */
    private static List<City> toCities(List<DBMenuArea> cities) {
        List<City> result = new ArrayList<>();
        for (DBMenuArea area : cities) {
            if (area != null) {
                City city = toCity(area);
                if (!result.contains(city)) {
                    result.add(city);
                }
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Output order follows selectedCities. Each non-null city takes its net id, type, display name
     * and coordinates from the first menu area with the same key. Cities with no matching area are
     * skipped silently, and equal Area values are added once.
     */
    static List<Universal4x2WidgetWeatherRequest.Area> toWeatherAreas(
            List<City> selectedCities,
            List<DBMenuArea> cities
    ) {
        List<Universal4x2WidgetWeatherRequest.Area> areas = new ArrayList<>();
        for (City selectedCity : selectedCities) {
            if (selectedCity == null) {
                continue;
            }
            for (DBMenuArea city : cities) {
                if (city != null && selectedCity.equals(toCity(city))) {
                    Universal4x2WidgetWeatherRequest.Area area = new Universal4x2WidgetWeatherRequest.Area(
                            selectedCity,
                            city.getRealNetAreaId(),
                            city.getRealNetAreaType(),
                            city.getWidgetDisplayedName(),
                            city.getLongitude(),
                            city.getLatitude()
                    );
                    if (!areas.contains(area)) {
                        areas.add(area);
                    }
                    break;
                }
            }
        }
        return areas;
    }

    /**
     * Builds the key from area id, area type and aoi id, which the lookups across this resolver
     * compare against.
     */
    private static City toCity(DBMenuArea city) {
        return new City(city.getAreaId(), city.getAreaType(), city.getAoiId());
    }

    /**
     * For multi skins, only an added city triggers work; a pure deletion returns the input
     * unchanged here. For legacy double skins, deleted cities are pruned and newly added ones are
     * appended.
     */
    public static Universal4x2WidgetSettings syncCitiesAfterChange(
            Universal4x2WidgetSettings settings,
            List<City> beforeCities,
            List<City> afterCities
    ) {
        Universal4x2WidgetSkinRegistry.Skin skin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
        if (skin == null) {
            return settings;
        }
        if (skin.isLegacyDoubleCity() || skin.isMultiCity()) {
            if (skin.isMultiCity()) {
                boolean hasAddedCity = false;
                for (City afterCity : afterCities) {
                    if (!beforeCities.contains(afterCity)) {
                        hasAddedCity = true;
                        break;
                    }
                }
                if (!hasAddedCity) {
                    return settings;
                }
                // Resolves against the old list and then blanks slots whose city is missing from
                // the new one. For example, automatic slots [A, B] with before [A, B] and after
                // [A, C] become [A, null]; C is not placed.
                List<City> nextCities = new ArrayList<>(
                        resolveMultiCities(settings, beforeCities).getMultiCities()
                );
                for (int index = 0; index < nextCities.size(); index++) {
                    if (!afterCities.contains(nextCities.get(index))) {
                        nextCities.set(index, null);
                    }
                }
                // An empty result is padded to five nulls so a full set of five slots is written.
                if (nextCities.isEmpty()) {
                    nextCities.addAll(Collections.nCopies(5, null));
                }
                return settings.isMultiCitiesManual() && nextCities.equals(settings.getMultiCities())
                        ? settings
                        : settings.withMultiCities(nextCities);
            }

            Universal4x2WidgetSettings available = retainAvailableCities(settings, afterCities);
            if (!available.isDoubleCitiesManual()) {
                return available;
            }

            // Appends cities that are new in afterCities and not already present until two entries
            // exist. Nulls count toward that size, so [null, B] gets nothing, while [A] with
            // before [A] and after [A, B, C] becomes [A, B].
            List<City> nextCities = new ArrayList<>(available.getDoubleCities());
            int displayCapacity = 2;
            for (City afterCity : afterCities) {
                if (nextCities.size() >= displayCapacity) {
                    break;
                }
                if (!beforeCities.contains(afterCity) && !nextCities.contains(afterCity)) {
                    nextCities.add(afterCity);
                }
            }
            return nextCities.equals(available.getDoubleCities())
                    ? available
                    : available.withDoubleCities(nextCities);
        } else {
            return settings;
        }
    }

}
