package com.zalrevio.sdkmanager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.melvinex.core.utils.Trace;
import com.zalrevio.privacy.PrivacyStateManager;

/**
 * Fast H5: once the privacy policy is agreed, the WebView engine is loaded while the main thread is
 * idle, so the first H5 page does not pay for it.
 */
public class FastH5Config {
    private static final String TAG = "FastH5Config";
    private static boolean warmedUp;

    public static void init(Application application) {
        if (application == null || warmedUp || !PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        warmedUp = true;
        new Handler(Looper.getMainLooper()).post(() -> Looper.myQueue().addIdleHandler(() -> {
            try {
                WebSettings.getDefaultUserAgent(application);
            } catch (Throwable e) {
                Trace.d(TAG, "web view warm up failed:" + e.getMessage());
            }
            return false;
        }));
    }
}
