package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the realtime index card of the home page.
 */
public class ExpressAdRealTimeIndexConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowRealTimeIndex";
    }
}
