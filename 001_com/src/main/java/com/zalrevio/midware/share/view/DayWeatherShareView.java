/*
 * Share card of today's forecast: the day's temperature range large, its condition below, both
 * filled in after construction by setData.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;

import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;

/**
 * Share card of a day: today's weather and range.
 */
public class DayWeatherShareView extends WeatherShareCardView {

    public DayWeatherShareView(Context context) {
        super(context);
    }

    public void setData(DTOWeather weather) {
        // today picks the day of the server date, else the first day; with no days both range and
        // condition stay empty, and the range loses its degree sign.
        OneDayWeather today = today(weather);
        String range = today == null ? "" : text(today.getWholeTemp()) + "°";
        String condition = today == null ? "" : text(today.getLongWholeWea());
        bind(text(weather.getCityName()), range, condition,
                text(weather.getCityName()) + " 今天" + condition + " " + range);
    }
}
