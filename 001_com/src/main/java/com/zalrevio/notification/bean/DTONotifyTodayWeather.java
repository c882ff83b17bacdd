/*
 * Read-only model of today's forecast, with separate day, night and whole-day values.
 */
package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Today's forecast of the notification area, day and night parts.
 */
public class DTONotifyTodayWeather extends DTOBaseModel {
    private String dayTemp;
    private String nightTemp;
    private String wholeTemp;
    private String wholeWeather;
    private String dayWeatherCode;
    private String nightWeatherCode;
    /**
     * Reads as false when never set.
     */
    private boolean isNight;

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    public String getWholeWeather() {
        return wholeWeather;
    }

    public String getDayWeatherCode() {
        return dayWeatherCode;
    }

    public String getNightWeatherCode() {
        return nightWeatherCode;
    }

    public boolean isNight() {
        return isNight;
    }

    @Override
    public boolean isAvailable() {
        // Available when any of the three temperatures is non-null. An empty string still counts,
        // unlike the isEmpty checks of the other notification models.
        return wholeTemp != null || dayTemp != null || nightTemp != null;
    }
}
