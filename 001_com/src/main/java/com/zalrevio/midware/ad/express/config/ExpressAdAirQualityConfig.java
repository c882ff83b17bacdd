package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the air quality card of the home page.
 */
public class ExpressAdAirQualityConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowAirQuality";
    }
}
