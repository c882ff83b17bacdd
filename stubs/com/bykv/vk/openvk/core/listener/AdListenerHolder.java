// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.listener;

import com.bykv.vk.openvk.component.reward.RewardListener;

/** An app listener that carries another listener to be told as well. */
public class AdListenerHolder {
    public RewardListener adListener;
}
