/*
 * Forwards to KeyboardUtils: showing focuses the view first, and hiding uses the activity's
 * focused view or its window.
 */
package com.melvinex.core.utils;

import android.app.Activity;
import android.view.View;

public class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void showKeyboard(Activity activity, View view) {
        KeyboardUtils.showSoftInput(activity, view);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }
}
