package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.core.component.reward.RewardValueStore;
import com.bykv.vk.openvk.core.component.reward.RewardAdLoader;
import com.bykv.vk.openvk.core.component.reward.FullScreenAdLoader;
import com.bykv.vk.openvk.core.listener.AdListenerHolder;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Proxy layer for Reward/Fullscreen ad loading.
 * Handles listener extraction from AdListenerHolder.
 */
public class TTC3Proxy {

  /**
   * Static-only entry point; never instantiated.
   */
  private TTC3Proxy() {}

  /**
   * Loads a reward video ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the reward ad load listener
   */
  public static void loadReward(
      Context context, TTAdSlot adSlot, TTVfNative.RdVideoVfListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.RdVideoVfListener realListener = (TTVfNative.RdVideoVfListener)
        ZeusTransformUtils.wrapperContextForParams(
            listener, TTVfNative.RdVideoVfListener.class, "com.bykv.vk");

    // Reward loads use type 7 and full-screen loads use type 8; the type is set before the slot
    // reaches the loader.
    realAdSlot.setDurationSlotType(7);

    // The caller's listener is never passed to the loader directly. It is wrapped in an adapter
    // and then in RewardAdListener, and the loader receives that.
    com.bykv.vk.openvk.component.reward.RewardAdListener adapter =
        new com.bykv.vk.openvk.component.reward.RewardAdListener(
            new com.bykv.vk.openvk.component.reward.RewardVideoListenerAdapter(
                realListener));

    // The null check runs first so a null listener skips the holder lookup; the adapter is still
    // built and loaded, just without an extra listener.
    if (realListener != null && ZeusTransformUtils.instanceOf(
        realListener, AdListenerHolder.class)) {
      AdListenerHolder holder = (AdListenerHolder)
          ZeusTransformUtils.preCheckCast(realListener, AdListenerHolder.class, "com.bykv.vk");
      // Only listeners that are also an AdListenerHolder contribute a second listener, taken from
      // its adListener field.
      adapter.setExtraListener(holder.adListener);
    }

    RewardAdLoader.getInstance(realContext).loadAd(realAdSlot, adapter);
  }

  /**
   * Loads a fullscreen video ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the fullscreen ad load listener
   */
  public static void loadFull(
      Context context, TTAdSlot adSlot, TTVfNative.FullScreenVideoAdListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.FullScreenVideoAdListener realListener =
        (TTVfNative.FullScreenVideoAdListener)
            ZeusTransformUtils.wrapperContextForParams(
                listener, TTVfNative.FullScreenVideoAdListener.class, "com.bykv.vk");

    realAdSlot.setDurationSlotType(8);

    com.bykv.vk.openvk.component.reward.RewardAdListener adapter =
        new com.bykv.vk.openvk.component.reward.RewardAdListener(
            new com.bykv.vk.openvk.component.reward.FullScreenListenerAdapter(
                realListener));

    // Same holder handling as loadReward, but around the full-screen adapter.
    if (realListener != null && ZeusTransformUtils.instanceOf(
        realListener, AdListenerHolder.class)) {
      AdListenerHolder holder = (AdListenerHolder)
          ZeusTransformUtils.preCheckCast(realListener, AdListenerHolder.class, "com.bykv.vk");
      adapter.setExtraListener(holder.adListener);
    }

    FullScreenAdLoader.getInstance(realContext).loadAd(realAdSlot, adapter);
  }

  /**
   * Releases reward and fullscreen ad loader resources.
   * Errors from either loader are ignored.
   *
   * @param context the Pangle context
   */
  public static void releaseRewardResources(Context context) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    // Each release has its own try so a failure in the reward loader does not skip the full-screen
    // release. Catching Throwable also swallows Errors.
    try {
      RewardAdLoader.getInstance(realContext).release();
    } catch (Throwable ignored) {}
    try {
      FullScreenAdLoader.getInstance(realContext).release();
    } catch (Throwable ignored) {}
  }

  /**
   * Gets a reward value from the store.
   *
   * @param context the Pangle context
   * @param key     the reward value key
   * @return the reward value
   */
  public static String getRewardValue(Context context, String key) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    // The store's result is returned as is; no default is applied here for an absent key.
    return RewardValueStore.getInstance(realContext).getValue(key);
  }

  /**
   * Gets a reward config from the store.
   *
   * @param context the Pangle context
   * @param key     the config key
   * @return the config value
   */
  public static String getRewardConfig(Context context, String key) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    return com.bykv.vk.openvk.core.component.reward.RewardConfigStore
        .getInstance(realContext).getConfig(key);
  }
}
