/*
 * Downloads home-background videos with one shared OkHttp client into the app cache directory and
 * answers whether one is already there. getCacheKey, getVideoPath, isCached and download all
 * derive the same path, the URL's hash in hex plus ".mp4" under "home_bg_video". download reports
 * a file that has content at once, on the caller's thread; otherwise it enqueues a call, tracks it
 * by URL so cancel can stop it, and streams the response into the cache before reporting on
 * OkHttp's thread.
 */
package com.zalrevio.homepage.bganim.home.controller.video;

import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps the home background videos on disk, one file per video URL (the cache key is the URL's
 * hash). A download goes to a temporary file first, so a half-written video is never taken for a
 * cached one.
 */
public class HomeVideoBgCache {

    /**
     * Volatile is needed for the double-checked locking below, so a thread reading it outside the
     * lock never sees a partly built instance.
     */
    private static volatile HomeVideoBgCache instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Maps a video URL to its in-flight call; an entry is removed whichever way the call ends, so
     * cancelling a finished download finds nothing. Concurrent because completions remove entries
     * on OkHttp threads while cancel runs on the caller's.
     */
    private final Map<String, Call> running = new ConcurrentHashMap<>();

    private HomeVideoBgCache() {
    }

    public static HomeVideoBgCache getInstance() {
        if (instance == null) {
            synchronized (HomeVideoBgCache.class) {
                // Checked again inside the lock so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new HomeVideoBgCache();
                }
            }
        }
        return instance;
    }

    private static File getCacheDir() {
        return new File(AppContextProvider.getContext().getCacheDir(), "home_bg_video");
    }

    public static String getCacheKey(DTOHomeBg bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return null;
        }
        // A negative hash prints as eight hex digits in two's complement, for example -1 gives
        // "ffffffff", so the key never carries a minus sign.
        return Integer.toHexString(bean.getUrl().hashCode());
    }

    /**
     * Where the video of the background is (or will be) kept; null without a URL.
     */
    public static String getVideoPath(DTOHomeBg bean) {
        String key = getCacheKey(bean);
        return key == null ? null : new File(getCacheDir(), key + ".mp4").getAbsolutePath();
    }

    public static boolean isCached(DTOHomeBg bean) {
        String path = getVideoPath(bean);
        // File.length() is 0 for a file that does not exist, so this one test rejects both a
        // missing and an empty video.
        return path != null && new File(path).length() > 0;
    }

    /**
     * Downloads the video unless it is cached; a cached one is reported at once.
     */
    public void download(DTOHomeBg bean, HomeVideoBgCacheCallback callback) {
        String path = getVideoPath(bean);
        if (path == null) {
            callback.onError(new IllegalArgumentException("no video url"));
            return;
        }
        File target = new File(path);
        if (target.length() > 0) {
            callback.onSuccess(target);
            return;
        }
        String url = bean.getUrl();
        Call call = client.newCall(new Request.Builder().url(url).build());
        // Keyed by the URL rather than the cache key, because cancel is given a URL.
        running.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(url);
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Removed before the body is read, so cancel cannot reach a call that has already
                // answered.
                running.remove(url);
                // Try-with-resources closes the body on every path, including the error status
                // thrown just below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-success status is thrown into the same catch as a write failure,
                        // so the callback has a single error path.
                        throw new IOException("video download failed: " + response.code());
                    }
                    save(body.byteStream(), target);
                    callback.onSuccess(target);
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }

    public void cancel(String url) {
        if (url == null) {
            return;
        }
        Call call = running.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private static void save(InputStream in, File target) throws IOException {
        File dir = target.getParentFile();
        // exists() is tested first because mkdirs() also returns false for a directory that is
        // already there.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The temporary file sits next to the target, so renameTo only moves it within one
        // directory.
        File temp = new File(target.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        // renameTo reports failure by returning false, turned here into an IOException for the
        // callback.
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move " + temp);
        }
    }
}
