// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The container a native ad is drawn in. */
public class UMNNativeAdView extends FrameLayout {
    public UMNNativeAdView(Context context) {
        super(context);
    }
}
