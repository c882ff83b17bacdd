package com.umeng.crash.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The crash module's background thread: its file and preference work runs there, one task at a
 * time.
 */
public final class a_2 {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "UCrash-worker");
        thread.setDaemon(true);
        return thread;
    });

    private a_2() {
    }

    public static ExecutorService a() {
        return EXECUTOR;
    }
}
