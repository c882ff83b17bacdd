package com.zalrevio.component.okserver;

/**
 * Sets up the download manager once per process: how many downloads may run at the same time.
 * Calling it again does nothing.
 */
public final class DownloadSetup {

    private static final int MAX_CONCURRENT_DOWNLOADS = 3;
    private static boolean initialized;

    private DownloadSetup() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        DownloadManager.getInstance().setMaxConcurrent(MAX_CONCURRENT_DOWNLOADS);
        initialized = true;
    }
}
