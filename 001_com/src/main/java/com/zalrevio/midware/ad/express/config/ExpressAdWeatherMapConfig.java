package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the weather map card of the home page.
 */
public class ExpressAdWeatherMapConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowWeatherMap";
    }
}
