// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.nativead.api;

import android.view.View;

import com.ubixnow.core.bean.UMNNativeExtraInfo;

/** One loaded native ad. */
public interface UMNNativeAdBean {
    UMNNativeMaterial getMaterial();

    void renderView(UMNNativeAdView view, View selfRenderView);

    void register(UMNNativeAdView view, UMNNativeExtraInfo extraInfo);

    void setNativeEventListener(UMNNativeEventListener listener);

    void setNativeMediaListener(UMNNativeMediaListener listener);

    void destory();
}
