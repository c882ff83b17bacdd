/*
 * Runs one HTTP download on the DownloadManager's executor, tracking status, sizes and fraction in
 * a shared Progress object. start moves the task to WAITING and submits it. run, on a pool thread,
 * moves it from WAITING to LOADING, executes the OkHttp call and streams the body into a temporary
 * file. It then renames that file to the target, ending in FINISH, or in ERROR on failure. remove
 * may come from any thread: it sets NONE and cancels the call and the future, and run and the
 * write loop check the status to stop without reporting an error. Each step is reported to the
 * registered listeners through dispatch.
 */
package com.zalrevio.component.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.zalrevio.component.okserver.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into folder/fileName. The body is written to "fileName.tmp" first and renamed
 * when complete, so a file under the final name is always whole. Listener callbacks run on the
 * main thread.
 */
public class DownloadTask implements Runnable {

    private static final String TEMP_SUFFIX = ".tmp";
    /**
     * Minimum gap between onProgress callbacks inside the write loop; one more onProgress always
     * follows the loop.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    /**
     * Written by the pool thread and by callers of start and remove; listeners receive this same
     * object, not a snapshot.
     */
    public final Progress progress = new Progress();

    private final Request<File, ? extends Request> request;
    /**
     * Keyed by listener tag; a LinkedHashMap keeps a replaced listener in its original place in
     * delivery order.
     */
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in run under the task's lock and read by remove to cancel the request in flight.
     */
    private volatile Call call;
    private Future<?> future;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Records the task in the DownloadManager, so getTask finds it by tag. */
    public DownloadTask save() {
        DownloadManager.getInstance().addTask(this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /** Queues the download; a task already waiting or loading is left as it is. */
    public synchronized void start() {
        // A task in FINISH, ERROR or NONE restarts from zero; totalSize -1 marks the length as
        // unknown until the response arrives.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        progress.fraction = 0;
        progress.currentSize = 0;
        progress.totalSize = -1;
        dispatch(l -> l.onBefore(progress));
        // The future is kept so remove can cancel a task still queued; run also checks for
        // WAITING, so a task removed before its turn does nothing.
        future = DownloadManager.getInstance().getExecutor().submit(this);
    }

    /** Stops the download, forgets the task and, with deleteFile, deletes its files. */
    public void remove(boolean deleteFile) {
        synchronized (this) {
            // NONE is the status the write loop and the catch block test for, to treat the stop as
            // a removal rather than an error.
            progress.status = Progress.NONE;
            if (call != null) {
                call.cancel();
            }
            if (future != null) {
                future.cancel(true);
            }
        }
        DownloadManager.getInstance().removeTask(progress.tag);
        // Files are deleted only when folder and fileName are both set, since no path can be built
        // without them.
        if (deleteFile && progress.folder != null && progress.fileName != null) {
            //noinspection ResultOfMethodCallIgnored
            tempFile().delete();
            //noinspection ResultOfMethodCallIgnored
            new File(progress.folder, progress.fileName).delete();
        }
        // onRemove is sent even for a task that was never started.
        dispatch(l -> l.onRemove(progress));
    }

    private File tempFile() {
        return new File(progress.folder, progress.fileName + TEMP_SUFFIX);
    }

    @Override
    public void run() {
        synchronized (this) {
            // A task removed while queued has status NONE and returns here without touching the
            // network.
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
            // The call is created under the lock, so either remove sees it and cancels it, or
            // remove ran first and this run already returned on the status check.
            call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest());
        }
        dispatch(l -> l.onStart(progress));
        File temp = null;
        try {
            if (progress.folder == null || progress.fileName == null) {
                throw new IOException("no folder or file name for " + progress.url);
            }
            File target = new File(progress.folder, progress.fileName);
            temp = tempFile();
            File dir = target.getParentFile();
            // A missing parent directory is created; failing to create it ends in onError.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + progress.url);
                }
                // contentLength is -1 when the server sends no length; the fraction then stays 0
                // while writing and becomes 1 only at the end.
                progress.totalSize = body.contentLength();
                write(body.byteStream(), temp);
            }
            // A removal that arrives after the body is fully written is caught here, before the
            // rename, so the rename and onFinish are skipped.
            if (progress.status != Progress.LOADING) {
                return;
            }
            // An older file under the target name is deleted first; by operator precedence the
            // test reads "exists and not deleted, or rename failed".
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move the download to " + target);
            }
            progress.filePath = target.getAbsolutePath();
            // Sizes are taken from the renamed file, so they are exact even when the server sent
            // no length.
            progress.totalSize = target.length();
            progress.currentSize = progress.totalSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            dispatch(l -> l.onFinish(target, progress));
        } catch (IOException | RuntimeException e) {
            // Every failure, including the IOException thrown when a removal interrupts the copy,
            // ends here with the partial temp file deleted.
            if (temp != null) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
            if (progress.status != Progress.LOADING) {
                // Removed while loading: the cancel is not an error.
                return;
            }
            progress.status = Progress.ERROR;
            progress.exception = e;
            dispatch(l -> l.onError(progress));
        }
    }

    private void write(InputStream in, File temp) throws IOException {
        // 8 KB reads: a 1 MB body takes 128 iterations, with onProgress sent at most once every
        // 300 ms among them.
        byte[] buffer = new byte[8192];
        long lastReport = SystemClock.uptimeMillis();
        try (OutputStream out = new FileOutputStream(temp)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked on each chunk so a removal stops the copy at the next read; run's catch
                // then sees a status other than LOADING and stays silent.
                if (progress.status != Progress.LOADING) {
                    throw new IOException("download removed");
                }
                out.write(buffer, 0, read);
                progress.currentSize += read;
                if (progress.totalSize > 0) {
                    // Example: 3,000 of 12,000 bytes gives a fraction of 0.25.
                    progress.fraction = (float) progress.currentSize / progress.totalSize;
                }
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    dispatch(l -> l.onProgress(progress));
                }
            }
        }
        // One last report after the loop, so listeners see the final count even when the last
        // chunk fell inside the 300 ms gap.
        dispatch(l -> l.onProgress(progress));
    }

    private interface Callback {
        void call(DownloadListener listener);
    }

    private void dispatch(Callback callback) {
        final List<DownloadListener> targets;
        synchronized (listeners) {
            // Listeners are copied under the lock, so a register during delivery does not disturb
            // the loop, and callbacks run outside the lock.
            targets = new ArrayList<>(listeners.values());
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable delivery = () -> {
            for (DownloadListener listener : targets) {
                callback.call(listener);
            }
        };
        // On the main thread the callbacks run at once; from a pool thread they are posted and
        // arrive later, in the order posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            mainHandler.post(delivery);
        }
    }
}
