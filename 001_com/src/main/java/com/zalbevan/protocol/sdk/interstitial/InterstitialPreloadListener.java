package com.zalbevan.protocol.sdk.interstitial;

import com.zalbevan.protocol.core.CloudError;

/**
 * Result of preloading an interstitial; the loaded ad waits for the next load call.
 */
public interface InterstitialPreloadListener {

    void onLoaded(boolean isLoaded);

    void onError(CloudError error);
}
