/*
 * Static forwarders to ResourceHelper for a colour and a pixel-rounded dimension from the
 * application context.
 */
package com.melvinex.core.utils;

public class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getColor(int colorResId) {
        return ResourceHelper.getColor(colorResId);
    }

    public static int getDimensionPixelSize(int dimenResId) {
        return ResourceHelper.getDimensionPixelSize(dimenResId);
    }
}
