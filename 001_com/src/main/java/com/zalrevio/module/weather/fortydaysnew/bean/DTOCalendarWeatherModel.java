package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Answer of /tq-go/api/weather/calendarWeather: the days of the asked range, the range the server
 * can answer at all, and from when on the days are only an estimate (with its caveat). Times are
 * in milliseconds.
 */
public class DTOCalendarWeatherModel extends DTOBaseModel {

    private long serverTime;
    private long supportStartTime;
    private long supportEndTime;
    private long estimatedStartTime;
    private String estimatedTips;
    private List<DTOCalendarWeather> weatherList;

    public long getServerTime() {
        return serverTime;
    }

    public long getSupportStartTime() {
        return supportStartTime;
    }

    public long getSupportEndTime() {
        return supportEndTime;
    }

    public long getEstimatedStartTime() {
        return estimatedStartTime;
    }

    public String getEstimatedTips() {
        return estimatedTips;
    }

    public List<DTOCalendarWeather> getWeatherList() {
        return weatherList;
    }

    @Override
    public boolean isAvailable() {
        return weatherList != null && !weatherList.isEmpty();
    }
}
