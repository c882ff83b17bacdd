// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.interaction;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;

/** Loads interaction (pop-up) ads. */
public final class InteractionAdLoader {
    private static final InteractionAdLoader INSTANCE = new InteractionAdLoader();

    public static InteractionAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, TTAdSlot slot, TTVfNative.InteractionViListener listener) {
        TTVfNative.answerNoAd(listener);
    }
}
