// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.api.splash;

import android.view.View;

import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.hihonor.adsdk.base.callback.AdListener;

/** A loaded splash ad. */
public interface SplashExpressAd extends HnClientBidding {
    long getEcpm();

    View getExpressAdView();

    void setAdListener(AdListener listener);
}
