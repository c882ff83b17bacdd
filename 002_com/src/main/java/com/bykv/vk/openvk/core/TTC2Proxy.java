package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.core.component.splash.SplashAdLoader;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Proxy layer for Splash ad loading.
 */
public class TTC2Proxy {

  /**
   * Static-only entry point; never instantiated.
   */
  private TTC2Proxy() {}

  /**
   * Loads a splash ad with the standard Pangle listener.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the splash ad load listener
   * @param timeout  the load timeout
   */
  public static void load(
      Context context, TTAdSlot adSlot, TTVfNative.SphVfListener listener, int timeout) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.SphVfListener realListener = (TTVfNative.SphVfListener)
        ZeusTransformUtils.wrapperContextForParams(
            listener, TTVfNative.SphVfListener.class, "com.bykv.vk");

    // Both splash entry points set type 3; they differ only in the listener type passed to the
    // overloaded loadAd.
    realAdSlot.setDurationSlotType(3);
    // The timeout is forwarded unchanged; this method does not check its range.
    SplashAdLoader.getInstance(realContext).loadAd(realAdSlot, realListener, timeout);
  }

  /**
   * Loads a splash ad with the CSJ-specific listener.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the CSJ splash ad listener
   * @param timeout  the load timeout
   */
  public static void loadCSJ(
      Context context, TTAdSlot adSlot, TTVfNative.CSJSplashAdListener listener, int timeout) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.CSJSplashAdListener realListener = (TTVfNative.CSJSplashAdListener)
        ZeusTransformUtils.wrapperContextForParams(
            listener, TTVfNative.CSJSplashAdListener.class, "com.bykv.vk");

    realAdSlot.setDurationSlotType(3);
    SplashAdLoader.getInstance(realContext).loadAd(realAdSlot, realListener, timeout);
  }

  /**
   * Clears the splash ad cache.
   *
   * @param context the Pangle context
   */
  public static void clearSplashCache(Context context) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    // The cache manager is called statically with the unwrapped context, not through a loader
    // instance.
    com.bykv.vk.openvk.core.component.splash.SplashCacheManager
        .clearCache(realContext);
  }
}
