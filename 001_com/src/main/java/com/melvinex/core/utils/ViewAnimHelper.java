/*
 * Calls start or stop on an ImageView's current drawable only when that drawable implements
 * Animatable. A null view, a missing drawable or a plain drawable is ignored.
 */
package com.melvinex.core.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Starts and stops the frame animation (or any Animatable drawable) an ImageView shows.
 */
public class ViewAnimHelper {

    private ViewAnimHelper() {
    }

    public static void startAnimation(ImageView view) {
        Drawable drawable = view == null ? null : view.getDrawable();
        // The isRunning check means start is never called on an animation that is already running,
        // and stop below is never called on an idle one.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    public static void stopAnimation(ImageView view) {
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }
}
