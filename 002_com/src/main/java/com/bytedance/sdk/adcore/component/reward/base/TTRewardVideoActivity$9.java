/*
 * A click handler for the reward activity that performs the normal ClickHandler click. Afterwards
 * it dismisses the object returned by access$7600 when one exists. The constructor passes the
 * wrapped context, material, label and type on to ClickHandler.
 */
package com.bytedance.sdk.adcore.component.reward.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.adcore.core.click.ClickEventData;
import com.bytedance.sdk.adcore.core.click.ClickHandler;
import com.bytedance.sdk.adcore.core.model.AdMaterial;

class TTRewardVideoActivity$9
  extends ClickHandler
{
  final TTRewardVideoActivity activity;
  
  TTRewardVideoActivity$9(TTRewardVideoActivity activity, Context context, AdMaterial material, String label, int type)
  {
    super((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk"), material, label, type);
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
  }
  
  @Override
  public void handleClick(View view, float downX, float downY, float upX, float upY, SparseArray<ClickEventData.TouchInfo> touchInfos, boolean autoClick)
  {
    // The superclass click runs first, so the dismissal follows the handled click. An exception
    // thrown by the superclass would skip the dismissal.
    super.handleClick(view, downX, downY, upX, upY, touchInfos, autoClick);
    if (TTRewardVideoActivity.access$7600(this.activity) != null) {
      TTRewardVideoActivity.access$7600(this.activity).dismiss();
    }
  }
}
