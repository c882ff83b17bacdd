/*
 * Darkens the image through a color filter that is recomputed whenever the drawable state changes,
 * so its look follows the pressed state without a state-list drawable.
 */
package com.melvinex.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that darkens its image while pressed.
 */
public class ColorFilterImageView extends AppCompatImageView {

    private static final int PRESSED_FILTER = Color.argb(0x33, 0, 0, 0);

    public ColorFilterImageView(Context context) {
        this(context, null);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP lays the 0x33 black (about 20%) only over the image's existing pixels, so
            // transparent areas stay clear.
            setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
        } else {
            // clearColorFilter also removes any filter set from outside, so a custom tint on this
            // view lasts only until the next state change.
            clearColorFilter();
        }
    }
}
