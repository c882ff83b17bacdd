/*
 * Dispatches one named playback event from the reward activity. For each known name, multi-process
 * mode forwards the name through access$5600 and returns. Single-process mode calls the matching
 * rewardListener method if a listener is set. onAdVideoBarClick maps to onVideoBarClick, onAdClose
 * to onClose, onAdShow to onShow, and the other names to methods of the same name.
 */
package com.bytedance.sdk.adcore.component.reward.base;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.adcore.core.multipro.MultiProcessHelper;

class TTRewardVideoActivity$5
  implements Runnable
{
  final TTRewardVideoActivity activity;
  final String eventName;
  
  TTRewardVideoActivity$5(TTRewardVideoActivity activity, String eventName)
  {
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
    this.eventName = eventName;
  }
  
  @Override
  public void run()
  {
    // A switch on a null String throws NullPointerException, so eventName must not be null.
    switch (this.eventName)
    {
    case "onAdVideoBarClick": 
      if (MultiProcessHelper.isMultiProcess())
      {
        TTRewardVideoActivity.access$5600(this.activity, "onAdVideoBarClick");
        return;
      }
      if (this.activity.rewardListener != null) {
        this.activity.rewardListener.onVideoBarClick();
      }
      break;
    case "onVideoComplete": 
      if (MultiProcessHelper.isMultiProcess())
      {
        TTRewardVideoActivity.access$5600(this.activity, "onVideoComplete");
        return;
      }
      if (this.activity.rewardListener != null) {
        this.activity.rewardListener.onVideoComplete();
      }
      break;
    case "onAdClose": 
      if (MultiProcessHelper.isMultiProcess())
      {
        TTRewardVideoActivity.access$5600(this.activity, "onAdClose");
        return;
      }
      if (this.activity.rewardListener != null) {
        this.activity.rewardListener.onClose();
      }
      break;
    // recycleRes differs from the other cases. It does not return after forwarding, and it clears
    // rewardListener in both modes. Any event dispatched later in single-process mode therefore
    // finds no listener and is dropped.
    case "recycleRes": 
      if (MultiProcessHelper.isMultiProcess()) {
        TTRewardVideoActivity.access$5600(this.activity, "recycleRes");
      }
      this.activity.rewardListener = null;
      break;
    case "onSkippedVideo": 
      if (MultiProcessHelper.isMultiProcess())
      {
        TTRewardVideoActivity.access$5600(this.activity, "onSkippedVideo");
        return;
      }
      if (this.activity.rewardListener != null) {
        this.activity.rewardListener.onSkippedVideo();
      }
      break;
    case "onAdShow": 
      if (MultiProcessHelper.isMultiProcess())
      {
        TTRewardVideoActivity.access$5600(this.activity, "onAdShow");
        return;
      }
      if (this.activity.rewardListener != null) {
        this.activity.rewardListener.onShow();
      }
      break;
    case "onVideoError": 
      if (MultiProcessHelper.isMultiProcess())
      {
        TTRewardVideoActivity.access$5600(this.activity, "onVideoError");
        return;
      }
      if (this.activity.rewardListener != null) {
        this.activity.rewardListener.onVideoError();
      }
      break;
    // Names that match no case fall through with no effect in either mode.
    default: 
      break;
    }
  }
}
