/*
 * Realtime weather model read through getters; nothing here sets its fields.
 */
package com.zalrevio.notification.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Realtime weather of the notification area.
 */
public class DTONotifyRealTime extends DTOBaseModel {
    private String temp;
    private String weather;
    private String weatherCode;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    private int aqi;
    private String aqiDesc;

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public int getAqi() {
        return aqi;
    }

    public String getAqiDesc() {
        return aqiDesc;
    }

    @Override
    public boolean isAvailable() {
        // Counts as available only with a non-empty temperature. The weather text, code and air
        // quality may be missing.
        return !TextUtils.isEmpty(temp);
    }
}
