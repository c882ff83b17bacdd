package com.zalrevio.component.okserver;

import com.lzy.okgo.request.base.Request;
import com.zalrevio.component.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the download tasks by tag and runs them on a small thread pool. A task is known to
 * getTask only after its save(); it leaves again on remove().
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private ExecutorService executor;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The saved task with this tag, or a new one for the request. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = INSTANCE.tasks.get(tag);
        return task != null ? task : new DownloadTask(tag, request);
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public void addTask(DownloadTask task) {
        tasks.put(task.progress.tag, task);
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }

    synchronized void setMaxConcurrent(int maxConcurrent) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(maxConcurrent);
        }
    }

    /** The pool the tasks run on; one download at a time until DownloadSetup.init() has run. */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
