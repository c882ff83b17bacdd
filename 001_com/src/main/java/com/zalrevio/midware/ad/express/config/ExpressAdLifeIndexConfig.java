package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the life index card of the home page.
 */
public class ExpressAdLifeIndexConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowLivingIndex";
    }
}
