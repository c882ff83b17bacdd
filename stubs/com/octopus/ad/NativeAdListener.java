// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

/** Answer of a native load. */
public interface NativeAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int errorCode);
}
