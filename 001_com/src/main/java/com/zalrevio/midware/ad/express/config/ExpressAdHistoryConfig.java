package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the history weather of the home page.
 */
public class ExpressAdHistoryConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowHistoryWeather";
    }
}
