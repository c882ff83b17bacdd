/*
 * Converts between dp and pixels by multiplying or dividing by the display density. Every entry
 * point routes to dp2px, dpToPxF or px2dp, and these all read the density from one helper. Integer
 * results are rounded with Math.round rather than truncated.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversions. Without a context the application's display density is used (the system
 * density before the app is up).
 */
public class DensityUtil {

    private DensityUtil() {
    }

    private static float density(Context context) {
        if (context == null) {
            // Fallback when no context is passed. If the provider has none either,
            // Resources.getSystem supplies the system display metrics.
            context = AppContextProvider.getContext();
        }
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 2.75 gives 28.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(float dp) {
        return dp2px(null, dp);
    }

    public static int toPx(float dp) {
        return dp2px(null, dp);
    }

    /**
     * Unrounded, for drawing code that keeps fractions.
     */
    public static float dpToPxF(Context context, float dp) {
        return dp * density(context);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dpToPxF(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Rounded to the nearest dp, so 28px at density 2.75 gives round(10.18) = 10.
        return Math.round(px / density(context));
    }

    public static int px2dp(float px) {
        return px2dp(null, px);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    public static int pxToDp(float px) {
        return px2dp(null, px);
    }
}
