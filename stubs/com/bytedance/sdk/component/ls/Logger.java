// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.ls;

import android.util.Log;

/** The SDK's plain log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
