package com.zalrevio.midware.ad.express.config;

/**
 * Template ad below the AI assistant card of the home page.
 */
public class ExpressAdAiAssistConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "expressAdWeatherBelowAiAssist";
    }
}
