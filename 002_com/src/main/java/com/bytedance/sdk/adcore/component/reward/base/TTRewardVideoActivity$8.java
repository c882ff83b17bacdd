/*
 * Listens to the interaction dialog. Cancel clears interactionDialogShowing, dismisses the object
 * returned by access$7600 if there is one, and resumes the video. Confirm makes the click handler
 * returned by access$8200 perform a click.
 */
package com.bytedance.sdk.adcore.component.reward.base;

import android.app.Dialog;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.adcore.core.widget.InteractionDialog;

import java.util.HashMap;
import java.util.Map;

class TTRewardVideoActivity$8
  implements InteractionDialog.Listener
{
  final TTRewardVideoActivity activity;
  
  TTRewardVideoActivity$8(TTRewardVideoActivity activity)
  {
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
  }
  
  @Override
  public void onCancelClick(Dialog dialog)
  {
    this.activity.interactionDialogShowing.set(false);
    // Both the access$7600 value and videoController are null-checked, so cancelling works even
    // when either of them is absent.
    if (TTRewardVideoActivity.access$7600(this.activity) != null) {
      TTRewardVideoActivity.access$7600(this.activity).dismiss();
    }
    if (this.activity.videoController != null) {
      this.activity.videoController.resume();
    }
  }
  
  @Override
  public void onConfirmClick(Dialog dialog)
  {
    if (TTRewardVideoActivity.access$8200(this.activity) != null)
    {
      Map<String, Object> extraParams = new HashMap<>();
      // The is_auto_click entry and the final true argument mark this as an automatic click. It
      // has no view, zero coordinates and no touch data.
      extraParams.put("is_auto_click", true);
      TTRewardVideoActivity.access$8200(this.activity).setExtraParams(extraParams);
      TTRewardVideoActivity.access$8200(this.activity).handleClick(null, 0.0F, 0.0F, 0.0F, 0.0F, null, true);
    }
  }
}
