/*
 * Forwards a view click to ClickUtil.trackClick, which logs the view's id name and class.
 */
package com.melvinex.core.utils;

import android.view.View;

public class ClickTracker {

    private ClickTracker() {
    }

    /**
     * Logs the click (see ClickUtil.trackClick).
     */
    public static void trackClick(View view) {
        ClickUtil.trackClick(view);
    }
}
