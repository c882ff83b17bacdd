// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

/** Loads an interstitial for an activity. */
public class InterstitialAdLoader {
    private InterstitialAdEventListener listener;

    public InterstitialAdLoader(Activity activity, MsAdSlot slot, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo.postNoAd(listener == null ? null : listener::onAdError);
    }

    public void destroy() {
        listener = null;
    }
}
