/*
 * True only for a non-null Activity that is neither finishing nor destroyed, via
 * AppContextProvider.
 */
package com.melvinex.core.utils;

import android.app.Activity;

public class ActivityStatusUtils {

    private ActivityStatusUtils() {
    }

    public static boolean isAlive(Activity activity) {
        return AppContextProvider.isActivityAlive(activity);
    }
}
