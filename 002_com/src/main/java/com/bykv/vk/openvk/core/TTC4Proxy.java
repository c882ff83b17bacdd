package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.TTAdSlot;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.core.component.interaction.InteractionAdLoader;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Proxy layer for interaction ad loading.
 */
public class TTC4Proxy {

  /**
   * Static-only entry point; never instantiated.
   */
  private TTC4Proxy() {}

  /**
   * Loads an interaction ad.
   *
   * @param context  the Pangle context
   * @param adSlot   the ad slot
   * @param listener the interaction ad load listener
   */
  public static void load(
      Context context, TTAdSlot adSlot, TTVfNative.InteractionViListener listener) {
    Context realContext = (Context)
        ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
    TTAdSlot realAdSlot = (TTAdSlot)
        ZeusTransformUtils.wrapperContextForParams(adSlot, TTAdSlot.class, "com.bykv.vk");
    TTVfNative.InteractionViListener realListener =
        (TTVfNative.InteractionViListener)
            ZeusTransformUtils.wrapperContextForParams(
                listener, TTVfNative.InteractionViListener.class, "com.bykv.vk");

    // Interaction loads use type 2.
    realAdSlot.setDurationSlotType(2);
    // This loader's getInstance takes no context, so the unwrapped context goes with each loadAd
    // call instead.
    InteractionAdLoader.getInstance()
        .loadAd(realContext, realAdSlot, realListener);
  }
}
