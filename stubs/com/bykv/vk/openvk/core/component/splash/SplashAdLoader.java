// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.splash;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;

/** Loads splash ads. */
public final class SplashAdLoader {
    private static final SplashAdLoader INSTANCE = new SplashAdLoader();

    public static SplashAdLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void loadAd(TTAdSlot slot, TTVfNative.SphVfListener listener, int timeout) {
        TTVfNative.answerNoAd(listener);
    }

    public void loadAd(TTAdSlot slot, TTVfNative.CSJSplashAdListener listener, int timeout) {
        TTVfNative.answerNoAd(listener);
    }
}
