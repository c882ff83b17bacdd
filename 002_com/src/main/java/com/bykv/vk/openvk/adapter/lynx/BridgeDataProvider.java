package com.bykv.vk.openvk.adapter.lynx;

import com.bykv.vk.openvk.core.al.LandingPageManager;

/**
 * What the "bridge" module of a Lynx page reads from the view that hosts it.
 */
public interface BridgeDataProvider {
    LandingPageManager getJsDownloadManager();

    int getPageType();
}
