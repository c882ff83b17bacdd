// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native slot: load, then the response comes to the listener. */
public class NativeAd implements IBidding {
    public static final int NO_AD = 30001;
    private NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NativeAdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onAdFailed(NO_AD));
        }
    }

    /** Whether a loaded ad can still be shown; no ad ever loads here. */
    public boolean isValid() {
        return false;
    }

    public int getPrice() {
        return 0;
    }

    public String getRequestId() {
        return null;
    }

    @Override
    public void sendWinNotice(int price) {
    }

    @Override
    public void sendLossNotice(int winPrice, String lossReason, String winBidder) {
    }

    public void destroy() {
        listener = null;
    }
}
