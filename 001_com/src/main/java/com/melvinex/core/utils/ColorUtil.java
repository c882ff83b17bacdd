/*
 * Forwards colour-string parsing to ColorHelper and resolves colour resources through
 * ContextCompat.
 */
package com.melvinex.core.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtil {

    private ColorUtil() {
    }

    public static int parseColor(String color) {
        return ColorHelper.parseColor(color);
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
