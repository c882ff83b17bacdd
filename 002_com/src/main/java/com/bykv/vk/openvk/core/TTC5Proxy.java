package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.core.component.feed.FeedAdLoader;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Proxy layer for Feed/Stream/Draw ad loading.
 */
public class TTC5Proxy {

  /**
   * Static-only entry point; never instantiated.
   */
  private TTC5Proxy() {}

  /**
   * Loads a native feed ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the feed ad load listener
   */
  public static void loadFeed(
      Context context, TTAdSlot adSlot, TTVfNative.VfListListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.VfListListener realListener =
        (TTVfNative.VfListListener)
            ZeusTransformUtils.wrapperContextForParams(
                listener, TTVfNative.VfListListener.class, "com.bykv.vk");

    // Feed, stream and draw share one loader. The slot type (5, 6 or 9) and the loader method
    // called are what set them apart.
    realAdSlot.setDurationSlotType(5);
    // Context is passed per call because this loader's getInstance takes none.
    FeedAdLoader.getInstance()
        .loadFeedAd(realContext, realAdSlot, realListener);
  }

  /**
   * Loads a native stream ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the feed ad load listener
   */
  public static void loadStream(
      Context context, TTAdSlot adSlot, TTVfNative.VfListListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.VfListListener realListener =
        (TTVfNative.VfListListener)
            ZeusTransformUtils.wrapperContextForParams(
                listener, TTVfNative.VfListListener.class, "com.bykv.vk");

    // Stream shares the feed listener type; only type 6 and loadStreamAd distinguish it from a
    // feed load.
    realAdSlot.setDurationSlotType(6);
    FeedAdLoader.getInstance()
        .loadStreamAd(realContext, realAdSlot, realListener);
  }

  /**
   * Loads a draw ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the draw ad load listener
   */
  public static void loadDraw(
      Context context, TTAdSlot adSlot, TTVfNative.DrawVfListListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.DrawVfListListener realListener =
        (TTVfNative.DrawVfListListener)
            ZeusTransformUtils.wrapperContextForParams(
                listener, TTVfNative.DrawVfListListener.class, "com.bykv.vk");

    // Draw uses type 9 and its own listener type.
    realAdSlot.setDurationSlotType(9);
    FeedAdLoader.getInstance()
        .loadDrawAd(realContext, realAdSlot, realListener);
  }
}
