/*
 * Wrappers over Android's Log that print debug and error messages only while FeedbackManager.DEBUG
 * is true. The untagged variants always use the tag "FeedbackLogUtil".
 */
package com.welvalor.sdk.utils;

import android.util.Log;

import com.welvalor.sdk.FeedbackManager;

public class FeedbackLog {
    public static void logDebug(String txt) {
        logDebugTag("FeedbackLogUtil", txt);
    }

    public static void logDebugTag(String tag, String txt) {
        if (FeedbackManager.DEBUG) {
            Log.d(tag, txt);
        }
    }

    public static void logError(String txt) {
        logErrorTag("FeedbackLogUtil", txt);
    }

    public static void logErrorTag(String tag, String txt) {
        if (FeedbackManager.DEBUG) {
            Log.e(tag, txt);
        }
    }
}
