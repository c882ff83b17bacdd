// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

/** A native placement: request, then take the loaded ad. */
public class ATNative {
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra = extra;
    }

    public void makeAdRequest() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoadFail(new AdError(AdError.NO_FILL, "no ad")));
        }
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, null);
    }

    /** The loaded ad, null while none is loaded. */
    public NativeAd getNativeAd() {
        return null;
    }
}
