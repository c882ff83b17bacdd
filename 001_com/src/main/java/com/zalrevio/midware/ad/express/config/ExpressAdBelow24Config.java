package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the 24-hour forecast of the home page.
 */
public class ExpressAdBelow24Config extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelow24Hours";
    }
}
