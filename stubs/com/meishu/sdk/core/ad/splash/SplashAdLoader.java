// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

/** Loads a splash ad into a container. */
public class SplashAdLoader {
    private final SplashAdEventListener listener;

    public SplashAdLoader(Context context, ViewGroup container, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo.postNoAd(listener == null ? null : listener::onAdError);
    }
}
