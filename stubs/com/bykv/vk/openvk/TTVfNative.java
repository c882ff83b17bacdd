// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk;

import android.os.Handler;
import android.os.Looper;

/** The SDK's load listeners; each is told "no ad" through onError. */
public final class TTVfNative {
    public static final int NO_AD = 20001;

    private TTVfNative() {
    }

    /** A load's failure callback. */
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface BnVfListener extends ErrorListener {
    }

    public interface SphVfListener extends ErrorListener {
    }

    public interface CSJSplashAdListener extends ErrorListener {
    }

    public interface RdVideoVfListener extends ErrorListener {
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
    }

    public interface VfListListener extends ErrorListener {
    }

    public interface DrawVfListListener extends ErrorListener {
    }

    public interface InteractionViListener extends ErrorListener {
    }

    /** Answers a load with "no ad" later on the main thread, as the SDK does. */
    public static void answerNoAd(ErrorListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad"));
        }
    }
}
