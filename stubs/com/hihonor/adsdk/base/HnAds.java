// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base;

import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

/** The SDK's entry: keeps the start settings. */
public final class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private HnAdConfig config;
    private Context context;

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(Context context, HnAdConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
    }

}
