// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.NoAd;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;

/** Loads a splash ad for a slot. */
public final class SplashAdLoad {
    private final AdSlot adSlot;
    private final SplashAdLoadListener listener;

    private SplashAdLoad(Builder b) {
        adSlot = b.adSlot;
        listener = b.listener;
    }

    public void loadAd() {
        if (listener != null) {
            NoAd.post(() -> listener.onFailed(NoAd.CODE, NoAd.MESSAGE));
        }
    }

    public static final class Builder {
        private AdSlot adSlot;
        private SplashAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoad build() {
            return new SplashAdLoad(this);
        }
    }
}
