package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.core.component.banner.VfAdLoader;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Proxy layer for banner ad loading.
 */
public class TTC1Proxy {

  /**
   * Static-only entry point; never instantiated.
   */
  private TTC1Proxy() {}

  /**
   * Loads a banner ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the ad load listener
   */
  public static void load(
      Context context, TTAdSlot adSlot, TTVfNative.BnVfListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.BnVfListener realListener = (TTVfNative.BnVfListener)
        ZeusTransformUtils.wrapperContextForParams(
            listener, TTVfNative.BnVfListener.class, "com.bykv.vk");

    // Banner loads tag the slot with type 1 before the loader receives it; each proxy method sets
    // its own value on the unwrapped slot.
    realAdSlot.setDurationSlotType(1);
    VfAdLoader.getInstance(realContext).loadAd(realAdSlot, realListener);
  }
}
