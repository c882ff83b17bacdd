/*
 * Keeps a bounded on-disk cache of widget videos in the app's files directory, with each file
 * named from a hash of its URL plus the expected MD5. prefetch queues a check on a single
 * background thread. If no verified copy exists, it hops to the main thread to start a download
 * task, and the download result comes back to the background thread for size, MD5 and playability
 * checks before the byte count is recorded in CacheStore. getCachedPathOrUrl returns the local
 * path only when that record, the file length, the MD5 and the metadata all agree; otherwise it
 * returns the original URL. retain/release counts and the downloading set shield files from
 * trimCache, which deletes stale temp files and evicts the oldest files past the size limit.
 */
package com.zalrevio.module.settings.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.SignatureUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.zalrevio.component.okserver.DownloadManager;
import com.zalrevio.component.okserver.DownloadSetup;
import com.zalrevio.component.okserver.download.DownloadListener;
import com.zalrevio.component.okserver.download.DownloadTask;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UniversalWidgetCache {

    private static final String FILE_PREFIX = "universal_widget_video_";
    /**
     * 100 MiB (104,857,600 bytes), used both as the largest accepted single download and as the
     * total directory size that trimCache evicts down to.
     */
    static final long MAX_CACHE_BYTES = 100L * 1024L * 1024L;

    /**
     * 24 hours in milliseconds (86,400,000); ".tmp" files older than this are deleted by trimCache
     * whatever the total size.
     */
    private static final long TEMP_FILE_MAX_AGE_MS = 24L * 60L * 60L * 1000L;

    /**
     * Lazily created singleton, guarded by the class lock taken in getInstance.
     */
    private static UniversalWidgetCache instance;

    private final File cacheDir;
    /**
     * Runs cache checks, download verification and trimming one task at a time, in submission
     * order, off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * File names with a check or download in flight; prefetch adds them, and they are removed
     * after a cache hit or after verification, so trimCache leaves their files alone meanwhile.
     */
    private final Set<String> downloading = new HashSet<>();
    /**
     * File name to the number of retain calls not yet balanced by release; any entry here keeps
     * that file and its ".tmp" out of trimCache.
     */
    private final Map<String, Integer> refCounts = new HashMap<>();

    private UniversalWidgetCache(Context context) {
        // The directory is not created here; startDownload creates it on demand, and trimCache
        // returns early while listFiles gives null.
        cacheDir = new File(context.getApplicationContext().getFilesDir(), "universal_widget_video");
        // An initial trim clears expired temp files and excess size left from earlier runs.
        executor.execute(this::trimCache);
    }

    public static synchronized UniversalWidgetCache getInstance(Context context) {
        if (instance == null) {
            instance = new UniversalWidgetCache(context);
        }
        return instance;
    }

    static boolean isMd5(String md5) {
        // Accepts exactly 32 hex digits after trimming; null gives false.
        return md5 != null && md5.trim().matches("[a-fA-F0-9]{32}");
    }

    static String buildFileName(String videoUrl, String videoMd5) {
        // A missing or malformed MD5 yields "<urlhash>_unverified.mp4", which can never pass
        // isFileMatchingMd5, so it only ever falls back to the URL. A valid MD5 is lower-cased, so
        // "ABC…" and "abc…" map to the same file.
        String hash = isMd5(videoMd5) ? videoMd5.trim().toLowerCase(Locale.US) : "unverified";
        return SignatureUtils.hash(videoUrl) + "_" + hash + ".mp4";
    }

    /**
     * Requires a non-empty regular file and a well-formed expected MD5, compared
     * case-insensitively with the MD5 computed over the whole file, so this reads every byte.
     */
    static boolean isFileMatchingMd5(File file, String expectedMd5) {
        return file != null && file.isFile() && file.length() > 0L
                && isMd5(expectedMd5)
                && expectedMd5.trim().equalsIgnoreCase(SignatureUtils.getFileMd5(file));
    }

    /**
     * A file counts as playable only if its metadata reports a positive duration and a positive
     * video width; any exception, including a NumberFormatException on the parsed values, yields
     * false.
     */
    private boolean isValidVideo(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            return durationMs != null && Long.parseLong(durationMs) > 0L
                    && width != null && Integer.parseInt(width) > 0;
        } catch (Exception ignore) {
            return false;
        } finally {
            // Release runs in finally so the retriever is freed on every path, and its own failure
            // is ignored so it cannot change the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The key includes the MD5, so retain and release must be given the same URL and MD5 pair;
     * counts go 1, 2, 3 on repeated calls.
     */
    public synchronized void retain(String videoUrl, String videoMd5) {
        String key = buildFileName(videoUrl, videoMd5);
        refCounts.put(key, refCounts.containsKey(key) ? refCounts.get(key) + 1 : 1);
    }

    /**
     * A count of 1, or a missing entry, removes the key, so extra releases do no harm; a trim
     * follows because the file may now be evictable.
     */
    public synchronized void release(String videoUrl, String videoMd5) {
        String key = buildFileName(videoUrl, videoMd5);
        Integer count = refCounts.get(key);
        if (count == null || count <= 1) {
            refCounts.remove(key);
        } else {
            refCounts.put(key, count - 1);
        }
        executor.execute(this::trimCache);
    }

    /**
     * Without a valid MD5 nothing is downloaded, since such a file could never pass verification.
     */
    public void prefetch(String videoUrl, String videoMd5) {
        if (!isMd5(videoMd5)) {
            return;
        }
        String fileName = buildFileName(videoUrl, videoMd5);
        synchronized (this) {
            // add returns false when the name is already queued, so repeated prefetch calls start
            // only one check and download.
            if (!downloading.add(fileName)) {
                return;
            }
        }
        executor.execute(() -> checkCachedFile(videoUrl, videoMd5, fileName));
    }

    public void removeFromCache(String videoUrl, String videoMd5) {
        // Only the recorded size is dropped, which makes getCachedPathOrUrl treat the file as
        // missing; the file itself is not deleted here.
        executor.execute(() -> CacheStore.remove(FILE_PREFIX + buildFileName(videoUrl, videoMd5)));
    }

    /**
     * Runs the full MD5 and metadata checks on the calling thread, so it can be slow for large
     * files. Callers tell a hit from a miss by comparing the result with the URL.
     */
    public String getCachedPathOrUrl(String videoUrl, String videoMd5) {
        File cachedFile = new File(cacheDir, buildFileName(videoUrl, videoMd5));
        Long cachedBytes = CacheStore.get(FILE_PREFIX + cachedFile.getName(), Long.class);
        if (cachedBytes != null && cachedBytes > 0L && cachedBytes <= MAX_CACHE_BYTES
                && cachedFile.length() == cachedBytes
                && isFileMatchingMd5(cachedFile, videoMd5)
                && isValidVideo(cachedFile)) {
            // Touching the modification time marks the file as recently used, since trimCache
            // evicts in oldest-first order.
            cachedFile.setLastModified(System.currentTimeMillis());
            return cachedFile.getAbsolutePath();
        }
        return videoUrl;
    }

    /**
     * Runs on the executor; on a hit the downloading entry is cleared here, because no download
     * will follow to clear it.
     */
    private void checkCachedFile(String videoUrl, String videoMd5, String fileName) {
        String path = getCachedPathOrUrl(videoUrl, videoMd5);
        if (!path.equals(videoUrl)) {
            synchronized (this) {
                downloading.remove(fileName);
            }
            return;
        }
        // Download setup is handed to the main thread through mainHandler.
        mainHandler.post(() -> startDownloadOnMain(videoUrl, videoMd5, fileName));
    }

    private void startDownloadOnMain(String videoUrl, String videoMd5, String fileName) {
        startDownload(videoUrl, videoMd5, fileName);
    }

    /**
     * Every failure path calls onDownloadResult with a null file, so the downloading entry is
     * always cleared through verifyDownloadedFile.
     */
    private void startDownload(String videoUrl, String videoMd5, String fileName) {
        String tag = FILE_PREFIX + fileName;

        try {
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                onDownloadResult(fileName, videoMd5, null, -1L);
                return;
            }

            // DownloadSetup.init is called before the DownloadManager is queried for an existing
            // task.
            DownloadSetup.init();
            DownloadTask existingTask = DownloadManager.getInstance().getTask(tag);
            if (existingTask != null) {
                existingTask.remove(true);
            }
            // Dropping the size record first keeps a file that is being replaced from being served
            // as a cache hit.
            CacheStore.remove(FILE_PREFIX + fileName);

            DownloadManager.request(tag, OkGo.get(videoUrl))
                    .folder(cacheDir.getAbsolutePath())
                    .fileName(fileName)
                    .save()
                    .register(new DownloadListener(tag) {
                        @Override
                        public void onStart(Progress progress) {
                        }

                        @Override
                        public void onProgress(Progress progress) {
                        }

                        @Override
                        public void onError(Progress progress) {
                            onDownloadResult(fileName, videoMd5, null, -1L);
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            // progress.totalSize becomes the expected byte count, which
                            // verification compares with the file's actual length.
                            onDownloadResult(fileName, videoMd5, file, progress.totalSize);
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }

                        @Override
                        public void onBefore(Progress progress) {
                        }
                    })
                    .start();
        } catch (RuntimeException e) {
            Trace.error("UniversalWidgetCache", "创建视频缓存任务失败", e);
            onDownloadResult(fileName, videoMd5, null, -1L);
        }
    }

    /**
     * Moves the result back onto the executor so the MD5 and metadata checks do not run on the
     * main thread.
     */
    private void onDownloadResult(String fileName, String videoMd5, File finalFile, long downloadedBytes) {
        executor.execute(() -> verifyDownloadedFile(finalFile, downloadedBytes, videoMd5, fileName));
    }

    private void verifyDownloadedFile(
            File finalFile,
            long downloadedBytes,
            String videoMd5,
            String fileName
    ) {
        // Any failed check deletes the file, including one larger than MAX_CACHE_BYTES on its own.
        if (finalFile == null
                || !finalFile.isFile()
                || downloadedBytes <= 0L
                || downloadedBytes > MAX_CACHE_BYTES
                || finalFile.length() != downloadedBytes
                || !isFileMatchingMd5(finalFile, videoMd5)
                || !isValidVideo(finalFile)) {
            if (finalFile != null) {
                //noinspection ResultOfMethodCallIgnored
                finalFile.delete();
            }
        } else {
            // Recording the size is what lets getCachedPathOrUrl accept this file later.
            CacheStore.put(FILE_PREFIX + fileName, downloadedBytes);
            finalFile.setLastModified(System.currentTimeMillis());
        }

        // Cleared on both success and failure, so a later prefetch can retry a failed download.
        synchronized (this) {
            downloading.remove(fileName);
        }
        trimCache();
    }

    /**
     * Synchronized so refCounts and downloading cannot change during a pass.
     */
    private synchronized void trimCache() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by modification time puts the least recently used files first, so they are
        // evicted first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long totalBytes = 0L;
        for (File file : files) {
            totalBytes += file.length();
        }

        for (File file : files) {
            String fileName = file.getName();
            // "x.mp4.tmp" maps to "x.mp4", so partial downloads share the protection of their
            // target file.
            String cacheFileName = fileName.endsWith(".tmp") ? fileName.substring(0, fileName.length() - 4) : fileName;

            if (refCounts.containsKey(cacheFileName) || downloading.contains(cacheFileName)) {
                continue;
            }

            // Temp files are removed only by age. They still count toward totalBytes, but size
            // alone never deletes them.
            boolean expiredTemp = fileName.endsWith(".tmp")
                    && System.currentTimeMillis() - file.lastModified() > TEMP_FILE_MAX_AGE_MS;
            // Example: with 40 MB files A (oldest), B and C, the total is 120 MB. A is deleted,
            // leaving 80 MB, so B and C are kept.
            boolean overLimit = !fileName.endsWith(".tmp") && totalBytes > MAX_CACHE_BYTES;
            if (!expiredTemp && !overLimit) {
                continue;
            }

            long length = file.length();
            // The total shrinks only when the delete succeeds, so a file that cannot be deleted
            // leaves the next file's over-limit check unchanged.
            if (file.delete()) {
                totalBytes -= length;
                CacheStore.remove(FILE_PREFIX + cacheFileName);
            }
        }
    }
}
