package com.melvinex.core.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtil {

    private TintUtil() {
    }

    /**
     * A tinted copy of the drawable; the original and drawables sharing its state keep their
     * colour.
     */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrapped = DrawableCompat.wrap(state != null ? state.newDrawable().mutate() : drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
