/*
 * Holds the current conditions as display strings, the AQI as an int and the observation time as
 * text, with read-only getters. Availability rests on the temperature alone, so every other field
 * may still be null or empty when isAvailable returns true.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * Answer of the real-time weather endpoint (/tq-go/oldApi/AreaWeather/RealTime): the conditions
 * the live weather page shows, each as display text, and when they were observed.
 */
public class DTOLiveWeather extends DTOBaseModel {

    private String temp;
    private String weather;
    private String weatherCode;
    private boolean night;
    private String feelTemp;
    private String humidity;
    private String windDirection;
    private String windPower;
    private String pressure;
    private String visibility;
    private String ultraviolet;
    /**
     * An int, so a missing AQI reads as 0 and cannot be told apart from a reported 0.
     */
    private int aqi;
    private String updateTime;

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public boolean isNight() {
        return night;
    }

    public String getFeelTemp() {
        return feelTemp;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getPressure() {
        return pressure;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getUltraviolet() {
        return ultraviolet;
    }

    public int getAqi() {
        return aqi;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Checks only temp, through StringUtils.isNotEmpty; a response with weather and wind but no
     * temperature is unavailable.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(temp);
    }
}
