/*
 * Recolours the whole icon through a colour filter, using one call for black and one for white.
 * The constructors only pass through to the base image view.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon that is tinted black or white to stay readable on light and dark backgrounds.
 */
public class ChangeColorImageView extends AppCompatImageView {

    public ChangeColorImageView(Context context) {
        super(context);
    }

    public ChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * SRC_IN keeps the icon's alpha and replaces its colour, so the shape stays and every visible
     * pixel turns black. A later changeToWhite replaces this filter, so the last call wins.
     */
    public void changeToBlack() {
        setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
    }

    public void changeToWhite() {
        setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
