/*
 * Turns one city forecast into display values for the hourly skin: current and today's
 * temperature, weather name, background code, night flag, air quality and up to six hourly
 * entries. create reads the snapshot's primary cache only when it is usable for the given time and
 * zone. It swaps in a model built from CityWeatherBuilder sample weather only in preview when
 * there is neither data nor a valid alert. Built instances are immutable, and the hourly list is
 * unmodifiable.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetHourlyWeather;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class HourlyForecastModel {

    public static final int MAX_HOURS = 6;

    public final boolean useSampleData;
    public final String temperature;
    public final String weatherName;
    public final Integer backgroundCode;
    public final String todayTemperature;
    public final boolean night;
    public final DTOUniversalWidgetSimpleAqiInfo aqiInfo;
    public final List<HourlyItem> hourlyItems;

    /**
     * Each nested part that fails DTOBaseModel.isValidate is nulled out first, so the fields fall
     * back independently. A valid city with an invalid realtime part still keeps its background
     * code, today's temperature and hourly rows.
     */
    private HourlyForecastModel(DTOUniversalWidgetWeather.DTOCityWeather weather, boolean useSampleData) {
        this.useSampleData = useSampleData;
        DTOUniversalWidgetWeather.DTOCityWeather safeWeather = DTOBaseModel.isValidate(weather) ? weather : null;
        DTOUniversalWidgetWeather.DTORealtimeWeather realtime = safeWeather == null
                ? null
                : safeWeather.getRealtimeWeather();
        if (!DTOBaseModel.isValidate(realtime)) {
            realtime = null;
        }
        DTOUniversalWidgetWeather.DTOTodayWeather todayWeather = safeWeather == null
                ? null
                : safeWeather.getTodayWeather();
        if (!DTOBaseModel.isValidate(todayWeather)) {
            todayWeather = null;
        }
        this.temperature = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getTemperature());
        this.weatherName = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getWeatherName());
        this.backgroundCode = WidgetBackgroundHelper.getWeatherCode(safeWeather);
        this.todayTemperature = WidgetResourceHelper.valueOrDash(todayWeather == null ? null : todayWeather.getTemperature());
        this.night = realtime != null && realtime.isNight();
        this.aqiInfo = realtime != null && DTOBaseModel.isValidate(realtime.getAqiInfo())
                ? realtime.getAqiInfo()
                : null;
        this.hourlyItems = buildHourlyItems(safeWeather);
    }

    /**
     * Returns an empty unmodifiable list when weather or its hourly list is null. Invalid rows are
     * skipped before the cap is checked, so they do not use up slots. The result is the first six
     * valid rows in source order, and the loop ends when it reaches the seventh.
     */
    static List<HourlyItem> buildHourlyItems(DTOUniversalWidgetWeather.DTOCityWeather weather) {
        List<HourlyItem> items = new ArrayList<>();
        if (weather == null || weather.getHourlyWeather() == null) {
            return Collections.unmodifiableList(items);
        }
        for (DTOUniversalWidgetHourlyWeather row : weather.getHourlyWeather()) {
            if (!DTOBaseModel.isValidate(row)) {
                continue;
            }
            if (items.size() >= MAX_HOURS) {
                break;
            }
            items.add(new HourlyItem(
                    row.getType(),
                    formatHourTime(row.getTime()),
                    row.getTemperature(),
                    row.getWeatherCode(),
                    row.isNight()
            ));
        }
        return Collections.unmodifiableList(items);
    }

    // Takes "HH:mm" out of "yyyy-MM-dd HH:mm..." or "HH:mm..." values; other text is returned trimmed.
    private static String formatHourTime(String rawTime) {
        // Null, empty or whitespace-only input yields "--" rather than an empty label.
        if (!isNotBlank(rawTime)) {
            return "--";
        }
        // Trimming first keeps the index checks aligned when the raw value has leading spaces: "
        // 14:30:00" becomes "14:30:00", charAt(2) is ':', and "14:30" is returned.
        String time = rawTime.trim();
        // Length 16 keeps substring(11, 16) in range; a value such as "9:30" fails both checks and
        // comes back unchanged.
        if (time.length() >= 16 && time.charAt(10) == ' ') {
            return time.substring(11, 16);
        }
        if (time.length() >= 5 && time.charAt(2) == ':') {
            return time.substring(0, 5);
        }
        return time;
    }

    private static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * The snapshot is dereferenced without a null check, so callers must pass one. The real model
     * is always built first with useSampleData false. The sample replaces it only when all four
     * conditions hold, so in preview an active alert keeps the empty real model.
     */
    public static HourlyForecastModel create(WidgetSnapshot snapshot, boolean useSampleData,
                                             long now, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache primaryCache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather realWeather = primaryCache != null
                && primaryCache.isUsable(now, timeZone)
                ? primaryCache.getWeather()
                : null;
        HourlyForecastModel model = new HourlyForecastModel(realWeather, false);
        if (useSampleData && snapshot.hasAreas() && !hasAnyData(model)
                && AlertRenderer.getValidAlert(snapshot, now, timeZone) == null) {
            return new HourlyForecastModel(CityWeatherBuilder.buildCityWeather(now, timeZone), true);
        }
        return model;
    }

    /**
     * Treats a text field as empty when it equals "--". One non-empty text, a non-null background
     * code or aqiInfo, or a single hourly item is enough to count as data.
     */
    private static boolean hasAnyData(HourlyForecastModel model) {
        return !"--".equals(model.temperature)
                || !"--".equals(model.weatherName)
                || model.backgroundCode != null
                || !"--".equals(model.todayTemperature)
                || model.aqiInfo != null
                || !model.hourlyItems.isEmpty();
    }

    public static final class HourlyItem {
        public final String type;
        public final String time;
        public final String temperature;
        public final Integer weatherCode;
        public final boolean night;

        private HourlyItem(String type, String time, String temperature, Integer weatherCode,
                           boolean night) {
            this.type = type;
            // Time and temperature go through valueOrDash here, while type and weatherCode are
            // stored as given and may be null.
            this.time = WidgetResourceHelper.valueOrDash(time);
            this.temperature = WidgetResourceHelper.valueOrDash(temperature);
            this.weatherCode = weatherCode;
            this.night = night;
        }

        public static HourlyItem of(String type, String time, String temperature,
                                    Integer weatherCode, boolean night) {
            return new HourlyItem(type, time, temperature, weatherCode, night);
        }
    }
}
