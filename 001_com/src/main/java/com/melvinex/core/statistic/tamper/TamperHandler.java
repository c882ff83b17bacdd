package com.melvinex.core.statistic.tamper;

import android.content.Context;

import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.core.utils.Trace;

/**
 * Called when the app's signature does not match (a repackaged apk), before the app exits:
 * reports it to the statistics SDK.
 */
public final class TamperHandler {

    private static final String TAG = "TamperHandler";

    private TamperHandler() {
    }

    public static void onTampered(Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        Trace.w(TAG, "signature mismatch: " + pkg);
        WlbReporter.reportError2("app_tampered", pkg);
    }
}
