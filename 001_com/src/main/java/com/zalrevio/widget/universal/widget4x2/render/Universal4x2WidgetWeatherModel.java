/*
 * Turns a snapshot's primary cached weather into display-ready values: current conditions plus
 * exactly three forecast days keyed by local calendar date. Missing or invalid data degrades field
 * by field to "--" or null and never throws. fromSnapshot uses the cache only when it is usable at
 * nowMillis. For a preview that has areas, a result that is entirely placeholders is rebuilt from
 * built-in sample city weather and marked as an example. Each forecast day is matched to daily
 * data by comparing formatted date strings, and a date with more than one valid entry counts as
 * missing.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class Universal4x2WidgetWeatherModel {

    /**
     * The number of forecast entries built, counting today as the first.
     */
    public static final int forecastDays = 3;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar.SUNDAY is 1, so index 0 is Sunday.
     */
    private static final String[] weekdayNames = {
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };
    private static final String aqiLabelPrefix = "空气质量：";
    public final boolean example;
    public final String temperature;
    public final String weatherName;
    public final Integer weatherCode;
    public final Integer backgroundCode;
    public final boolean night;
    public final String wind;
    public final DTOUniversalWidgetSimpleAqiInfo aqiInfo;
    public final String aqiText;
    public final List<Universal4x2WidgetForecastDay> days;

    /**
     * Derives every field once. An invalid city weather, or an invalid realtime block, is treated
     * as null, so each field falls back on its own.
     */
    private Universal4x2WidgetWeatherModel(DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                                           boolean example,
                                           long nowMillis,
                                           TimeZone timeZone) {
        this.example = example;
        if (!DTOBaseModel.isValidate(cityWeather)) {
            cityWeather = null;
        }
        DTOUniversalWidgetWeather.DTORealtimeWeather realtimeWeather = cityWeather == null
                ? null
                : cityWeather.getRealtimeWeather();
        realtimeWeather = DTOBaseModel.isValidate(realtimeWeather) ? realtimeWeather : null;
        temperature = WidgetResourceHelper.valueOrDash(
                realtimeWeather == null ? null : realtimeWeather.getTemperature());
        weatherName = WidgetResourceHelper.valueOrDash(
                realtimeWeather == null ? null : realtimeWeather.getWeatherName());
        weatherCode = realtimeWeather == null ? null : realtimeWeather.getWeatherCode();
        night = realtimeWeather != null && realtimeWeather.isNight();
        // Computed from the possibly null city weather rather than from the realtime block.
        backgroundCode = WidgetBackgroundHelper.getWeatherCode(cityWeather);
        wind = WidgetResourceHelper.valueOrDash(
                realtimeWeather == null ? null : realtimeWeather.getWind());
        aqiInfo = realtimeWeather != null && DTOBaseModel.isValidate(realtimeWeather.getAqiInfo())
                ? realtimeWeather.getAqiInfo()
                : null;
        // aqiText always starts with the prefix, followed by the helper's value for the AQI info
        // or for null.
        aqiText = aqiLabelPrefix + WidgetResourceHelper.valueOrDash(
                aqiInfo == null ? null : aqiInfo.getInfo());
        // Built even when cityWeather is null, so the list always has three entries.
        days = buildForecastDays(cityWeather, nowMillis, timeZone);
    }

    /**
     * Starts a Calendar in the given zone at nowMillis and moves it one day forward for each index
     * after the first; Calendar.add handles month and year rollover. Each date is formatted with
     * the zone's id and matched against the daily data. The returned list is unmodifiable.
     */
    static List<Universal4x2WidgetForecastDay> buildForecastDays(DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                                                                 long nowMillis,
                                                                 TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(nowMillis);
        List<Universal4x2WidgetForecastDay> result = new ArrayList<>();
        for (int index = 0; index < forecastDays; index++) {
            if (index > 0) {
                calendar.add(Calendar.DATE, 1);
            }
            String date = Universal4x2WidgetWeatherRequest.formatDate(calendar.getTimeInMillis(), timeZone.getID());
            DTOUniversalWidgetWeather.DTODailyWeather match = findDailyWeather(cityWeather, date);
            result.add(new Universal4x2WidgetForecastDay(
                    date,
                    dayLabel(index, calendar),
                    match));
        }
        return Collections.unmodifiableList(result);
    }

    public static Universal4x2WidgetWeatherModel fromSnapshot(WidgetSnapshot snapshot,
                                                              boolean preview,
                                                              long nowMillis,
                                                              TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        // A missing cache, or one isUsable rejects for this time and zone, yields a model made
        // only of placeholders.
        DTOUniversalWidgetWeather.DTOCityWeather cityWeather = cache == null || !cache.isUsable(nowMillis, timeZone)
                ? null
                : cache.getWeather();
        Universal4x2WidgetWeatherModel model = new Universal4x2WidgetWeatherModel(cityWeather, false, nowMillis, timeZone);
        // The sample is used only when all three hold: this is a preview, the snapshot has areas,
        // and the real model is entirely placeholders. Placed widgets always show the real model.
        if (!preview || !snapshot.hasAreas() || !model.isPlaceholder()) {
            return model;
        }
        return new Universal4x2WidgetWeatherModel(
                CityWeatherBuilder.buildCityWeather(nowMillis, timeZone),
                true,
                nowMillis,
                timeZone);
    }

    /**
     * 同一日期出现多条有效数据时视为无法确定，返回 null
     */
    private static DTOUniversalWidgetWeather.DTODailyWeather findDailyWeather(
            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
            String targetDate) {
        // An invalid city or an empty daily list yields null. Entries that fail validation are
        // skipped. Dates must equal the formatted target string exactly.
        if (!DTOBaseModel.isValidate(cityWeather)
                || !CollectionUtil.isNotEmpty(cityWeather.getDailyWeather())) {
            return null;
        }
        DTOUniversalWidgetWeather.DTODailyWeather match = null;
        for (DTOUniversalWidgetWeather.DTODailyWeather dailyWeather : cityWeather.getDailyWeather()) {
            if (!DTOBaseModel.isValidate(dailyWeather) || !targetDate.equals(dailyWeather.getDate())) {
                continue;
            }
            // A second valid entry for the same date makes the result null, so that day shows
            // placeholders.
            if (match != null) {
                return null;
            }
            match = dailyWeather;
        }
        return match;
    }

    /**
     * True only when every current field holds its empty value ("--" or null, and no AQI) and
     * every day has a "--" temperature and a null code. Labels, dates and night flags are not
     * checked.
     */
    private boolean isPlaceholder() {
        if (!"--".equals(temperature)
                || !"--".equals(weatherName)
                || weatherCode != null
                || backgroundCode != null
                || !"--".equals(wind)
                || aqiInfo != null) {
            return false;
        }
        for (Universal4x2WidgetForecastDay day : days) {
            if (!"--".equals(day.temperature) || day.weatherCode != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Index 0 is "today" and index 1 is "tomorrow"; from index 2 on, the label is the weekday name
     * of the advanced calendar.
     */
    private static String dayLabel(int index, Calendar calendar) {
        if (index == 0) {
            return "今天";
        }
        if (index == 1) {
            return "明天";
        }
        return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static final class Universal4x2WidgetForecastDay {

        public final String label;
        public final String date;
        public final String temperature;
        public final Integer weatherCode;
        public final boolean night;

        private Universal4x2WidgetForecastDay(String sourceDate,
                                              String label,
                                              DTOUniversalWidgetWeather.DTODailyWeather dailyWeather) {
            this.label = label;
            // Rebuilds the date from the characters at positions 5–6 (month) and 8–9 (day).
            // parseInt drops leading zeros, so "03" and "05" give "3/5".
            this.date = formatDate(sourceDate);
            this.temperature = WidgetResourceHelper.valueOrDash(
                    dailyWeather == null ? null : dailyWeather.getTemperature());
            this.weatherCode = dailyWeather == null ? null : dailyWeather.getWeatherCode();
            // Without a matching daily entry, the day is treated as daytime.
            this.night = dailyWeather != null && dailyWeather.isNight();
        }

        private static String formatDate(String rawDate) {
            // A null string or one shorter than 10 characters gives "--". Longer strings are
            // expected to have digits at those positions.
            if (rawDate == null || rawDate.length() < 10) {
                return "--";
            }
            int month = Integer.parseInt(rawDate.substring(5, 7));
            int day = Integer.parseInt(rawDate.substring(8, 10));
            return month + "/" + day;
        }
    }
}
