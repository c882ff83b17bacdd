/*
 * Builds the air quality share card from the weather: the AQI value large, its level below, and a
 * title joining city, level and value.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;

import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.Aqi;

/**
 * Share card of the air quality: the AQI now and its level.
 */
public class AqiShareView extends WeatherShareCardView {

    public AqiShareView(Context context, DTOWeather weather) {
        super(context);
        Aqi aqi = weather.getAqi();
        // A missing AQI leaves value and level empty instead of failing.
        String value = aqi == null ? "" : String.valueOf(aqi.getAqiValue());
        String level = aqi == null ? "" : text(aqi.getAqiLevelString());
        bind(text(weather.getCityName()), value, "空气质量 " + level,
                text(weather.getCityName()) + " 空气质量" + level + " " + value);
    }
}
