/*
 * Contract between the shell and one network's loaders. It has six load methods, one per format,
 * and each answers through its own listener type. Splash and network-rendered interstitials come
 * back as single ads. Native, template, native-built interstitial and draw requests come back as
 * lists, so one request may yield several ads.
 */
package com.zalbevan.protocol.core;

import java.util.List;

/**
 * One ad network's loader for each ad format. Every request answers once: onLoaded or onError.
 */
public interface ICloudLoadManager {

    void loadSplash(ICloudLoadParam param, CloudSplashLoadListener listener);

    void loadNative(ICloudLoadParam param, CloudNativeLoadListener listener);

    void loadNativeExpress(ICloudLoadParam param, CloudNativeExpressLoadListener listener);

    void loadInterstitial(ICloudLoadParam param, CloudInterstitialLoadListener listener);

    void loadInterstitialExpress(ICloudLoadParam param, CloudInterstitialExpressLoadListener listener);

    /**
     * Draw ads arrive as ICloudNative lists, the same item type used by native ads and
     * shell-rendered interstitials.
     */
    void loadDraw(ICloudLoadParam param, CloudDraw2LoadListener listener);

    interface CloudSplashLoadListener {
        void onLoaded(ICloudSplash splash);

        void onError(CloudError error);
    }

    interface CloudNativeLoadListener {
        void onLoaded(List<ICloudNative> nativeList);

        void onError(CloudError error);
    }

    /**
     * Template results are ICloudNativeExpress items, which the network draws after render is
     * called.
     */
    interface CloudNativeExpressLoadListener {
        void onLoaded(List<ICloudNativeExpress> expressList);

        void onError(CloudError error);
    }

    /**
     * Interstitials built from native ads: the shell renders them.
     */
    interface CloudInterstitialLoadListener {
        void onLoaded(List<ICloudNative> nativeList);

        void onError(CloudError error);
    }

    /**
     * Interstitials the network renders and shows itself.
     */
    interface CloudInterstitialExpressLoadListener {
        /**
         * A single interstitial per request, unlike the list-based listeners.
         */
        void onLoaded(ICloudInterstitialExpress interstitial);

        void onError(CloudError error);
    }

    interface CloudDraw2LoadListener {
        void onLoaded(List<ICloudNative> nativeList);

        void onError(CloudError error);
    }
}
