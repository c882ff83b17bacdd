/*
 * Contract for an interstitial the network renders. Bidding and price come from ICloudAd, and
 * render outcome, exposure, click and close arrive on the nested listener.
 */
package com.zalbevan.protocol.core;

import android.app.Activity;

/**
 * A loaded interstitial the network draws and shows itself.
 */
public interface ICloudInterstitialExpress extends ICloudAd {

    void setInterstitialInteractionListener(CloudInterstitialInteractionListener listener);

    /**
     * Render results arrive through the interaction listener, so set it before calling render.
     */
    void render();

    void showInterstitial(Activity activity);

    int getInteractionType();

    void setVideoListener(CloudVideoListener listener);

    void setDownloadListener(CloudAppDownloadListener listener);

    void destroy();

    interface CloudInterstitialInteractionListener {
        void onRenderSuccess();

        void onRenderFail(String message);

        void onShown();

        void onAdClick();

        void onClosed();
    }
}
