/*
 * Each static method passes its argument straight to the matching null-safe method in ViewUtils;
 * removeFromParent and removeSelf do the same thing.
 */
package com.melvinex.core.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    private ViewUtil() {
    }

    public static void removeFromParent(View view) {
        ViewUtils.removeFromParent(view);
    }

    public static void removeSelf(View view) {
        ViewUtils.removeFromParent(view);
    }

    public static void removeAllChildViews(ViewGroup group) {
        ViewUtils.removeAllChildren(group);
    }

    public static void hide(View view) {
        ViewUtils.hide(view);
    }
}
