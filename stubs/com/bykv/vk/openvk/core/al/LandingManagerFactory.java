// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bykv.vk.openvk.core.al;

import com.bykv.vk.openvk.core.sh.MaterialMeta;

/** Makes the download manager of a landing page. Without the SDK's downloader there are no downloads to follow. */
public final class LandingManagerFactory {
    private LandingManagerFactory() {
    }

    public static LandingPageManager create(JsEventListener listener, MaterialMeta meta, boolean inLandingPage) {
        return new LandingPageManager() {
            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onDestroy() {
            }
        };
    }
}
