package com.jaltetor.commonlib.utils;

import android.util.Log;

/**
 * Debug log of the upgrade library; silent unless enabled.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "Upgrade";
    public static boolean enabled = false;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled && msg != null) {
            Log.d(tag, msg);
        }
    }
}
