/*
 * Reacts to the two buttons of the confirm dialog shown over the reward video. Both buttons
 * dismiss the dialog and clear confirmDialogShowing. Continue resumes the video, and also the
 * countdown when finishAfter is set. Leave stops the countdown and then either closes the ad or
 * skips the video.
 */
package com.bytedance.sdk.adcore.component.reward.base;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.adcore.core.widget.ConfirmDialog;

class TTRewardVideoActivity$7
  implements ConfirmDialog.Listener
{
  final TTRewardVideoActivity activity;
  final ConfirmDialog dialog;
  final boolean finishAfter;
  final boolean skipped;
  
  TTRewardVideoActivity$7(TTRewardVideoActivity activity, ConfirmDialog dialog, boolean finishAfter, boolean skipped)
  {
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
    this.dialog = dialog;
    this.finishAfter = finishAfter;
    this.skipped = skipped;
  }
  
  @Override
  public void onContinueClick()
  {
    this.dialog.dismiss();
    this.activity.confirmDialogShowing.set(false);
    this.activity.videoController.resume();
    if (this.finishAfter) {
      this.activity.countdownController.resume();
    }
  }
  
  @Override
  public void onLeaveClick()
  {
    this.dialog.dismiss();
    this.activity.confirmDialogShowing.set(false);
    this.activity.countdownController.stop();
    if (this.finishAfter)
    {
      // onSkippedVideo is sent only when the video was not already marked as skipped, so leaving
      // after a skip does not report the skip twice before closing.
      if (!this.skipped) {
        this.activity.notifyEvent("onSkippedVideo");
      }
      this.activity.closeAd();
      return;
    }
    this.activity.skipVideo();
  }
}
