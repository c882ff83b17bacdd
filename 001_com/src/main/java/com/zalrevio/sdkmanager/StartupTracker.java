package com.zalrevio.sdkmanager;

import android.os.SystemClock;

import com.melvinex.core.utils.Trace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records when start-up milestones were reached, in milliseconds since the tracker was loaded with
 * the application. A milestone keeps its first time.
 */
public class StartupTracker {
    private static final String TAG = "StartupTracker";
    private static final long startTime = SystemClock.elapsedRealtime();
    private static final Map<String, Long> marks = new LinkedHashMap<>();

    public static synchronized void mark(String milestone) {
        if (milestone == null || marks.containsKey(milestone)) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        marks.put(milestone, elapsed);
        Trace.d(TAG, milestone + "：" + elapsed + "ms");
    }
}
