package com.melvinex.core.utils;

import android.content.res.Resources;
import android.view.View;

/**
 * Click guards and click logging.
 */
public class ClickUtil {

    private static final String TAG = "ClickTrack";
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    private ClickUtil() {
    }

    /**
     * True when the previous call was less than 500 ms ago, i.e. this click repeats one just
     * handled. Every call counts as a click.
     */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * Makes the view ignore further clicks for the given time.
     */
    public static void debounce(View view, long millis) {
        if (view == null || millis <= 0) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), millis);
    }

    /**
     * Logs the clicked view by its id name and class.
     */
    public static void trackClick(View view) {
        if (view == null) {
            return;
        }
        String idName = "no_id";
        if (view.getId() != View.NO_ID) {
            try {
                idName = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                idName = String.valueOf(view.getId());
            }
        }
        Trace.d(TAG, "click " + idName + " (" + view.getClass().getSimpleName() + ")");
    }
}
