/*
 * Runs a reward-video callback on a named background thread. The constructor stores the callback
 * name and its flag, count, info, code and extra values. run passes them, together with the
 * activity's callbackKey, to the handler returned by getRewardCallbackHandler(0).
 */
package com.bytedance.sdk.adcore.component.reward.base;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.component.executor.NamedRunnable;
import com.bytedance.sdk.component.log.Logger;

class TTRewardVideoActivity$3
  extends NamedRunnable
{
  final TTRewardVideoActivity activity;
  final String callbackName;
  final boolean flag;
  final int count;
  final String info;
  final int code;
  final String extra;
  
  TTRewardVideoActivity$3(TTRewardVideoActivity activity, String threadName, String callbackName, boolean flag, int count, String info, int code, String extra)
  {
    super(threadName);
    // The plugin framework wraps the activity for the com.bykv.vk package
    this.activity = (TTRewardVideoActivity)ZeusTransformUtils.wrapperContextForParams(activity, TTRewardVideoActivity.class, "com.bykv.vk");
    this.callbackName = callbackName;
    this.flag = flag;
    this.count = count;
    this.info = info;
    this.code = code;
    this.extra = extra;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.activity.getRewardCallbackHandler(0).executeRewardVideoCallback(this.activity.callbackKey, this.callbackName, this.flag, this.count, this.info, this.code, this.extra);
      return;
    }
    catch (Throwable throwable)
    {
      // Any Throwable from the handler is logged and swallowed, so a failing callback ends quietly
      // instead of propagating out of run.
      Logger.error("TTRewardVideoActivity", "executeRewardVideoCallback execute throw Exception : ", throwable);
    }
  }
}
