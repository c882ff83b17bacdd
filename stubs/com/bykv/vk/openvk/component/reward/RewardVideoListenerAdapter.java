// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.component.reward;

import com.bykv.vk.openvk.TTVfNative;

/** Hands a reward load's answer to the app's listener. */
public class RewardVideoListenerAdapter implements RewardListener {
    private final TTVfNative.RdVideoVfListener listener;

    public RewardVideoListenerAdapter(TTVfNative.RdVideoVfListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
