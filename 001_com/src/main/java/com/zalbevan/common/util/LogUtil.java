/*
 * Writes to the Android log with every tag given a fixed prefix. Debug and info lines depend on
 * ShellDebugMode.DEBUG.
 */
package com.zalbevan.common.util;

import android.util.Log;

/**
 * The shell's log: debug and info lines only in debug mode, errors always.
 */
public final class LogUtil {

    private static final String PREFIX = "CloudAd-";

    private LogUtil() {
    }

    public static boolean isDebug() {
        // Read on every call, so there is no cached copy of the flag.
        return ShellDebugMode.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        // No debug check, so errors are written even in release mode.
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
