/*
 * Forwards to ColorHelper.parseColor, which returns transparent for empty or invalid text.
 */
package com.melvinex.core.utils;

public class ColorUtils {

    private ColorUtils() {
    }

    public static int parseColor(String color) {
        return ColorHelper.parseColor(color);
    }
}
