/*
 * Handles the reward activity's top-bar buttons. Skip and close first ask access$7100 whether to
 * stop there, passing false for skip and true for close. If it does not stop them, skip closes the
 * ad when AdMaterialHelper.isCloseOnSkip holds for the material and skips the video otherwise,
 * while close calls closeAd. Mute and dislike go straight to the activity's handlers.
 */
package com.bytedance.sdk.adcore.component.reward.base;

import android.view.View;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.adcore.component.reward.top.TopBarListener;
import com.bytedance.sdk.adcore.core.model.AdMaterialHelper;

class TTRewardVideoActivity$6
  implements TopBarListener
{
  final TTRewardVideoActivity activity;
  
  TTRewardVideoActivity$6(TTRewardVideoActivity activity)
  {
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
  }
  
  @Override
  public void onSkipClick(View view)
  {
    if (TTRewardVideoActivity.access$7100(this.activity, false)) {
      return;
    }
    if (AdMaterialHelper.isCloseOnSkip(this.activity.material))
    {
      this.activity.closeAd();
      return;
    }
    this.activity.skipVideo();
  }
  
  @Override
  public void onMuteClick(View view)
  {
    this.activity.handleMuteClick();
  }
  
  @Override
  public void onDislikeClick(View view)
  {
    this.activity.handleDislikeClick();
  }
  
  @Override
  public void onCloseClick(View view)
  {
    // isCloseBlocked is checked before access$7100, so a blocked close never reaches that check.
    if (this.activity.isCloseBlocked()) {
      return;
    }
    if (TTRewardVideoActivity.access$7100(this.activity, true)) {
      return;
    }
    this.activity.closeAd();
  }
}
