/*
 * Builds a six-day forecast list for a widget, starting with yesterday in the caller's time zone.
 * fromSnapshot reads the primary cache from a WidgetSnapshot and keeps its weather only when the
 * cache reports itself usable. Each day's formatted date is then matched against the daily
 * entries. In preview with at least one area and no matched values, it swaps in a built-in sample
 * and sets example. Each day becomes an immutable DayItem holding raw values plus display text,
 * with "--" where a value is missing.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 多日天气聚合模型，从昨天起共六天。
 */
public final class ForecastModel {

    /**
     * Number of day columns built. Index 0 is yesterday and index 1 is today, so 6 covers
     * yesterday plus five days from today.
     */
    public static final int DAY_COUNT = 6;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to slot 0.
     */
    private static final String[] WEEKDAY_NAMES = {
            "周日",
            "周一",
            "周二",
            "周三",
            "周四",
            "周五",
            "周六"
    };

    /**
     * True only when days were built from the built-in sample instead of cached weather.
     */
    public final boolean example;
    public final List<DayItem> days;

    private ForecastModel(DTOUniversalWidgetWeather.DTOCityWeather weather,
                          boolean example, long now, TimeZone timeZone) {
        this.example = example;
        // An invalid weather object is treated as no data, which gives six placeholder days rather
        // than a failure.
        this.days = buildDays(DTOBaseModel.isValidate(weather) ? weather : null,
                now, timeZone);
    }

    static List<DayItem> buildDays(DTOUniversalWidgetWeather.DTOCityWeather weather,
                                    long now, TimeZone timeZone) {
        Calendar time = Calendar.getInstance(timeZone);
        time.setTimeInMillis(now);
        // Step back one day first. Each loop pass then formats the current day and advances by
        // one, so "now" on the 10th yields the 9th through the 14th.
        time.add(Calendar.DAY_OF_MONTH, -1);

        List<DayItem> result = new ArrayList<>();
        for (int i = 0; i < DAY_COUNT; i++) {
            // The date key is formatted in the same time zone and must equal the daily entry's
            // date string exactly to match.
            String date = Universal4x2WidgetWeatherRequest.formatDate(time.getTimeInMillis(), timeZone.getID());
            result.add(new DayItem(dayLabel(i, time),
                    i == 0,
                    findDailyWeather(weather, date)));
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Callers get a read-only list, so days cannot change after construction.
        return Collections.unmodifiableList(result);
    }

    // 同一日期出现多条数据时返回 null
    private static DTOUniversalWidgetWeather.DTODailyWeather findDailyWeather(DTOUniversalWidgetWeather.DTOCityWeather weather,
                                                                              String date) {
        if (!DTOBaseModel.isValidate(weather) || !CollectionUtil.isNotEmpty(weather.getDailyWeather())) {
            return null;
        }
        DTOUniversalWidgetWeather.DTODailyWeather result = null;
        for (DTOUniversalWidgetWeather.DTODailyWeather daily : weather.getDailyWeather()) {
            // Invalid entries are skipped and do not count toward the duplicate check.
            if (!DTOBaseModel.isValidate(daily) || !date.equals(daily.getDate())) {
                continue;
            }
            if (result != null) {
                return null;
            }
            result = daily;
        }
        return result;
    }

    // 预览且没有真实数据时使用内置示例
    public static ForecastModel fromSnapshot(WidgetSnapshot snapshot,
                                             boolean spec, long now, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather weather =
                cache != null && cache.isUsable(now, timeZone) ? cache.getWeather() : null;
        ForecastModel real = new ForecastModel(weather, false, now, timeZone);
        // Real data is kept outside preview, when there are no areas, or whenever any day matched.
        // Only a preview with areas and no matched day falls back to the sample.
        if (!spec || !snapshot.hasAreas() || real.hasData()) {
            return real;
        }
        return new ForecastModel(CityWeatherBuilder.buildCityWeather(now, timeZone), true, now, timeZone);
    }

    /**
     * A day counts as having data if its day temperature, night temperature or weather code is
     * set. Labels and the night flag do not count.
     */
    private boolean hasData() {
        for (DayItem day : days) {
            if (day.dayTemperature != null || day.nightTemperature != null || day.weatherCode != null) {
                return true;
            }
        }
        return false;
    }

    private static String dayLabel(int index, Calendar day) {
        if (index == 0) {
            return "昨天";
        }
        if (index == 1) {
            return "今天";
        }
        // From index 2 on, labels follow the weekday of the advanced calendar. For example, with
        // today a Wednesday, index 2 is Thursday: DAY_OF_WEEK 5, slot 4.
        return WEEKDAY_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static final class DayItem {
        public final String label;
        public final Integer dayTemperature;
        public final Integer nightTemperature;
        public final String dayTemperatureText;
        public final String nightTemperatureText;
        public final Integer weatherCode;
        public final boolean night;
        public final boolean yesterday;

        private DayItem(String label, boolean yesterday, DTOUniversalWidgetWeather.DTODailyWeather dailyWeather) {
            this.label = label;
            this.yesterday = yesterday;
            dayTemperature = dailyWeather == null ? null : dailyWeather.getDayTemperature();
            nightTemperature = dailyWeather == null ? null : dailyWeather.getNightTemperature();
            // The text fields fall back to "--" so views always have something to display. A
            // missing day entry also leaves night false.
            dayTemperatureText = dayTemperature == null ? "--" : String.valueOf(dayTemperature);
            nightTemperatureText = nightTemperature == null ? "--" : String.valueOf(nightTemperature);
            weatherCode = dailyWeather == null ? null : dailyWeather.getWeatherCode();
            night = dailyWeather != null && dailyWeather.isNight();
        }
    }
}
