package com.zalrevio.midware.ad.express.config;

/**
 * SDK icon ad of the home title bar.
 */
public class TitleAdConfig extends AdConfig {
    @Override
    public String getAdSlot() {
        return "newTitleBarAd";
    }
}
