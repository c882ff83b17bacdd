package com.zalrevio.utils;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Inflates a layout once, off screen, so that a layout that cannot be built throws here (to the
 * caller) instead of in the process that shows it (a notification's remote views).
 */
public class LayoutInflateChecker {

    public static void check(Context context, int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, null, false);
    }
}
