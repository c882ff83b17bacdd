/*
 * Runs tasks either on a shared pool of background threads or on the main looper. It posts to the
 * main looper only when the caller is not already on the main thread. A null task is ignored on
 * both paths.
 */
package com.melvinex.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * A cached pool reuses idle threads and creates new ones on demand. Daemon threads do not keep
     * the JVM alive, and the counter gives each thread a distinct name such as core-worker-1.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "core-worker-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnWorkThread(Runnable task) {
        if (task != null) {
            WORKER.execute(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        // On the main thread the task runs inline and finishes before this call returns; on any
        // other thread it is only queued.
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
