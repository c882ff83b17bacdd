// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

import android.app.Activity;

/** Makes the ad loaders of an activity. */
public interface ISAAllianceAdManager {
    SAAllianceAd createSAAllianceAd(Activity activity);
}
