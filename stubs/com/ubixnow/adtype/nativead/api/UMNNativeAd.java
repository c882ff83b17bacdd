// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

/** A native slot: load, then take the loaded ad from the listener. */
public class UMNNativeAd {
    private UMNNativeListener listener;

    public UMNNativeAd(Context context, UMNNativeParams params, UMNNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        UMNNativeListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onError(new UMNError(UMNError.NO_AD, "no ad")));
        }
    }

    public UMNEcpmInfo getEcpmInfo() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
