package com.zalrevio.midware.ad.express.config;

/**
 * Template ad inside the 15-day forecast view of the home page.
 */
public class ExpressAdSlotConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherInFifteenDays";
    }
}
