/*
 * Share card of the home page, filled by setData: the current temperature large, the condition and
 * today's range below, and a title with the current temperature.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;

import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;

/**
 * Share card of the home page: the weather now and today's range.
 */
public class HomeWeatherShareView extends WeatherShareCardView {

    public HomeWeatherShareView(Context context) {
        super(context);
    }

    public void setData(DTOWeather weather) {
        String temp = weather.getSk() == null ? "" : text(weather.getSk().getSk_temp());
        String condition = weather.getSkWeather() == null ? "" : text(weather.getSkWeather().getCondition());
        OneDayWeather today = today(weather);
        String range = today == null ? "" : text(today.getWholeTemp()) + "°";
        // The large value always ends with "°", so a missing sk shows a bare "°"; the detail keeps
        // its joining space even when the condition or the range is empty.
        bind(text(weather.getCityName()), temp + "°", condition + " " + range,
                text(weather.getCityName()) + " 现在" + temp + "° " + condition);
    }
}
