package com.zalrevio.appstart;

import android.app.Application;
import android.os.SystemClock;

import com.melvinex.core.utils.Trace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动速度统计：measures the startup steps (timed tasks, named timers) and marks points in time,
 * all relative to the moment this class was first used in the process. The results are written to
 * the log by {@link #reportTimings(Application)}.
 */
public class LaunchSpeedHelper {

    private static final String TAG = "LaunchSpeed";

    private static final long PROCESS_START = SystemClock.elapsedRealtime();
    /**
     * Step name to its duration in ms, in the order the steps finished.
     */
    private static final Map<String, Long> timings = new LinkedHashMap<>();
    /**
     * Event name to its time in ms since the process start.
     */
    private static final Map<String, Long> events = new LinkedHashMap<>();
    /**
     * Running timers: name to start time.
     */
    private static final Map<String, Long> timers = new LinkedHashMap<>();

    /**
     * Runs the task on the calling thread and records how long it took.
     */
    public static void timedTask(String name, Runnable task) {
        long start = SystemClock.elapsedRealtime();
        try {
            task.run();
        } finally {
            record(timings, name, SystemClock.elapsedRealtime() - start);
        }
    }

    public static void markEvent(String name) {
        long at = SystemClock.elapsedRealtime() - PROCESS_START;
        record(events, name, at);
        Trace.d(TAG, name + " at " + at + "ms");
    }

    /**
     * @param log whether the end of the timer is written to the log at once
     */
    public static void startTimer(String name, boolean log) {
        synchronized (timers) {
            timers.put(name, SystemClock.elapsedRealtime());
        }
        if (log) {
            Trace.d(TAG, name + " start");
        }
    }

    /**
     * Ends a timer started with {@link #startTimer}; a timer never started is ignored.
     *
     * @param extra values logged with the result, may be null
     */
    public static void endTimer(String name, boolean log, Map<String, String> extra) {
        Long start;
        synchronized (timers) {
            start = timers.remove(name);
        }
        if (start == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - start;
        record(timings, name, cost);
        if (log) {
            Trace.d(TAG, name + " cost " + cost + "ms" + (extra == null ? "" : " " + extra));
        }
    }

    /**
     * Writes every step measured so far, and the events, to the log.
     */
    public static void reportTimings(Application application) {
        StringBuilder builder = new StringBuilder("launch timings");
        if (application != null) {
            builder.append(" of ").append(application.getPackageName());
        }
        for (Map.Entry<String, Long> entry : copy(timings).entrySet()) {
            builder.append("\n  ").append(entry.getKey()).append(": ").append(entry.getValue()).append("ms");
        }
        for (Map.Entry<String, Long> entry : copy(events).entrySet()) {
            builder.append("\n  @").append(entry.getValue()).append("ms ").append(entry.getKey());
        }
        Trace.d(TAG, builder.toString());
    }

    private static Map<String, Long> copy(Map<String, Long> map) {
        synchronized (map) {
            return new LinkedHashMap<>(map);
        }
    }

    private static void record(Map<String, Long> map, String name, long value) {
        synchronized (map) {
            map.put(name, value);
        }
    }
}
