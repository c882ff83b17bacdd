/*
 * Static shortcuts that pass colour, drawable and drawable-id lookups straight to ResourceHelper,
 * so they resolve against the same application context.
 */
package com.melvinex.core.utils;

import android.graphics.drawable.Drawable;

public class ResUtil {

    private ResUtil() {
    }

    public static int getColor(int colorResId) {
        return ResourceHelper.getColor(colorResId);
    }

    public static Drawable getDrawable(int drawableResId) {
        return ResourceHelper.getDrawable(drawableResId);
    }

    public static int getDrawableId(String name) {
        return ResourceHelper.getDrawableId(name);
    }
}
