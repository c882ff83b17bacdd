// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.component.reward;

/** The answer of a video load, for the app's listener and an extra one. */
public class RewardAdListener implements RewardListener {
    private final RewardListener listener;
    private RewardListener extraListener;

    public RewardAdListener(RewardListener listener) {
        this.listener = listener;
    }

    public void setExtraListener(RewardListener extra) {
        extraListener = extra;
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
        if (extraListener != null) {
            extraListener.onError(code, message);
        }
    }
}
