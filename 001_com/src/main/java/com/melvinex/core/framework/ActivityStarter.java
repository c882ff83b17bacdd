package com.melvinex.core.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;

/**
 * Starts activities without crashing when no app handles the intent. From a context that is not
 * an activity the new task flag is added.
 */
public class ActivityStarter {

    private static final String TAG = "ActivityStarter";

    private ActivityStarter() {
    }

    /**
     * True when the activity was started.
     */
    public static boolean startSafely(Context context, Intent intent) {
        Context ctx = context != null ? context : AppContextProvider.getContext();
        if (ctx == null || intent == null) {
            return false;
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Trace.w(TAG, "cannot start " + intent + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean startActivity(Context context, Intent intent) {
        return startSafely(context, intent);
    }
}
