package com.zalrevio.aiplant.ui.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Repeats a task on the main thread every few seconds until cancelled, and gives up with the
 * timeout task once polling has run too long.
 */
public class PollingScheduler {

    static final long INTERVAL_MILLIS = 3000L;
    static final long TIMEOUT_MILLIS = 3 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private Runnable tick;
    @Nullable
    private Runnable timeout;
    private long startedAt;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (tick == null) {
                return;
            }
            if (SystemClock.uptimeMillis() - startedAt >= TIMEOUT_MILLIS) {
                Runnable onTimeout = timeout;
                cancel();
                if (onTimeout != null) {
                    onTimeout.run();
                }
                return;
            }
            tick.run();
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    /**
     * Starts over: a running schedule is replaced. The first tick comes one interval from now.
     */
    public void start(@NonNull Runnable tick, @Nullable Runnable timeout) {
        cancel();
        this.tick = tick;
        this.timeout = timeout;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(loop, INTERVAL_MILLIS);
    }

    public void cancel() {
        handler.removeCallbacks(loop);
        tick = null;
        timeout = null;
    }
}
