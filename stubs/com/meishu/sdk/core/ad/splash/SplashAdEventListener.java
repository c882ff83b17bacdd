// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;

/** Answer of a splash load and its countdown. */
public interface SplashAdEventListener {
    void onAdReady(ISplashAd<InteractionListener> ad);

    void onAdPresent(ISplashAd<?> ad);

    void onAdSkip(ISplashAd<?> ad);

    void onAdTick(long millisUntilFinished);

    void onAdTimeOver(ISplashAd<?> ad);

    void onAdError(AdErrorInfo error);
}
