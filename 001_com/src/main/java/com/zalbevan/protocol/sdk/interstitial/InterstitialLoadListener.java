package com.zalbevan.protocol.sdk.interstitial;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudInterstitial;

/**
 * Load and show of an interstitial: onLoaded(true) then onLoaded(ad) once loaded, then the shown
 * ad's events; onError when nothing could be loaded or shown.
 */
public interface InterstitialLoadListener {

    void onLoaded(boolean isLoaded);

    void onLoaded(CloudInterstitial ad);

    void onError(CloudError error);

    void onShow();

    void onClick();

    void onClose();
}
