// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad.internal.nativead;

/** Events of a shown native ad. */
public interface NativeAdEventListener {
    void onADExposed();

    void onAdClick();

    void onAdClose();

    void onAdRenderFailed(int code);
}
