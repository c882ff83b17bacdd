/*
 * Forwards fast-click checks and click logging to ClickUtil; isFastClick shares ClickUtil's one
 * static last-click time with every other caller.
 */
package com.melvinex.core.utils;

import android.view.View;

public class ClickUtils {

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }

    /**
     * Logs the click (see ClickUtil.trackClick).
     */
    public static void onClick(View view) {
        ClickUtil.trackClick(view);
    }
}
