/*
 * Wraps a network's template interstitial for the app. show() installs one interaction listener,
 * then starts rendering. Once rendering succeeds, the listener shows the ad over the activity.
 * Render failure, show, click and close are passed on to the load listener from setListener. A
 * close also releases the network ad, so each wrapper serves a single showing.
 */
package com.zalbevan.shell.sdk.interstitial;

import android.app.Activity;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudInterstitial;
import com.zalbevan.protocol.core.ICloudInterstitialExpress;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;

/**
 * A loaded interstitial: show() lets the network render it and, once rendered, show it over the
 * activity; its events go to the load listener.
 */
public final class CloudInterstitialAd implements CloudInterstitial {

    private final ICloudInterstitialExpress ad;
    /**
     * Optional and can be replaced at any time; every callback checks it for null, so events that
     * arrive while it is unset are dropped.
     */
    private InterstitialLoadListener listener;

    public CloudInterstitialAd(ICloudInterstitialExpress ad) {
        this.ad = ad;
    }

    public void setListener(InterstitialLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        // The listener is set before render() below, so the render result reaches it.
        ad.setInterstitialInteractionListener(new ICloudInterstitialExpress.CloudInterstitialInteractionListener() {
            @Override
            public void onRenderSuccess() {
                ad.showInterstitial(activity);
            }

            @Override
            public void onRenderFail(String message) {
                if (listener != null) {
                    listener.onError(CloudError.obtain(-300001, message));
                }
            }

            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClose();
                }
                // The network ad is destroyed only after onClose, so the app sees the close before
                // the ad is released.
                destroy();
            }
        });
        ad.render();
    }

    @Override
    public int getSdkChannelId() {
        return ad.getSdkChannelId();
    }

    @Override
    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}
