// Stand-in for the Maplehaze ads SDK (com.maplehaze.adsdk, "Fenglan"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onNoAD callback.
package com.maplehaze.adsdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/** A splash ad of a slot: load first, show later. */
public class SplashAd {
    private final SplashAdListener listener;
    private final String slotId;

    public interface SplashAdListener {
        void onADLoaded(long expireTimestamp);

        void onADPresent();

        void onADClicked();

        void onADTick(long millisUntilFinished);

        void onADDismissed();

        void onADError(int code);

        void onNoAD();
    }

    public SplashAd(Context context, String slotId, SplashAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAdOnly() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onNoAD);
        }
    }

    /** Only a loaded ad is drawn; none ever loads here. */
    public void showAd(ViewGroup container) {
    }

    public int getEcpm() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int reason) {
    }
}
