package com.melvinex.core.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour strings ("#RRGGBB", "#AARRGGBB" or a colour name) to colour ints.
 */
public class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Transparent when the text is empty or not a colour.
     */
    public static int parseColor(String color) {
        return parseColorOrDefault(color, Color.TRANSPARENT);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
