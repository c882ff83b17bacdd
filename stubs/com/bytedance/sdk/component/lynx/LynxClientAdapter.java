// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.lynx;

import com.bytedance.sdk.component.ls.Logger;
import com.lynx.tasm.LynxViewClient;

/** The SDK's own Lynx client: logs a page's start and errors. */
public abstract class LynxClientAdapter extends LynxViewClient {
    @Override
    public void onPageStart(String url) {
        Logger.log("lynx-adsdk", "page start: " + url);
    }

    @Override
    public void onReceivedError(String message) {
        Logger.log("lynx-adsdk", "page error: " + message);
    }
}
