// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.reward;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.component.reward.RewardListener;

import android.os.Handler;
import android.os.Looper;

/** Loads video ads and keeps their materials until released. */
public final class FullScreenAdLoader {
    private static final FullScreenAdLoader INSTANCE = new FullScreenAdLoader();

    public static FullScreenAdLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void loadAd(TTAdSlot slot, RewardListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(com.bykv.vk.openvk.TTVfNative.NO_AD, "no ad"));
        }
    }

    /** Frees loaded materials; none are kept without ads. */
    public void release() {
    }
}
