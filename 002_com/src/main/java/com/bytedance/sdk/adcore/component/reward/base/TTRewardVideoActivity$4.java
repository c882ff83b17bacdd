/*
 * Delivers a reward-verification result. In multi-process mode the values go through the
 * activity's access$5800 helper under the name "onRewardVerify". Otherwise they go straight to the
 * activity's rewardListener.
 */
package com.bytedance.sdk.adcore.component.reward.base;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.adcore.core.multipro.MultiProcessHelper;

class TTRewardVideoActivity$4
  implements Runnable
{
  final TTRewardVideoActivity activity;
  final boolean verified;
  final int errorCode;
  final String rewardName;
  final int rewardAmount;
  final String userId;
  
  TTRewardVideoActivity$4(TTRewardVideoActivity activity, boolean verified, int errorCode, String rewardName, int rewardAmount, String userId)
  {
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
    this.verified = verified;
    this.errorCode = errorCode;
    this.rewardName = rewardName;
    this.rewardAmount = rewardAmount;
    this.userId = userId;
  }
  
  @Override
  public void run()
  {
    if (MultiProcessHelper.isMultiProcess())
    {
      // Returning here stops the in-process listener from also receiving the same result.
      TTRewardVideoActivity.access$5800(this.activity, "onRewardVerify", this.verified, this.errorCode, this.rewardName, this.rewardAmount, this.userId);
      return;
    }
    // With no listener registered, the result is dropped and nothing else happens.
    if (this.activity.rewardListener != null) {
      this.activity.rewardListener.onRdVerify(this.verified, this.errorCode, this.rewardName, this.rewardAmount, this.userId);
    }
  }
}
