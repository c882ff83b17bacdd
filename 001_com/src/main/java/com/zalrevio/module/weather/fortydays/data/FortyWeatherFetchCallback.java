package com.zalrevio.module.weather.fortydays.data;

import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

/**
 * Results of FortyWeatherFetchHelper: the cached 40-day weather first (null when there is none),
 * then the fresh one, or a failure when neither is there.
 */
public interface FortyWeatherFetchCallback {

    void onWeatherFetchCacheSuccess(DTOFortyWeather weather);

    void onWeatherFetchSuccess(DTOFortyWeather weather);

    void onWeatherFetchFailed();
}
