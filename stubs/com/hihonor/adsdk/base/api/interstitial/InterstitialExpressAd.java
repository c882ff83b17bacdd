// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.api.interstitial;

import android.app.Activity;

import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.hihonor.adsdk.base.callback.AdListener;

/** A loaded interstitial, drawn and shown by the SDK. */
public interface InterstitialExpressAd extends HnClientBidding {
    long getEcpm();

    void setAdListener(AdListener listener);

    void show(Activity activity);

    void release();
}
