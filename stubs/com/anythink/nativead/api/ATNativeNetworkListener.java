// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** Answer of a native load. */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
