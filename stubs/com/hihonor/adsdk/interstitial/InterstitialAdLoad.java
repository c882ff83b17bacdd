// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.interstitial;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.NoAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;

/** Loads an interstitial for a slot. */
public final class InterstitialAdLoad {
    private final AdSlot adSlot;
    private final InterstitialAdLoadListener listener;

    private InterstitialAdLoad(Builder b) {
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
        private InterstitialAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setInterstitialAdLoadListener(InterstitialAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoad build() {
            return new InterstitialAdLoad(this);
        }
    }
}
