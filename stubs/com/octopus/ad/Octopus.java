// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

import android.content.Context;

/** The SDK's entry: keeps the start settings. */
public final class Octopus {
    private static String appId;
    private static OctopusAdSdkController controller;

    private Octopus() {
    }

    public static void init(Context context, String id, OctopusAdSdkController sdkController) {
        appId = id;
        controller = sdkController;
    }
}
