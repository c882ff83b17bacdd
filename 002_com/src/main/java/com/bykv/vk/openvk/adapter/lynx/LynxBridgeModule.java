package com.bykv.vk.openvk.adapter.lynx;

import android.content.Context;

import com.bykv.vk.openvk.core.al.LandingPageManager;
import com.lynx.jsbridge.LynxModule;

/**
 * The "bridge" module a Lynx page calls: it answers from the BridgeDataProvider it was registered
 * with (the hosting LynxRenderView).
 */
public class LynxBridgeModule extends LynxModule {

    public LynxBridgeModule(Context context, Object param) {
        super(context, param);
    }

    private BridgeDataProvider provider() {
        return mParam instanceof BridgeDataProvider ? (BridgeDataProvider) mParam : null;
    }

    public int getPageType() {
        BridgeDataProvider provider = provider();
        return provider == null ? 0 : provider.getPageType();
    }

    public LandingPageManager getDownloadManager() {
        BridgeDataProvider provider = provider();
        return provider == null ? null : provider.getJsDownloadManager();
    }
}
