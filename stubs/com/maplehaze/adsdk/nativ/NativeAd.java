// Stand-in for the Maplehaze ads SDK (com.maplehaze.adsdk, "Fenglan"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onNoAD callback.
package com.maplehaze.adsdk.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads native ads of a slot. */
public class NativeAd {
    private final NativeAdListener listener;
    private boolean mute;
    private boolean muteVisible;

    public interface NativeAdListener {
        void onADLoaded(List<NativeAdData> list);

        void onADError(int code);

        void onNoAD();
    }

    public NativeAd(Context context, String slotId, int imgWidth, int imgHeight, int count, NativeAdListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMuteVisible(boolean visible) {
        this.muteVisible = visible;
    }

    public void loadAd() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onNoAD);
        }
    }
}
