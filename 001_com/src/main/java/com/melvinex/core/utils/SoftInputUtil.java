/*
 * Static forwarders that show or hide the soft keyboard through KeyboardUtils, either for an
 * activity or starting from a given view.
 */
package com.melvinex.core.utils;

import android.app.Activity;
import android.view.View;

public class SoftInputUtil {

    private SoftInputUtil() {
    }

    public static void showSoftInput(Activity activity, View view) {
        KeyboardUtils.showSoftInput(activity, view);
    }

    public static void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInputFromView(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}
