/*
 * Gathers what the 4x2 multi-day skins display: realtime temperature, weather name, background
 * code, today's temperature, AQI and three DayForecast entries. create reads the primary cache
 * only when it is usable and builds a model from it. For a preview with areas but nothing to show
 * and no valid alert, it rebuilds the model from CityWeatherBuilder sample data flagged as
 * example. Each nested DTO is checked with DTOBaseModel.isValidate and treated as absent when
 * invalid, so missing values become "--" or null. The scenic skin starts its three days at today;
 * other skins start at tomorrow.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather.DTOCityWeather;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather.DTODailyWeather;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather.DTORealtimeWeather;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather.DTOTodayWeather;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
* 4x2 多日天气数据模型：实况、AQI 及连续 3 天的天气预报。
*/
public final class WeatherForecastModel {

    /**
     * Number of entries always placed in dailyList.
     */
    public static final int DAY_COUNT = 3;

    public final String temperature;
    public final String weatherName;
    public final Integer backgroundCode;
    public final String todayTemperature;
    public final DTOUniversalWidgetSimpleAqiInfo aqiInfo;
    public final List<DayForecast> dailyList;
    /**
     * True only when create fell back to sample data.
     */
    public final boolean example;

    private WeatherForecastModel(DTOCityWeather weather,
            boolean example, long nowTimestamp, TimeZone timeZone, boolean scenic) {
        this.example = example;
        // An invalid weather object is handled exactly like null, which turns every derived text
        // into "--".
        DTOCityWeather validWeather = DTOBaseModel.isValidate(weather) ? weather : null;
        DTORealtimeWeather realtime = validWeather == null ? null : validWeather.getRealtimeWeather();
        if (!DTOBaseModel.isValidate(realtime)) {
            realtime = null;
        }
        DTOTodayWeather today = validWeather == null ? null : validWeather.getTodayWeather();
        if (!DTOBaseModel.isValidate(today)) {
            today = null;
        }
        temperature = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getTemperature());
        weatherName = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getWeatherName());
        backgroundCode = WidgetBackgroundHelper.getWeatherCode(validWeather);
        todayTemperature = WidgetResourceHelper.valueOrDash(today == null ? null : today.getTemperature());
        // Null unless both the realtime block and its AQI info pass validation.
        aqiInfo = realtime == null || !DTOBaseModel.isValidate(realtime.getAqiInfo())
                ? null : realtime.getAqiInfo();
        dailyList = buildDailyList(validWeather, nowTimestamp, timeZone, scenic);
    }

    /**
* 构建连续 3 天的天气列表，scenic 为 true 时从今天开始，否则从明天开始。
* 特殊日期用"今天"/"明天"命名，其余用"M月D日"格式。
* 找不到对应日期的预报时，该日温度为"--"。
*/
    static List<DayForecast> buildDailyList(
            DTOCityWeather weather, long nowTimestamp, TimeZone timeZone, boolean scenic) {
        // The calendar uses the given time zone, so day boundaries follow that zone. With scenic
        // false, indexes run 1 to 3, labelled "明天" and then two month-day dates. With scenic true,
        // indexes run 0 to 2, labelled "今天", "明天" and one date.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(nowTimestamp);
        List<DayForecast> list = new ArrayList<>();
        int offset = scenic ? 0 : 1;
        // Adding to DAY_OF_MONTH rolls over month and year ends correctly.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        for (int index = offset; index < offset + DAY_COUNT; index++) {
            // The formatted string must equal getDate() exactly, because matching in
            // findDailyWeather uses equals.
            String dateString = Universal4x2WidgetWeatherRequest.formatDate(
                    calendar.getTimeInMillis(), timeZone.getID());
            list.add(new DayForecast(dateString, index, findDailyWeather(weather, dateString)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Collections.unmodifiableList(list);
    }

    // 同一日期匹配到多条预报时视为数据异常，返回 null
    private static DTODailyWeather findDailyWeather(DTOCityWeather weather, String date) {
        // With no valid weather or an empty daily list, every day gets null, so every day shows
        // "--".
        if (!DTOBaseModel.isValidate(weather) || !CollectionUtil.isNotEmpty(weather.getDailyWeather())) {
            return null;
        }
        DTODailyWeather matched = null;
        for (DTODailyWeather dailyWeather : weather.getDailyWeather()) {
            // Invalid entries are skipped before the duplicate check, so only two valid entries
            // for one date void the match.
            if (!DTOBaseModel.isValidate(dailyWeather) || !date.equals(dailyWeather.getDate())) {
                continue;
            }
            if (matched != null) {
                return null;
            }
            matched = dailyWeather;
        }
        return matched;
    }

    /**
* 工厂方法。缓存可用时使用缓存数据；预览时若没有任何可展示内容且无预警，则使用示例数据兜底。
*/
    public static WeatherForecastModel create(
            WidgetSnapshot snapshot, boolean preview, long nowTimestamp, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        // An unusable cache is treated the same as having no weather.
        DTOCityWeather weather = cache != null && cache.isUsable(nowTimestamp, timeZone)
                ? cache.getWeather() : null;
        boolean scenic = snapshot.getSettings().getStyleId() == Universal4x2WidgetSkinRegistry.Skin.SCENIC_MULTI_DAY.getStyleId();
        WeatherForecastModel model = new WeatherForecastModel(weather, false, nowTimestamp, timeZone, scenic);
        // Sample data is used only for a preview that has areas, no content and no valid alert;
        // every other case returns the real model.
        if (!preview || !snapshot.hasAreas() || model.hasContent(scenic)
                || AlertRenderer.getValidAlert(snapshot, nowTimestamp, timeZone) != null) {
            return model;
        }
        return new WeatherForecastModel(
                CityWeatherBuilder.buildCityWeather(nowTimestamp, timeZone), true, nowTimestamp, timeZone, scenic);
    }

    private boolean hasContent(boolean scenic) {
        // todayTemperature counts only for non-scenic skins; for scenic skins, today's value comes
        // through dailyList instead.
        if (!"--".equals(temperature) || !"--".equals(weatherName) || backgroundCode != null
                || aqiInfo != null || !scenic && !"--".equals(todayTemperature)) {
            return true;
        }
        for (DayForecast day : dailyList) {
            // A day counts as content when it has a temperature or a weather code.
            if (!"--".equals(day.temperature) || day.weatherCode != null) {
                return true;
            }
        }
        return false;
    }

    /**
* 单日天气数据。
*/
    public static final class DayForecast {

        public final String dateLabel;       // 今天/明天/X月Y日
        public final String temperature;
        public final Integer weatherCode;
        public final boolean night;

        private DayForecast(String dateString, int dayIndex, DTODailyWeather daily) {
            // The label depends on dayIndex, not on the date itself; index 0 occurs only for the
            // scenic skin.
            this.dateLabel = dayIndex == 0 ? "今天" : dayIndex == 1 ? "明天" : formatDate(dateString);
            this.temperature = WidgetResourceHelper.valueOrDash(daily == null ? null : daily.getTemperature());
            this.weatherCode = daily == null ? null : daily.getWeatherCode();
            this.night = daily != null && daily.isNight();
        }

        private static String formatDate(String dateString) {
            // Reads the month from characters 5–6 and the day from 8–9; parseInt drops leading
            // zeros, so "03" and "05" give "3月5日". A null or shorter string gives "--".
            if (dateString == null || dateString.length() < 10) return "--";
            return Integer.parseInt(dateString.substring(5, 7)) + "月" + Integer.parseInt(dateString.substring(8, 10)) + "日";
        }
    }
}
