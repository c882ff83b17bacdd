package com.zalrevio.midware.ad.express.config;

/**
 * Template ad of the daily pages below the 24-hour forecast, or, built with a platform, an ad of
 * the news feed: the ad platform id, the position id the feed passes on (dspext) and the index of
 * the ad in the feed.
 */
public class ExpressAdConfig extends AdConfig {
    private final String platform;
    private final String dspext;
    private final int index;

    public ExpressAdConfig() {
        this(null, null, 0);
    }

    public ExpressAdConfig(String platform, String dspext, int index) {
        this.platform = platform;
        this.dspext = dspext;
        this.index = index;
    }

    @Override
    public String getAdSlot() {
        return platform == null ? "expressAdDailyBelow24Hours" : "moduleHomeNewsAd";
    }

    public String getPlatform() {
        return platform;
    }

    public String getDspext() {
        return dspext;
    }

    public int getIndex() {
        return index;
    }
}
