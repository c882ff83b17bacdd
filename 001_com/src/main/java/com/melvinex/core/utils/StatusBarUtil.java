/*
 * Forwards status bar height lookups to ScreenUtil, which substitutes the application context for
 * a null one.
 */
package com.melvinex.core.utils;

import android.content.Context;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
