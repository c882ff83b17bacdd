// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.NoAd;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;

/** Loads picture-text ads for a slot. */
public final class PictureTextAdLoad {
    private final AdSlot adSlot;
    private final PictureTextAdLoadListener listener;

    private PictureTextAdLoad(Builder b) {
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
        private PictureTextAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(this);
        }
    }
}
