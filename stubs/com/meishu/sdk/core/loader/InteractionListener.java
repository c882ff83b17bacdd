// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.loader;

/** Events of a shown ad. */
public interface InteractionListener {
    void onAdClicked();

    void onAdExposure();

    void onAdClosed();
}
