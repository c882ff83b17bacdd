/*
 * Logcat wrapper that writes under TAG only when forceLog is set or the "PermissionLogger" tag is
 * loggable at VERBOSE. Each method returns Log's result, or -1 when logging is off or the message
 * is null.
 */
package com.galdetix.renbenia.rom;

import android.util.Log;

public class PermissionLog {
    public static String TAG = "RenbeNia";
    /**
     * The tag's level is read once, at class load. Changing it later has no effect until the
     * process starts again.
     */
    private static final boolean propertyLog = isPropertyLoggable("PermissionLogger");
    /**
     * forceLog is read on every call, so setting it at runtime turns logging on at once.
     */
    public static boolean forceLog = false;

    private PermissionLog() {
    }

    public static int logDebug(String message) {
        int ret = -1;
        if (isEnabled() && message != null) {
            ret = Log.d(TAG, message);
        }
        return ret;
    }

    public static int logError(String message) {
        int ret = -1;
        if (isEnabled() && message != null) {
            ret = Log.e(TAG, message);
        }
        return ret;
    }

    public static int logInfo(String message) {
        int ret = -1;
        if (isEnabled() && message != null) {
            ret = Log.i(TAG, message);
        }
        return ret;
    }

    private static boolean isEnabled() {
        return forceLog || propertyLog;
    }

    public static int logVerbose(String message) {
        int ret = -1;
        if (isEnabled() && message != null) {
            ret = Log.v(TAG, message);
        }
        return ret;
    }

    private static boolean isPropertyLoggable(String tag) {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public static int logWarning(String message) {
        int result = -1;
        if (isEnabled() && message != null) {
            result = Log.w(TAG, message);
        }
        return result;
    }
}
