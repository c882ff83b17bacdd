// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

import android.content.Context;

/** The SDK's entry. */
public final class SAAllianceAdSdk {
    private static String appId;
    private static final ISAAllianceAdManager MANAGER = SAAllianceAd::new;

    private SAAllianceAdSdk() {
    }

    public static void init(String id, Context context, SAAllianceAdInitParams params) {
        appId = id;
    }

    public static ISAAllianceAdManager getSAAllianceAdManager() {
        return MANAGER;
    }
}
