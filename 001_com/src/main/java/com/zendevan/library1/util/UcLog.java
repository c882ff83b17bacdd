package com.zendevan.library1.util;

import android.util.Log;

/**
 * Logging of the user center SDK, under the tag "UserCenter" unless one is given.
 */
public class UcLog {

    private static final String DEFAULT_TAG = "UserCenter";

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }
}
