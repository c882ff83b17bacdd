/*
 * Two names for one check, delegated to AppContextProvider: a non-null Activity that is neither
 * finishing nor destroyed.
 */
package com.melvinex.core.utils;

import android.app.Activity;

public class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean isAlive(Activity activity) {
        return AppContextProvider.isActivityAlive(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        return AppContextProvider.isActivityAlive(activity);
    }
}
