// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.utils.AdErrorInfo;

/** Answer of an interstitial load. */
public interface InterstitialAdEventListener {
    void onAdReady(InterstitialAd ad);

    void onAdError(AdErrorInfo error);
}
