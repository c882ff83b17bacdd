/*
 * Collects the primary city's current temperature, weather text, background code, today's high and
 * low, and hourly items for the 4x2 widget, using "--" or null for anything missing. fromSnapshot
 * first builds from the snapshot's cache, which it uses only when the cache is usable at the given
 * time. In preview mode, if nothing was found, it replaces the result with example data from
 * CityWeatherBuilder. The example field records which of the two was used.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.List;
import java.util.TimeZone;

/**
 * 4x2 组件主城市的天气数据。
 */
public final class WidgetWeatherData {

    public final boolean example;
    public final String temperatureText;
    public final String weatherText;
    public final Integer backgroundRes;
    public final Integer nightTemperature;
    public final Integer dayTemperature;
    public final List<HourlyForecastModel.HourlyItem> forecastDays;

    private WidgetWeatherData(DTOUniversalWidgetWeather.DTOCityWeather cityWeather, boolean example,
            long nowMillis, TimeZone timeZone) {
        this.example = example;
        // The city DTO and its realtime part are each dropped when they fail validation, so an
        // invalid part reads the same as a missing one.
        DTOUniversalWidgetWeather.DTOCityWeather validCityWeather = DTOBaseModel.isValidate(cityWeather) ? cityWeather : null;
        DTOUniversalWidgetWeather.DTORealtimeWeather realtimeWeather = validCityWeather == null
                ? null
                : validCityWeather.getRealtimeWeather();
        realtimeWeather = DTOBaseModel.isValidate(realtimeWeather) ? realtimeWeather : null;
        temperatureText = WidgetResourceHelper.valueOrDash(
                realtimeWeather == null ? null : realtimeWeather.getTemperature()
        );
        weatherText = WidgetResourceHelper.valueOrDash(
                realtimeWeather == null ? null : realtimeWeather.getWeatherName()
        );
        // May be null; hasContent treats any non-null value as content.
        backgroundRes = WidgetBackgroundHelper.getWeatherCode(validCityWeather);
        DTOUniversalWidgetWeather.DTOTodayWeather todayWeather = validCityWeather == null
                ? null
                : validCityWeather.getTodayWeather();
        dayTemperature = todayWeather == null ? null : todayWeather.getDayTemperature();
        nightTemperature = todayWeather == null ? null : todayWeather.getNightTemperature();
        // hasContent calls isEmpty on this list, so buildHourlyItems must return a list, never
        // null, even for a null city.
        forecastDays = HourlyForecastModel.buildHourlyItems(validCityWeather);
    }

    public static WidgetWeatherData fromSnapshot(WidgetSnapshot renderSnapshot, boolean previewMode,
            long nowMillis, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = renderSnapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather cityWeather = cache != null && cache.isUsable(nowMillis, timeZone)
                ? cache.getWeather()
                : null;
        WidgetWeatherData result = new WidgetWeatherData(cityWeather, false, nowMillis, timeZone);
        // The check runs on the built result, so a preview keeps real data when even one field is
        // present; a placed widget never gets example data.
        if (previewMode && renderSnapshot.hasAreas() && !hasContent(result)) {
            return new WidgetWeatherData(
                    CityWeatherBuilder.buildCityWeather(nowMillis, timeZone),
                    true,
                    nowMillis,
                    timeZone
            );
        }
        return result;
    }

    /**
     * Content means any field differs from its empty state: a text other than "--", a non-null
     * code or temperature, or a non-empty hourly list.
     */
    private static boolean hasContent(WidgetWeatherData data) {
        return !"--".equals(data.temperatureText)
                || !"--".equals(data.weatherText)
                || data.backgroundRes != null
                || data.dayTemperature != null
                || data.nightTemperature != null
                || !data.forecastDays.isEmpty();
    }
}
