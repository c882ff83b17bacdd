/*
 * Builds an immutable, pre-validated snapshot of one 4x2 widget's settings, its selected areas
 * with display names, and their weather caches, and derives the rows and forecast items the
 * renderer draws from it. The constructor copies the input lists and rejects any combination that
 * `isValid` refuses, so every instance that exists has passed validation once. Multi-city and
 * double-city skins read `collectCityRows` or `buildCityRows`, while style 1 reads
 * `buildRealtimeForecast`. Where data is missing, the forecast and row builders fall back to
 * placeholder weather from `CityWeatherBuilder`. `isRealtimeOnly` decides which of these paths a
 * caller should treat as placeholder content.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public final class WidgetSnapshot
{
    private final Universal4x2WidgetSettings   settings;
    /**
     * Parallel to `cityNames`: the name at index i belongs to the area at index i, which `isValid`
     * enforces by requiring equal sizes.
     */
    private final List<Universal4x2WidgetWeatherRequest.Area> areas;
    private final List<String>                 cityNames;
    private final Universal4x2WidgetWeatherRequest.Area        primaryArea;
    private final String                                  primaryCityName;
    private final Universal4x2WidgetWeatherCache         primaryCache;
    /**
     * May hold fewer caches than there are areas and in any order; each cache is matched to its
     * area through `findCacheForArea`, never by index.
     */
    private final List<Universal4x2WidgetWeatherCache>    caches;

    /**
     * One display row of a multi-city or double-city widget; every weather field is null, or
     * `night` false, when the row's weather is absent or fails `DTOBaseModel.isValidate`.
     */
    public static final class CityRow
    {
        public final Universal4x2WidgetWeatherRequest.Area area;
        public final String                           name;
        public final String                           dateLabel;
        public final String                       temperature;
        public final Integer                   dayTemperature;
        public final Integer                 nightTemperature;
        public final Integer                       weatherCode;
        public final boolean                             night;
        public final Integer                               aqi;
        public final String                           aqiText;

        private CityRow(Universal4x2WidgetWeatherRequest.Area area, String name, DTOUniversalWidgetWeather.DTOCityWeather data, long serverTimeMs,
                        TimeZone zone, boolean allowInvalidAqi)
        {
            this.area = area;
            this.name = name;
            DTOUniversalWidgetWeather.DTOTodayWeather weather = DTOBaseModel.isValidate(data) ? data.getTodayWeather() : null;
            boolean todayValid = DTOBaseModel.isValidate(weather);
            // AQI needs the today block to be valid and AQI info to be present; legacy double-city
            // skins pass `allowInvalidAqi` true, so for them a non-null AQI object is enough even
            // if it fails its own validation.
            boolean aqiValid = todayValid && weather.getAqiInfo() != null
                    && (allowInvalidAqi || DTOBaseModel.isValidate(weather.getAqiInfo()));
            // For example, a server time on 7 March in `zone` gives "03.07".
            dateLabel = serverTimeMs > 0
                    ? Universal4x2WidgetWeatherRequest.formatDate(serverTimeMs, zone.getID()).substring(5).replace('-', '.') : null;
            temperature = todayValid ? weather.getTemperature() : null;
            dayTemperature = todayValid ? weather.getDayTemperature() : null;
            nightTemperature = todayValid ? weather.getNightTemperature() : null;
            weatherCode = todayValid ? weather.getWeatherCode() : null;
            night = todayValid && weather.isNight();
            aqi = aqiValid ? weather.getAqiInfo().getAqi() : null;
            aqiText = WidgetResourceHelper.trimPollutionSuffix(aqiValid ? weather.getAqiInfo().getInfo() : null);
        }

        /**
         * `temperature` is deliberately not counted here; `isRowDisplayable` accepts it only for
         * legacy double-city skins.
         */
        private boolean hasData()
        {
            return dayTemperature != null || nightTemperature != null || weatherCode != null || aqi != null
                    || (aqiText != null && !aqiText.trim().isEmpty());
        }
    }

    /**
     * One cell of the style-1 forecast strip; the first item of a list is the realtime entry with
     * `realtime` true and a null `day`.
     */
    public static final class ForecastItem
    {
        public final boolean                     realtime;
        public final String                        date;
        public final String                         day;
        public final String                   temperature;
        public final Integer                 weatherCode;
        public final boolean                       night;

        private ForecastItem(boolean realtime, String date, String day, String temperature, Integer weatherCode, boolean night)
        {
            this.realtime = realtime;
            this.date = date;
            this.day = day;
            this.temperature = temperature;
            this.weatherCode = weatherCode;
            this.night = night;
        }
    }

    public WidgetSnapshot(Universal4x2WidgetSettings settings, Universal4x2WidgetWeatherRequest.Area area, String cityName,
                          Universal4x2WidgetWeatherCache weather)
    {
        // A null area yields empty area and name lists; the weather is wrapped independently, so a
        // non-null weather with a null area leaves a cache whose area is not listed, and
        // validation then throws.
        this(settings, area == null ? Collections.emptyList() : Collections.singletonList(area),
             area == null ? Collections.emptyList() : Collections.singletonList(cityName),
             weather == null ? Collections.emptyList() : Collections.singletonList(weather));
    }

    public static WidgetSnapshot create(Universal4x2WidgetSettings settings, List<Universal4x2WidgetWeatherRequest.Area> areas, List<String> cityNames,
                                         List<Universal4x2WidgetWeatherCache> caches)
    {
        // Null lists are rejected here; element-level rules are checked later by the constructor
        // through `isValid`.
        if (areas == null || cityNames == null || caches == null) {
            throw new IllegalArgumentException("渲染集合不能为空");
        }
        return new WidgetSnapshot(settings, areas, cityNames, caches);
    }

    private WidgetSnapshot(Universal4x2WidgetSettings settings, List<Universal4x2WidgetWeatherRequest.Area> areas, List<String> cityNames,
                           List<Universal4x2WidgetWeatherCache> caches)
    {
        this.settings = settings;
        // Defensive copies make the snapshot independent of later changes to the caller's lists.
        this.areas = Collections.unmodifiableList(new ArrayList<>(areas));
        this.cityNames = Collections.unmodifiableList(new ArrayList<>(cityNames));
        // `caches` must be assigned before `findCacheForArea` runs two lines below, because that
        // lookup scans this field.
        this.caches = Collections.unmodifiableList(new ArrayList<>(caches));
        this.primaryArea = areas.isEmpty() ? null : areas.get(0);
        this.primaryCityName = this.cityNames.isEmpty() ? null : this.cityNames.get(0);
        // Null when no cache belongs to the first area; `buildTwoDayForecast` only dereferences it
        // after `allCachesUsable` has shown that every area has a cache.
        this.primaryCache = findCacheForArea(primaryArea);
        if (!isValid()) {
            throw new IllegalArgumentException("渲染快照不合法");
        }
    }

    public boolean hasAreas()
    {
        return !areas.isEmpty();
    }

    public Universal4x2WidgetSettings getSettings()
    {
        return settings;
    }

    public Universal4x2WidgetWeatherRequest.Area getPrimaryArea()
    {
        return primaryArea;
    }

    public String getPrimaryCityName()
    {
        return primaryCityName;
    }

    public List<Universal4x2WidgetWeatherRequest.Area> getAreas()
    {
        return areas;
    }

    public List<Universal4x2WidgetWeatherCache> getCaches()
    {
        return caches;
    }

    public Universal4x2WidgetWeatherCache getPrimaryCache()
    {
        return primaryCache;
    }

    /**
     * Keeps the caches whose `isUsable` is true at `nowMs` in `zone`, preserving their original
     * order.
     */
    public List<Universal4x2WidgetWeatherCache> getUsableCaches(long nowMs, TimeZone zone)
    {
        List<Universal4x2WidgetWeatherCache> usable = new ArrayList<>();
        for (Universal4x2WidgetWeatherCache cache : caches) {
            if (cache.isUsable(nowMs, zone)) {
                usable.add(cache);
            }
        }
        return Collections.unmodifiableList(usable);
    }

    public List<CityRow> collectCityRows(long nowMs, TimeZone zone)
    {
        // Only the multi-city skin and legacy double-city skins have city rows; every other style
        // gets an empty list.
        if (settings.getStyleId() != Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId()
                && !Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()) {
            return Collections.emptyList();
        }
        List<CityRow> rows = new ArrayList<>();
        for (int index = 0; index < areas.size(); index++) {
            Universal4x2WidgetWeatherCache cache = findCacheForArea(areas.get(index));
            // An unusable cache still supplies its server time, so such a row keeps its date label
            // but has no weather.
            DTOUniversalWidgetWeather.DTOCityWeather data = cache != null && cache.isUsable(nowMs, zone) ? cache.getWeather() : null;
            long serverTimeMs = cache == null ? 0L : DateUtil.toTimeMillis(cache.getServerTime());
            rows.add(new CityRow(areas.get(index), cityNames.get(index), data, serverTimeMs, zone, Universal4x2WidgetSkinRegistry.getSkinByStyleId(
                    settings.getStyleId()).isLegacyDoubleCity()));
        }
        boolean manualMode = Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()
                ? settings.isDoubleCitiesManual() : settings.isMultiCitiesManual();
        // The manual flag and the city list are read from the double-city or the multi-city
        // settings, according to the skin.
        if (manualMode) {
            // Order rows by the cities the user picked manually
            List<CityRow> ordered = new ArrayList<>();
            List<Universal4x2WidgetSettings.City> configuredCities = Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()
                    ? settings.getDoubleCities() : settings.getMultiCities();
            // Rows follow the configured order; a row whose city is not configured is dropped, and
            // each configured city takes the first row with an equal city, so a city listed twice
            // adds that row twice.
            for (Universal4x2WidgetSettings.City city : configuredCities) {
                if (city == null) {
                    continue;
                }
                for (CityRow row : rows) {
                    if (city.equals(row.area.getCity())) {
                        ordered.add(row);
                        break;
                    }
                }
            }
            rows = ordered;
        }
        return Collections.unmodifiableList(rows);
    }

    public List<CityRow> buildCityRows(long nowMs, TimeZone zone)
    {
        // The result has one row per row from `collectCityRows`, in the same order.
        List<CityRow> usable = new ArrayList<>();
        DTOUniversalWidgetWeather.DTOCityWeather invalidFallback = null;
        for (CityRow row : collectCityRows(nowMs, zone)) {
            if (isRowDisplayable(row)) {
                usable.add(row);
            } else {
                // Rows without data get placeholder weather
                if (invalidFallback == null) {
                    // The placeholder weather is built at most once per call and shared by every
                    // row that needs it; its date label comes from `nowMs` rather than a cache's
                    // server time.
                    invalidFallback = CityWeatherBuilder.buildCityWeather(nowMs, zone);
                }
                usable.add(new CityRow(row.area, row.name, invalidFallback, nowMs, zone,
                        Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()));
            }
        }
        return Collections.unmodifiableList(usable);
    }

    /**
     * Reports whether the widget would show placeholder content instead of real weather for the
     * current style.
     */
    public boolean isRealtimeOnly(long nowMs, TimeZone zone)
    {
        if (settings.getStyleId() == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_RAIN_ALERT.getStyleId()) {
            return SummaryWidgetModel.create(this, true, nowMs, zone).preview;
        }
        if (settings.getStyleId() == Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId()
                || Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()) {
            // True as soon as one row lacks displayable data; with no rows the loop is skipped and
            // the result is false.
            for (CityRow row : collectCityRows(nowMs, zone)) {
                if (!isRowDisplayable(row)) {
                    return true;
                }
            }
            return false;
        }
        // Only style 1 with a primary area goes on to the forecast check; any other style answers
        // false.
        if (settings.getStyleId() != 1 || primaryArea == null) {
            return false;
        }
        // If any cache is unusable, `buildTwoDayForecast` returns an empty list, the loop does
        // nothing and the result is true. Otherwise a single item with a weather code or a
        // non-blank temperature makes it false.
        for (ForecastItem item : buildTwoDayForecast(nowMs, zone)) {
            if (item.weatherCode != null || (item.temperature != null && !item.temperature.trim().isEmpty())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A row is shown when it has any weather or AQI value, or, for legacy double-city skins only,
     * a non-blank temperature string.
     */
    private boolean isRowDisplayable(CityRow row)
    {
        return row.hasData()
                || (Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()
                && row.temperature != null && !row.temperature.trim().isEmpty());
    }

    public List<ForecastItem> buildRealtimeForecast(long nowMs, TimeZone zone)
    {
        if (settings.getStyleId() != 1) {
            return Collections.emptyList();
        }
        if (isRealtimeOnly(nowMs, zone)) {
            // The placeholder's daily list must hold at least three entries, because entries 1 and
            // 2 are read below and entry 0 is skipped.
            DTOUniversalWidgetWeather.DTOCityWeather fallback = CityWeatherBuilder.buildCityWeather(nowMs, zone);
            DTOUniversalWidgetWeather.DTORealtimeWeather realtime = fallback.getRealtimeWeather();
            List<ForecastItem> items = new ArrayList<>();
            items.add(new ForecastItem(true, Universal4x2WidgetWeatherRequest.formatDate(nowMs, zone.getID()), null,
                                       realtime.getTemperature(), realtime.getWeatherCode(), realtime.isNight()));
            for (int index = 1; index <= 2; index++) {
                DTOUniversalWidgetWeather.DTODailyWeather day = fallback.getDailyWeather().get(index);
                items.add(new ForecastItem(false, day.getDate(), day.getDay(), day.getTemperature(), day.getWeatherCode(), day.isNight()));
            }
            return Collections.unmodifiableList(items);
        }
        return buildTwoDayForecast(nowMs, zone);
    }

    /**
     * Returns three items for style 1 when every cache is usable: realtime now, today's daily
     * entry and tomorrow's daily entry; otherwise it returns an empty list.
     */
    public List<ForecastItem> buildTwoDayForecast(long nowMs, TimeZone zone)
    {
        if (settings.getStyleId() != 1 || !allCachesUsable(nowMs, zone)) {
            return Collections.emptyList();
        }
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(nowMs);
        String today = Universal4x2WidgetWeatherRequest.formatDate(nowMs, zone.getID());
        // Safe from a null `primaryCache`: `allCachesUsable` requires one distinct cache per area,
        // so the first area has one.
        DTOUniversalWidgetWeather.DTORealtimeWeather realtime = primaryCache.getWeather().getRealtimeWeather();
        boolean validRealtime = DTOBaseModel.isValidate(realtime);

        List<ForecastItem> items = new ArrayList<>();
        items.add(new ForecastItem(true, today, null, validRealtime ? realtime.getTemperature() : null,
                validRealtime ? realtime.getWeatherCode() : null, validRealtime && realtime.isNight()));
        items.add(createDailyForecast(today));
        // The day is added in `zone`, so month and year boundaries roll over; for example 31
        // December gives 1 January.
        calendar.add(Calendar.DATE, 1);
        items.add(createDailyForecast(Universal4x2WidgetWeatherRequest.formatDate(calendar.getTimeInMillis(), zone.getID())));
        return Collections.unmodifiableList(items);
    }

    private ForecastItem createDailyForecast(String date)
    {
        // A missing or invalid daily entry still produces an item carrying the date, with null
        // values and `night` false.
        DTOUniversalWidgetWeather.DTODailyWeather daily = primaryCache.getDailyWeather(date);
        boolean valid = DTOBaseModel.isValidate(daily);
        return new ForecastItem(false, date, valid ? daily.getDay() : null, valid ? daily.getTemperature() : null,
                                valid ? daily.getWeatherCode() : null, valid && daily.isNight());
    }

    public boolean allCachesUsable(long nowMs, TimeZone zone)
    {
        // Because `isValid` forbids two caches for the same area and any cache for an unlisted
        // area, equal sizes mean exactly one cache per area. For example, two areas with one cache
        // fail here.
        if (!isValid() || areas.isEmpty() || caches.size() != areas.size()) {
            return false;
        }
        for (Universal4x2WidgetWeatherCache cache : caches) {
            if (!cache.isUsable(nowMs, zone)) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid()
    {
        // The rules are: valid, supported settings; a name for every area; at most 5 areas; at
        // most one area for skins that are neither multi-city nor legacy double-city; and at most
        // two areas for legacy double-city skins.
        if (settings == null || !settings.isValid() || !Universal4x2WidgetSkinRegistry.isSupportedStyle(settings.getStyleId())
                || areas.size() != cityNames.size() || areas.size() > 5
                || (!Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isMultiCity()
                    && !Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity()
                    && areas.size() > 1)
                || (Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()).isLegacyDoubleCity() && areas.size() > 2)) {
            return false;
        }
        List<Universal4x2WidgetWeatherRequest.Area> seen = new ArrayList<>();
        for (Universal4x2WidgetWeatherRequest.Area area : areas) {
            // Each area must be non-null, available and unique by `equals`.
            if (area == null || !area.isAvailable() || seen.contains(area)) {
                return false;
            }
            seen.add(area);
        }
        // The same list is reused to catch two caches for the same area; each cache must also
        // match the settings' style and belong to a listed area.
        seen.clear();
        for (Universal4x2WidgetWeatherCache cache : caches) {
            if (cache == null || cache.getStyleId() != settings.getStyleId()
                    || !areas.contains(cache.getArea()) || seen.contains(cache.getArea())) {
                return false;
            }
            seen.add(cache.getArea());
        }
        return true;
    }

    /**
     * Compares the style, areas, names and the caches position by position, but no other settings;
     * weather objects must be the same instance, so equal but separately loaded weather counts as
     * different.
     */
    public boolean sameAs(WidgetSnapshot other)
    {
        if (other == null || settings.getStyleId() != other.settings.getStyleId() || !areas.equals(other.areas)
                || !cityNames.equals(other.cityNames) || caches.size() != other.caches.size()) {
            return false;
        }
        for (int i = 0; i < caches.size(); i++) {
            Universal4x2WidgetWeatherCache left = caches.get(i);
            Universal4x2WidgetWeatherCache right = other.caches.get(i);
            // Identical references, including two null entries, match without further checks.
            if (left == right) {
                continue;
            }
            if (left == null || right == null || left.getServerTime() != right.getServerTime()
                    || !Objects.equals(left.getKey(), right.getKey())
                    || left.getWeather() != right.getWeather()) {
                return false;
            }
        }
        return true;
    }

    public boolean matchesRequest(Universal4x2WidgetWeatherRequest request)
    {
        // Area order matters, because `List.equals` compares element by element.
        return isValid() && request != null && request.getStyleId() == settings.getStyleId() && areas.equals(request.getAreas());
    }

    /**
     * Goes through `create`, so the result is revalidated; settings whose style differs from the
     * caches' style make it throw `IllegalArgumentException`.
     */
    public WidgetSnapshot withSettings(Universal4x2WidgetSettings updatedSettings)
    {
        return create(updatedSettings, areas, cityNames, caches);
    }

    /**
     * Returns the first cache whose area equals `area`, or null when there is none.
     */
    private Universal4x2WidgetWeatherCache findCacheForArea(Universal4x2WidgetWeatherRequest.Area area)
    {
        for (Universal4x2WidgetWeatherCache cache : caches) {
            if (cache != null && cache.getArea().equals(area)) {
                return cache;
            }
        }
        return null;
    }
}
