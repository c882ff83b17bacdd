package com.zalrevio.module.weather.fortydaysnew.cache;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather-calendar days received while the 40-day page lives, per area (by its area flag) and
 * date ("yyyy-MM-dd"), so a month scrolled back to is shown without asking again. The page clears
 * it when it goes.
 */
public class CalendarWeatherCache {

    private static final CalendarWeatherCache INSTANCE = new CalendarWeatherCache();

    private final Map<String, Map<String, DTOCalendarWeather>> weatherByArea = new HashMap<>();

    public static CalendarWeatherCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveWeatherList(String areaFlag, List<DTOCalendarWeather> weatherList) {
        if (StringUtils.isEmpty(areaFlag) || weatherList == null) {
            return;
        }
        Map<String, DTOCalendarWeather> days = weatherByArea.get(areaFlag);
        if (days == null) {
            days = new HashMap<>();
            weatherByArea.put(areaFlag, days);
        }
        days.putAll(DTOCalendarWeather.convert(weatherList));
    }

    /**
     * The area's day, or null when it was not received.
     */
    public synchronized DTOCalendarWeather getWeather(DBMenuArea area, String dateKey) {
        if (area == null || StringUtils.isEmpty(dateKey)) {
            return null;
        }
        Map<String, DTOCalendarWeather> days = weatherByArea.get(area.getAreaFlag());
        DTOCalendarWeather weather = days == null ? null : days.get(dateKey);
        return DTOBaseModel.isValidate(weather) ? weather : null;
    }

    public synchronized void clear() {
        weatherByArea.clear();
    }
}
