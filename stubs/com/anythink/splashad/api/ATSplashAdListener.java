// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Answer of a splash load, then the shown splash's events. */
public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(AdError error);

    void onAdShow(ATAdInfo info);

    void onAdClick(ATAdInfo info);

    void onAdDismiss(ATAdInfo info, ATSplashAdExtraInfo extraInfo);
}
