// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.banner;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;

/** Loads banner ads. */
public final class VfAdLoader {
    private static final VfAdLoader INSTANCE = new VfAdLoader();

    public static VfAdLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void loadAd(TTAdSlot slot, TTVfNative.BnVfListener listener) {
        TTVfNative.answerNoAd(listener);
    }
}
