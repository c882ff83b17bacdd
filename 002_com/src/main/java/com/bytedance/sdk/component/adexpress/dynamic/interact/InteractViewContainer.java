package com.bytedance.sdk.component.adexpress.dynamic.interact;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The area of a press interaction: it shrinks a little while pressed and springs back when
 * released.
 */
public class InteractViewContainer extends FrameLayout {
    private static final float PRESSED_SCALE = 0.9f;
    private static final long DURATION_MS = 150L;

    public InteractViewContainer(Context context) {
        super(context);
    }

    public void startPressAnimation() {
        animate().cancel();
        animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION_MS).start();
    }

    public void clearPressAnimation() {
        animate().cancel();
        animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }
}
