/*
 * Fetches each image URL of a frame list on a three-thread pool, decodes it, colours it with
 * RedBlackPicColorizer and caches it under the layer type plus the image timestamp. Results are
 * posted to the main looper, where the cache and the high-priority counters change. A generation
 * number, set by each loadFrames and by release, lets late results of an older list be dropped.
 * Callers set a Callback, call loadFrames once per list, read frames with getFrame, and call
 * release at the end; after release the manager does nothing.
 */
package com.zalrevio.module.weather.map.redblackpic.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.redblackpic.renderer.RedBlackPicColorizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads and keeps the frames of a red-black picture layer. loadFrames takes the frames of the
 * selected time area: their time keys are reported at once (onLoadSuccess); the first frames (the
 * ones played first) are loaded with high priority and reported together
 * (onHighPriorityFramesReady), the rest follow in the background. A new loadFrames or release
 * drops the loads still running for the former list.
 */
public class RedBlackPicFrameManager {

    private static final String TAG = "RedBlackPicFrameManager";
    /**
     * Frames loaded before playback may start.
     */
    private static final int HIGH_PRIORITY_COUNT = 3;
    /**
     * Alpha (0 to 255) that colorize gives every coloured pixel; wind frames get the lower
     * WIND_ALPHA.
     */
    private static final int ALPHA = 190;
    private static final int WIND_ALPHA = 120;

    /**
     * onLoadSuccess and onError run on the thread that called loadFrames;
     * onHighPriorityFramesReady runs there when all first frames were cached, otherwise on the
     * main looper.
     */
    public interface Callback {
        void onLoadSuccess(@NonNull List<String> timeKeys);

        void onHighPriorityFramesReady(int loadedCount, int totalCount);

        void onError(@NonNull String error);
    }

    private static OkHttpClient client;

    /**
     * Keyed by frameKey, so frames of different types at one timestamp don't collide; written only
     * from runnables posted to the main looper.
     */
    private final Map<String, RedBlackPicFrameData> frames = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private Callback callback;
    /**
     * Bumped by each loadFrames and by release; a posted result whose captured value differs
     * belongs to an older list and is dropped.
     */
    private int generation;
    private boolean released;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static String frameKey(String type, String timeKey) {
        return type + "_" + timeKey;
    }

    /**
     * The loaded frame of the type at the time key (the image timestamp as text), or null.
     */
    public RedBlackPicFrameData getFrame(String type, String timeKey) {
        return frames.get(frameKey(type, timeKey));
    }

    public void loadFrames(String type, List<DTOWeatherMapRBPic.DTOMapImageRBPic> images, boolean isWind) {
        if (released) {
            return;
        }
        int currentGeneration = ++generation;
        List<DTOWeatherMapRBPic.DTOMapImageRBPic> valid = new ArrayList<>();
        List<String> timeKeys = new ArrayList<>();
        for (DTOWeatherMapRBPic.DTOMapImageRBPic image : images) {
            if (DTOBaseModel.isValidate(image) && DTOBaseModel.isValidate(image.getConfig())) {
                valid.add(image);
                timeKeys.add(String.valueOf(image.getTimestamp()));
            }
        }
        // The generation was already bumped, so an empty or fully invalid list still drops the
        // former list's pending results.
        if (valid.isEmpty()) {
            if (callback != null) {
                callback.onError("no frames");
            }
            return;
        }
        if (callback != null) {
            callback.onLoadSuccess(timeKeys);
        }
        // The first three valid images are high priority, or fewer when the list is shorter: 5
        // images give 3, 2 images give 2.
        int highCount = Math.min(HIGH_PRIORITY_COUNT, valid.size());
        // One-element arrays let the lambdas of this call share mutable counters; each call gets
        // its own pair.
        int[] done = new int[1];
        int[] loaded = new int[1];
        for (int i = 0; i < valid.size(); i++) {
            DTOWeatherMapRBPic.DTOMapImageRBPic image = valid.get(i);
            boolean high = i < highCount;
            String key = frameKey(type, String.valueOf(image.getTimestamp()));
            // A cached frame is not fetched again; a cached high-priority frame counts as a
            // success at once, so if all of them are cached the report fires before loadFrames
            // returns.
            if (frames.containsKey(key)) {
                if (high) {
                    onHighFrameDone(currentGeneration, true, done, loaded, highCount);
                }
                continue;
            }
            // The blocking download runs on a pool thread; its result is handed to the main
            // looper, so the map and the counters are only changed there.
            executor.execute(() -> {
                RedBlackPicFrameData data = download(image, type, isWind);
                mainHandler.post(() -> {
                    if (currentGeneration != generation || released) {
                        return;
                    }
                    if (data != null) {
                        // A failed load is not cached, so a later loadFrames with the same frame
                        // tries again.
                        frames.put(key, data);
                    }
                    if (high) {
                        onHighFrameDone(currentGeneration, data != null, done, loaded, highCount);
                    }
                });
            });
        }
    }

    /**
     * Reports once, when the finished count reaches highCount: with highCount 3 and one failure
     * the callback gets (2, 3).
     */
    private void onHighFrameDone(int currentGeneration, boolean success, int[] done, int[] loaded, int highCount) {
        done[0]++;
        if (success) {
            loaded[0]++;
        }
        if (done[0] == highCount && currentGeneration == generation && callback != null) {
            callback.onHighPriorityFramesReady(loaded[0], highCount);
        }
    }

    /**
     * Returns null on a non-successful response, a missing body, an undecodable image, or an
     * IOException or runtime exception; only the last two are logged.
     */
    private RedBlackPicFrameData download(DTOWeatherMapRBPic.DTOMapImageRBPic image, String type, boolean isWind) {
        Request request = new Request.Builder().url(image.getImgUrl()).build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            Bitmap bitmap;
            try (InputStream stream = response.body().byteStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap == null) {
                return null;
            }
            Bitmap render = RedBlackPicColorizer.colorize(bitmap, image.getConfig(), type,
                    isWind ? WIND_ALPHA : ALPHA);
            return new RedBlackPicFrameData(String.valueOf(image.getTimestamp()), image.getConfig(), bitmap, render);
        } catch (IOException | RuntimeException e) {
            Trace.w(TAG, "frame load failed: " + image.getImgUrl() + " " + e);
            return null;
        }
    }

    /**
     * Marking released and bumping the generation first makes queued results drop; shutdownNow
     * interrupts running downloads, and with the callback cleared nothing more is reported.
     */
    public void release() {
        released = true;
        generation++;
        executor.shutdownNow();
        frames.clear();
        callback = null;
    }
}
