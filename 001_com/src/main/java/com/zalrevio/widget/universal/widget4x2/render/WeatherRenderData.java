/*
 * Turns one city's weather DTO into immutable display values for the widget's air-quality and
 * current-weather views. The constructor treats invalid DTOs as absent and picks the AQI source:
 * the realtime weather's simple AQI or the city-level AQI info, according to useRealtimeAqi. It
 * normalizes the labels and placeholders and builds a fixed number of pollutant rows. create reads
 * the snapshot's primary cache only when it is usable at nowMs. In preview, when the result has no
 * air data, it rebuilds from sample weather from CityWeatherBuilder and sets isExample.
 * fromCityWeather builds directly from a DTO without the cache or the sample fallback.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.bean.DTOUniversalWidgetAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class WeatherRenderData {
    public static final int MAX_AQI_INDEX_COUNT = 4;
    public static final int MAX_POLLUTANT_COUNT = 6;

    public final boolean isExample;
    public final Integer aqi;
    public final String airLabel;
    public final String airInfo;
    public final String weatherName;
    public final String temperature;
    public final Integer weatherCode;
    public final boolean isNight;
    public final List<AqiIndexRow> indexRows;
    private final boolean isAqiZero;

    private WeatherRenderData(
            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
            boolean isExample,
            int pollutantCount,
            boolean useRealtimeAqi) {
        this.isExample = isExample;
        // A DTO that fails isValidate is replaced by null, so every later field falls back to its
        // placeholder instead of reading partial data.
        cityWeather = DTOBaseModel.isValidate(cityWeather) ? cityWeather : null;
        DTOUniversalWidgetAqiInfo aqiInfo = cityWeather == null
                ? null
                : cityWeather.getAqiInfo();
        DTOUniversalWidgetWeather.DTORealtimeWeather weather = cityWeather == null
                ? null
                : cityWeather.getRealtimeWeather();
        weather = DTOBaseModel.isValidate(weather) ? weather : null;
        // The AQI is taken from the realtime weather when useRealtimeAqi is set, and from the
        // city-level AQI info otherwise. The pollutant rows always come from the city-level info.
        DTOUniversalWidgetSimpleAqiInfo aqi = useRealtimeAqi
                ? (weather == null ? null : weather.getAqiInfo())
                : aqiInfo;
        Integer aqiValue = aqi == null ? null : aqi.getAqi();
        // A reading of exactly 0 is tracked separately. It hides the number (aqi becomes null) yet
        // still makes hasData true.
        isAqiZero = Integer.valueOf(0).equals(aqiValue);
        // A realtime AQI must also pass isValidate, while a city-level AQI only needs to be
        // non-null.
        boolean aqiAvailable = aqi != null && (!useRealtimeAqi || DTOBaseModel.isValidate(aqi));
        // For example, an available reading of 57 keeps aqi at 57, while 0 or an unavailable
        // source leaves it null.
        this.aqi = aqiAvailable && !isAqiZero ? aqiValue : null;
        // airInfo is an empty string rather than null when no AQI is available, so formatAirLabel
        // and hasData can test it directly.
        airInfo = StringUtils.nullToEmpty(aqiAvailable ? aqi.getInfo() : null);
        airLabel = formatAirLabel(airInfo);
        weatherName = WidgetResourceHelper.valueOrDash(
                weather == null ? null : weather.getWeatherName());
        temperature = WidgetResourceHelper.valueOrDash(
                weather == null ? null : weather.getTemperature());
        weatherCode = weather == null ? null : weather.getWeatherCode();
        isNight = weather != null && weather.isNight();
        indexRows = buildIndexRows(aqiInfo, pollutantCount);
    }

    /**
     * Returns "" for empty input. Otherwise it prefixes "空气" unless the text already starts with
     * it, so the prefix is never doubled.
     */
    static String formatAirLabel(String info) {
        if (!StringUtils.isNotEmpty(info)) {
            return "";
        }
        return info.startsWith("空气") ? info : "空气" + info;
    }

    /**
     * Case, spaces and Unicode subscripts are normalized only for matching. For example, " so₂ "
     * normalizes to "SO2" and returns "SO₂". Unmatched symbols such as "pm2.5" come back trimmed
     * but with their original case, and null or empty input gives "--".
     */
    static String formatPollutantSymbol(String symbol) {
        if (!StringUtils.isNotEmpty(symbol)) {
            return "--";
        }
        String normalized = symbol.trim()
                .toUpperCase()
                .replace("₂", "2")
                .replace("₃", "3")
                .replace(" ", "");
        if ("SO2".equals(normalized)) {
            return "SO\u2082";
        }
        if ("NO2".equals(normalized)) {
            return "NO\u2082";
        }
        if ("O3".equals(normalized)) {
            return "O\u2083";
        }
        return symbol.trim();
    }

    public static WeatherRenderData create(
            WidgetSnapshot snapshot,
            boolean usePreviewExample,
            long nowMs,
            TimeZone timeZone,
            int pollutantCount,
            boolean useRealtimeAqi) {
        // A missing cache, or one that is not usable at nowMs in timeZone, yields a null DTO, and
        // the constructor then produces placeholders.
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather cityWeather = cache != null
                && cache.isUsable(nowMs, timeZone)
                ? cache.getWeather()
                : null;
        WeatherRenderData renderData = new WeatherRenderData(
                cityWeather,
                false,
                pollutantCount,
                useRealtimeAqi);
        // Previews without real air data fall back to built-in sample weather.
        if (usePreviewExample && snapshot.hasAreas() && !renderData.hasData()) {
            return new WeatherRenderData(
                    CityWeatherBuilder.buildCityWeather(nowMs, timeZone),
                    true,
                    pollutantCount,
                    useRealtimeAqi);
        }
        return renderData;
    }

    /**
     * Only air-quality data counts here. A populated weather name or temperature with no AQI still
     * returns false, which triggers the preview sample.
     */
    private boolean hasData() {
        if (isAqiZero || aqi != null || StringUtils.isNotEmpty(airInfo)) {
            return true;
        }
        for (AqiIndexRow row : indexRows) {
            if (row.isValid) {
                return true;
            }
        }
        return false;
    }

    static WeatherRenderData fromCityWeather(
            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
            int pollutantCount,
            boolean useRealtimeAqi) {
        return new WeatherRenderData(cityWeather, false, pollutantCount, useRealtimeAqi);
    }

    /**
     * Always returns exactly pollutantCount rows (none if the count is zero or below). Missing
     * entries are padded with invalid rows, and indexes past the count are dropped. The list is
     * unmodifiable.
     */
    static List<AqiIndexRow> buildIndexRows(DTOUniversalWidgetAqiInfo aqiInfo, int pollutantCount) {
        List<DTOUniversalWidgetAqiInfo.DTOIndex> indexes = aqiInfo == null
                ? null
                : aqiInfo.getIndexes();
        List<AqiIndexRow> rows = new ArrayList<>();
        for (int index = 0; index < pollutantCount; index++) {
            DTOUniversalWidgetAqiInfo.DTOIndex indexItem = indexes != null && index < indexes.size()
                    ? indexes.get(index)
                    : null;
            rows.add(new AqiIndexRow(indexItem));
        }
        return Collections.unmodifiableList(rows);
    }

    public static final class AqiIndexRow {
        public final boolean isValid;
        public final String pollutantSymbol;
        public final String value;
        public final String displayValue;

        private AqiIndexRow(DTOUniversalWidgetAqiInfo.DTOIndex indexItem) {
            String rawValue = indexItem == null ? null : indexItem.getValue();
            String rawSymbol = indexItem == null ? null : indexItem.getSymbol();
            String normalizedValue = rawValue == null ? "" : rawValue.trim();
            // After trimming, "0" and "0.0" count as zero. Any other zero form, such as "00", is
            // not treated as zero here.
            boolean zeroValue = "0".equals(normalizedValue)
                    || "0.0".equals(normalizedValue);
            // A zero reading still counts as data when its pollutant symbol is known.
            boolean dataValid = DTOBaseModel.isValidate(indexItem)
                    || (zeroValue && StringUtils.isNotEmpty(rawSymbol));
            isValid = dataValid;
            // Invalid rows get a "--" symbol because a null symbol is passed. A valid zero reading
            // keeps its symbol but has a null value, so displayValue falls back to valueOrDash's
            // placeholder.
            pollutantSymbol = formatPollutantSymbol(dataValid ? rawSymbol : null);
            value = dataValid && !zeroValue ? rawValue : null;
            displayValue = WidgetResourceHelper.valueOrDash(value);
        }
    }

}
