/*
 * Contract for a template ad. Bidding is reported in two forms: the map-based ICloudAd methods and
 * the string-based overloads declared here. Interaction events, including the render outcome and
 * close, arrive on the nested listener.
 */
package com.zalbevan.protocol.core;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * A loaded template ad the network draws itself. Set the listener, call render(), then add
 * getNativeExpressView() to the screen.
 */
public interface ICloudNativeExpress extends ICloudAd {

    View getNativeExpressView(Context context);

    /**
     * Needs a Context along with the listener, unlike the interstitial listener setter.
     */
    void setNativeExpressInteractionListener(Context context, CloudNativeExpressInteractionListener listener);

    void render();

    boolean isVideo();

    int getImageMode();

    int getInteractionType();

    void setVideoListener(CloudVideoListener listener);

    void setDownloadListener(CloudAppDownloadListener listener);

    Map<String, Object> getExtraInfo();

    void biddingSuccess(String bidEcpm);

    void biddingFailed(int code, String winEcpm, String extraParams);

    void destroy();

    interface CloudNativeExpressInteractionListener extends CloudInteractionListener {
        /**
         * The outcome of render(); the view is meant for the screen only after success.
         */
        void onRenderSuccess();

        void onRenderFail();

        void onClose();
    }
}
