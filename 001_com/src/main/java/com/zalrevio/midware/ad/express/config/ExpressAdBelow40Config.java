package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the 40-day trend of the home page.
 */
public class ExpressAdBelow40Config extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowFortyWeatherTrend";
    }
}
