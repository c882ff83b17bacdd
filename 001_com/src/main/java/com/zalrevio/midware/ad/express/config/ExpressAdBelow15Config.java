package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the 15-day forecast of the home page.
 */
public class ExpressAdBelow15Config extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelow15Days";
    }
}
