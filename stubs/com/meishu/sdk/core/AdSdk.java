// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core;

import android.content.Context;

/** The SDK's entry: keeps the start settings. */
public final class AdSdk {
    private static MSAdConfig config;

    private AdSdk() {
    }

    public static void init(Context context, MSAdConfig adConfig) {
        config = adConfig;
    }
}
