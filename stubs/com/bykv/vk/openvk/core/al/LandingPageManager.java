// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bykv.vk.openvk.core.al;

/** The app downloads a landing page starts, following the page's lifecycle. */
public interface LandingPageManager {
    void onResume();

    void onPause();

    void onDestroy();
}
