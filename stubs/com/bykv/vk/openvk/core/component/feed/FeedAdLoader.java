// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.feed;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;

/** Loads feed, stream and draw ads. */
public final class FeedAdLoader {
    private static final FeedAdLoader INSTANCE = new FeedAdLoader();

    public static FeedAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadFeedAd(Context context, TTAdSlot slot, TTVfNative.VfListListener listener) {
        TTVfNative.answerNoAd(listener);
    }

    public void loadStreamAd(Context context, TTAdSlot slot, TTVfNative.VfListListener listener) {
        TTVfNative.answerNoAd(listener);
    }

    public void loadDrawAd(Context context, TTAdSlot slot, TTVfNative.DrawVfListListener listener) {
        TTVfNative.answerNoAd(listener);
    }
}
