// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base;

import android.os.Handler;
import android.os.Looper;

/** Answers a load later on the main thread, as the SDK does. */
public final class NoAd {
    public static final String CODE = "-1";
    public static final String MESSAGE = "no ad";

    private NoAd() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
