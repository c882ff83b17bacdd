// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api.nativead;

import com.alliance.ssp.ad.api.SAAllianceNativeFeedAdData;

/** Answer of a native feed load. */
public interface SANativeFeedAdLoadListener {
    void onNativeFeedAdLoad(SAAllianceNativeFeedAdData data);

    void onResourceLoad();

    void onError(int code, String msg);
}
