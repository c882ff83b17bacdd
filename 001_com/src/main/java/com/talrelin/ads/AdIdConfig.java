package com.talrelin.ads;

import com.zalbevan.shell.sdk.CloudSdk;

/**
 * The ad ids of the app's own positions, from the ad shell's configuration ("adIds").
 */
public final class AdIdConfig {

    private static final AdIdConfig INSTANCE = new AdIdConfig();

    private AdIdConfig() {
    }

    public static AdIdConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The interstitial's ad id, "" when none is configured.
     */
    public String getInterstitialAd() {
        return CloudSdk.getConfig().getAdId("interstitial");
    }
}
