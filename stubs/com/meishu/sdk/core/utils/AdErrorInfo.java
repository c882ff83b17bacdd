// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.utils;

import android.os.Handler;
import android.os.Looper;

/** An error of a load. */
public class AdErrorInfo {
    public static final int NO_AD = 40000;
    private final int code;
    private final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Hands "no ad" to a load's error callback later on the main thread, as the SDK does. */
    public static void postNoAd(java.util.function.Consumer<AdErrorInfo> onError) {
        if (onError != null) {
            new Handler(Looper.getMainLooper()).post(() -> onError.accept(new AdErrorInfo(NO_AD, "no ad")));
        }
    }

    @Override
    public String toString() {
        return "AdErrorInfo{code=" + code + ", message=" + message + "}";
    }
}
