// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.component.reward;

/** Hears the answer of a reward or full-screen video load. */
public interface RewardListener {
    void onError(int code, String message);
}
