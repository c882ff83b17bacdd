/*
 * Resolves resource ids against the application context supplied by AppContextProvider. The
 * context is fetched anew on each call rather than kept in a field. Each public method is a thin
 * wrapper over Resources or ContextCompat, and a few are second names for another method here.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Resources of the application context.
 */
public class ResourceHelper {

    private ResourceHelper() {
    }

    private static Context context() {
        return AppContextProvider.getContext();
    }

    private static Resources resources() {
        return context().getResources();
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(context(), colorResId);
    }

    public static String getString(int stringResId) {
        return resources().getString(stringResId);
    }

    public static String getString(int stringResId, Object... args) {
        return resources().getString(stringResId, args);
    }

    public static Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(context(), drawableResId);
    }

    public static float getDimension(int dimenResId) {
        return resources().getDimension(dimenResId);
    }

    /**
     * getDimension keeps the fractional pixel value, while this method and getDimen round it to
     * whole pixels.
     */
    public static int getDimensionPixelSize(int dimenResId) {
        return resources().getDimensionPixelSize(dimenResId);
    }

    public static int getDimen(int dimenResId) {
        return getDimensionPixelSize(dimenResId);
    }

    /**
     * The id of the drawable with this name in the app package, or 0 when there is none.
     */
    public static int getDrawableId(String name) {
        // A null or empty name returns 0 without a lookup, the same value getIdentifier gives for
        // an unknown name.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context context = context();
        // The lookup is by name under the drawable type in the app's own package, so resources of
        // other packages are never found.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getDrawableIdByName(String name) {
        return getDrawableId(name);
    }
}
