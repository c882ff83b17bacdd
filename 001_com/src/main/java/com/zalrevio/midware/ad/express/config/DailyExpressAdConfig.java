package com.zalrevio.midware.ad.express.config;

/**
 * Template ad inside the life index block of the daily detail page.
 */
public class DailyExpressAdConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdDailyInLivingIndex";
    }
}
