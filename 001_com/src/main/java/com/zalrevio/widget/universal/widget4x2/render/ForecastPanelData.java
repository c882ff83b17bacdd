/*
 * Turns a widget snapshot into immutable display values for the forecast panel: the current
 * weekday and date, the realtime weather name and temperature, the weather code, the night flag,
 * AQI, and DAY_COUNT daily items. fromSnapshot reads the primary cache only when it is usable at
 * the given time. In preview, when that yields nothing, it builds from generated example weather
 * and marks the result isExample. Invalid DTOs at any level are treated as absent, so each field
 * falls back to a dash text or null rather than failing. Daily items are matched to entries by a
 * date string formatted in the same time zone as the clock.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class ForecastPanelData {

    /**
     * The order follows Calendar.DAY_OF_WEEK, where SUNDAY is 1, so the first entry is Sunday's
     * name.
     */
    private static final String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The number of daily columns. The first column is today and each later one is a further
     * calendar day.
     */
    public static final int DAY_COUNT = 4;

    public final String weekday;
    public final String dateText;
    public final String weatherName;
    public final String temperature;
    public final Integer weatherCode;
    public final boolean isNight;
    public final DTOUniversalWidgetSimpleAqiInfo aqiInfo;
    public final boolean isExample;
    public final List<DailyItem> dailyItems;

    /**
     * The date and weekday come from the clock, not the weather data, so they are filled in even
     * when every weather field is empty.
     */
    private ForecastPanelData(DTOUniversalWidgetWeather.DTOCityWeather cityWeather, boolean isExample,
                              long currentTimeMillis, TimeZone timeZone) {
        this.isExample = isExample;
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(currentTimeMillis);
        this.weekday = weekdayName(calendar);
        String formattedDate = DateTextFormatter.format(calendar);
        this.dateText = formattedDate == null ? "" : formattedDate;
        // Invalid weather is replaced by null up front, so all the later reads only need one null
        // check.
        if (!DTOBaseModel.isValidate(cityWeather)) {
            cityWeather = null;
        }
        DTOUniversalWidgetWeather.DTORealtimeWeather realtimeWeather = cityWeather == null
                ? null : cityWeather.getRealtimeWeather();
        if (!DTOBaseModel.isValidate(realtimeWeather)) {
            realtimeWeather = null;
        }
        String resolvedWeatherName = realtimeWeather == null ? null : realtimeWeather.getWeatherName();
        String resolvedTemperature = realtimeWeather == null ? null : realtimeWeather.getTemperature();
        this.weatherName = WidgetResourceHelper.valueOrDash(resolvedWeatherName);
        this.temperature = WidgetResourceHelper.valueOrDash(resolvedTemperature);
        this.weatherCode = realtimeWeather == null ? null : realtimeWeather.getWeatherCode();
        this.isNight = realtimeWeather != null && realtimeWeather.isNight();
        // AQI is kept only when the realtime record itself is valid and its AQI object also passes
        // validation; otherwise it is null.
        this.aqiInfo = realtimeWeather != null && DTOBaseModel.isValidate(realtimeWeather.getAqiInfo()) ? realtimeWeather.getAqiInfo() : null;
        this.dailyItems = buildDailyItems(cityWeather, currentTimeMillis, timeZone);
    }

    /**
     * Walks forward one day at a time from currentTimeMillis in timeZone. For each day it formats
     * the date string and looks up the matching entry. A day with no single match still gets an
     * item, with null values and "--" texts, so the list always holds DAY_COUNT items. Example: at
     * a Wednesday instant the labels are the fixed today label, then the Thursday, Friday and
     * Saturday names. The list returned is unmodifiable.
     */
    static List<DailyItem> buildDailyItems(
            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
            long currentTimeMillis,
            TimeZone timeZone
    ) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(currentTimeMillis);
        List<DailyItem> items = new ArrayList<>();
        for (int index = 0; index < DAY_COUNT; index++) {
            String targetDate = Universal4x2WidgetWeatherRequest.formatDate(calendar.getTimeInMillis(), timeZone.getID());
            items.add(new DailyItem(
                    index == 0 ? "今天" : weekdayName(calendar),
                    findDailyWeather(cityWeather, targetDate)
            ));
            // Adding to DAY_OF_MONTH rolls over month and year ends, and it runs after the lookup
            // so that index 0 stays on the current date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Collections.unmodifiableList(items);
    }

    // Returns null when no entry or more than one entry matches the date
    private static DTOUniversalWidgetWeather.DTODailyWeather findDailyWeather(
            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
            String targetDate
    ) {
        if (!DTOBaseModel.isValidate(cityWeather) || !CollectionUtil.isNotEmpty(cityWeather.getDailyWeather())) {
            return null;
        }
        DTOUniversalWidgetWeather.DTODailyWeather matched = null;
        for (DTOUniversalWidgetWeather.DTODailyWeather dailyWeather : cityWeather.getDailyWeather()) {
            if (DTOBaseModel.isValidate(dailyWeather) && targetDate.equals(dailyWeather.getDate())) {
                if (matched != null) {
                    return null;
                }
                matched = dailyWeather;
            }
        }
        return matched;
    }

    /**
     * A cache that is missing or not usable at currentTimeMillis in timeZone is treated the same
     * as having no weather.
     */
    public static ForecastPanelData fromSnapshot(WidgetSnapshot snapshot, boolean isPreview,
                                                 long currentTimeMillis, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache weatherCache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather cityWeather = weatherCache != null
                && weatherCache.isUsable(currentTimeMillis, timeZone)
                ? weatherCache.getWeather() : null;
        ForecastPanelData result = fromWeather(cityWeather, false, currentTimeMillis, timeZone);
        // The example fallback needs preview, at least one area, and an empty real result. Outside
        // preview an empty panel is returned as it is, with isExample false.
        if (isPreview && snapshot.hasAreas() && !result.hasData()) {
            return fromWeather(CityWeatherBuilder.buildCityWeather(currentTimeMillis, timeZone), true, currentTimeMillis, timeZone);
        }
        return result;
    }

    private static String weekdayName(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 to 7, so subtracting one gives an index from 0 to 6 into the
        // array.
        return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    static ForecastPanelData fromWeather(DTOUniversalWidgetWeather.DTOCityWeather cityWeather, boolean isExample,
                                         long currentTimeMillis, TimeZone timeZone) {
        return new ForecastPanelData(cityWeather, isExample, currentTimeMillis, timeZone);
    }

    /**
     * True as soon as any realtime text differs from "--", or a weather code or AQI is present, or
     * any daily item has a day or night temperature or a weather code. Dates and labels are
     * ignored because they are always filled.
     */
    boolean hasData() {
        if (!"--".equals(weatherName) || !"--".equals(temperature)
                || weatherCode != null || aqiInfo != null) {
            return true;
        }
        for (DailyItem item : dailyItems) {
            if (item.dayTemperature != null || item.nightTemperature != null || item.weatherCode != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * One forecast column. The numeric temperatures stay nullable for the chart, while the text
     * forms replace null with "--" for display.
     */
    public static final class DailyItem {
        public final String label;
        public final Integer dayTemperature;
        public final Integer nightTemperature;
        public final String dayTemperatureText;
        public final String nightTemperatureText;
        public final Integer weatherCode;
        public final boolean isNight;

        private DailyItem(String label, DTOUniversalWidgetWeather.DTODailyWeather dailyWeather) {
            this.label = label;
            this.dayTemperature = dailyWeather == null ? null : dailyWeather.getDayTemperature();
            this.nightTemperature = dailyWeather == null ? null : dailyWeather.getNightTemperature();
            this.dayTemperatureText = dayTemperature == null ? "--" : String.valueOf(dayTemperature);
            this.nightTemperatureText = nightTemperature == null ? "--" : String.valueOf(nightTemperature);
            this.weatherCode = dailyWeather == null ? null : dailyWeather.getWeatherCode();
            this.isNight = dailyWeather != null && dailyWeather.isNight();
        }
    }
}
