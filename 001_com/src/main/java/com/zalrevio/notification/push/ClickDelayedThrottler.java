package com.zalrevio.notification.push;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an action once the same key has not been scheduled again for DELAY_MILLIS, so quick
 * repeated toggles of one switch cause a single run. Each key has its own timer.
 */
public class ClickDelayedThrottler {
    public static final long DELAY_MILLIS = 1000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> pending = new HashMap<>();

    public interface Action {
        void run(String key);
    }

    public static void schedule(String key, Action action) {
        if (key == null || action == null) {
            return;
        }
        Runnable previous = pending.remove(key);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (pending.get(key) == this) {
                    pending.remove(key);
                }
                action.run(key);
            }
        };
        pending.put(key, runnable);
        handler.postDelayed(runnable, DELAY_MILLIS);
    }
}
