package com.zalrevio.midware.ad.express.config;

/**
 * Template ad inside the life index block of the home page.
 */
public class AreaAdConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherInLivingIndex";
    }
}
