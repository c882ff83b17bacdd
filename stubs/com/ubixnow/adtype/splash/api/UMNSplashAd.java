// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.splash.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

/** A splash slot of an activity: load, then show into a container. */
public class UMNSplashAd {
    private UMNSplashListener listener;

    public UMNSplashAd(Activity activity, UMNSplashParams params, UMNSplashListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        UMNSplashListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onError(new UMNError(UMNError.NO_AD, "no ad")));
        }
    }

    /** Only a loaded splash is drawn; none ever loads here. */
    public void show(ViewGroup container) {
    }

    public UMNEcpmInfo getEcpmInfo() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
