/*
 * Posts, delays and cancels Runnables on a single Handler bound to the main looper, created when
 * the class loads. Each method ignores a null runnable.
 */
package com.galdetix.renbenia.rom;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * removeCallbacks matches by instance, so cancel needs the same Runnable object that was
     * posted.
     */
    public static void cancel(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }
}
