/*
 * Gives a view press feedback by changing its alpha from a touch listener rather than through a
 * state-list drawable.
 */
package com.melvinex.core.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class ViewHelper {

    private static final float PRESSED_ALPHA = 0.6f;

    private ViewHelper() {
    }

    /**
     * Dims the view while it is pressed. The touch is not consumed, so clicks still work.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyTouchEffect(View view) {
        if (view == null) {
            return;
        }
        // setOnTouchListener replaces any touch listener the view already had, so calling this
        // drops a listener set earlier.
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Alpha returns to exactly 1, not to the view's earlier alpha, so a view that
                    // was translucent before ends fully opaque after a press.
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
