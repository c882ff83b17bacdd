/*
 * Forwards the activity liveness check to AppContextProvider.isActivityAlive, adding no handling
 * of its own.
 */
package com.melvinex.core.utils;

import android.content.Context;

public class ContextUtils {

    private ContextUtils() {
    }

    public static boolean isActivityAlive(Context context) {
        return AppContextProvider.isActivityAlive(context);
    }
}
