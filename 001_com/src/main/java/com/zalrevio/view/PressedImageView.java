/*
 * Image view that drops its alpha to 0.6 while pressed and restores 1 on release, by hooking the
 * pressed-state setter.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that dims while pressed.
 */
public class PressedImageView extends AppCompatImageView {

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Release always sets alpha back to 1, so any other alpha set on this view is overwritten
        // by the next press.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
