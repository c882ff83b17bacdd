/*
 * Holds one static method that passes a clicked view to ClickUtil.trackClick.
 */
package com.melvinex.core.utils;

import android.view.View;

public class ViewClickUtils {

    private ViewClickUtils() {
    }

    /**
     * Logs the click (see ClickUtil.trackClick).
     */
    public static void onClick(View view) {
        ClickUtil.trackClick(view);
    }
}
