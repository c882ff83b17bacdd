/*
 * Holds one day's summary fields for the top weather cards, with getters only. The cards use
 * nightWeatherCode instead of dayWeatherCode only when night is set and the day is today. An empty
 * wholeTemp hides their limit icon, and an empty summarizeTips hides their tip row.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Weather summary of one day on the daily detail page: day and night weather, the temperature
 * range, wind, AQI, sunrise and sunset, and a short tip.
 */
public class DTODailyDetailWeatherDetail extends DTOBaseModel {

    private String wholeWea;
    private String wholeTemp;
    private int dayWeatherCode;
    private int nightWeatherCode;
    private String dayWindDirection;
    private int dayWindLevel;
    private String aqi;
    private int aqiValue;
    private String sunrise;
    private String sunset;
    private String summarizeTips;
    /**
     * The cards read this only for today's date; for any other day it is ignored and the day code
     * is shown.
     */
    private boolean night;

    public String getWholeWea() {
        return wholeWea;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    public int getDayWeatherCode() {
        return dayWeatherCode;
    }

    public int getNightWeatherCode() {
        return nightWeatherCode;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public int getDayWindLevel() {
        return dayWindLevel;
    }

    public String getAqi() {
        return aqi;
    }

    public int getAqiValue() {
        return aqiValue;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getSummarizeTips() {
        return summarizeTips;
    }

    public boolean isNight() {
        return night;
    }
}
