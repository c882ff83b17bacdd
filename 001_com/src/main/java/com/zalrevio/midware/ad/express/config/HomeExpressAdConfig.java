package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the calendar of the daily detail page.
 */
public class HomeExpressAdConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdDailyBelowCalendar";
    }
}
