package com.zalrevio.component.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Callbacks of one download task, delivered on the main thread. The tag tells listeners of the same
 * task apart; registering a listener with a tag already present replaces the old one.
 */
public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** The task was queued by start(). */
    public abstract void onBefore(Progress progress);

    /** The download begins. */
    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    /** The download failed; progress.exception tells why. The partial file is gone. */
    public abstract void onError(Progress progress);

    /** The whole body is in file (folder/fileName). */
    public abstract void onFinish(File file, Progress progress);

    /** The task was removed. */
    public abstract void onRemove(Progress progress);
}
