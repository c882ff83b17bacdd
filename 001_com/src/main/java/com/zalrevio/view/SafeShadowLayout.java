package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lihang.ShadowLayout;
import com.melvinex.core.utils.Trace;

/**
 * A ShadowLayout whose own drawing cannot take the page down: if drawing the rounded background
 * or its shadow fails (a software shadow layer on a huge or empty view, or running out of memory),
 * the error is logged and the children are still drawn, just without the frame.
 */
public class SafeShadowLayout extends ShadowLayout {

    private static final String TAG = "SafeShadowLayout";

    public SafeShadowLayout(Context context) {
        super(context);
    }

    public SafeShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException | OutOfMemoryError e) {
            Trace.w(TAG, "frame not drawn (" + getWidth() + "x" + getHeight() + "): " + e);
        }
    }
}
