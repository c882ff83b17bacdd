/*
 * Download lifecycle callbacks, each keyed by package name: progress while active or paused, a
 * code on failure, then finish and install.
 */
package com.zalbevan.protocol.core;

/**
 * Download of the app an ad promotes.
 */
public interface CloudAppDownloadListener {

    void onDownloadActive(String packageName, int progress);

    void onDownloadPaused(String packageName, int progress);

    void onDownloadFailed(String packageName, int code);

    void onDownloadFinished(String packageName);

    void onInstalled(String packageName);
}
