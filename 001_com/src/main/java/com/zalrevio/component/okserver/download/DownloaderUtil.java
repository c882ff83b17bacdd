package com.zalrevio.component.okserver.download;

import com.lzy.okgo.OkGo;
import com.zalrevio.component.okserver.DownloadManager;
import com.zalrevio.component.okserver.DownloadSetup;

/**
 * Downloads keyed by their URL: the URL is the task's tag.
 */
public final class DownloaderUtil {

    private DownloaderUtil() {
    }

    public static boolean hasTask(String url) {
        return DownloadManager.getInstance().getTask(url) != null;
    }

    /** Stops and forgets the URL's task and deletes its files. */
    public static void removeTask(String url) {
        DownloadTask task = DownloadManager.getInstance().getTask(url);
        if (task != null) {
            task.remove(true);
        }
    }

    /** Downloads url into folder/fileName, reporting to listener. */
    public static void download(String url, String folder, String fileName, DownloadListener listener) {
        DownloadSetup.init();
        DownloadManager.request(url, OkGo.get(url))
                .folder(folder)
                .fileName(fileName)
                .save()
                .register(listener)
                .start();
    }
}
