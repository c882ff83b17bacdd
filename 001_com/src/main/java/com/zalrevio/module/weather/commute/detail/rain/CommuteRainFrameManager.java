/*
 * Downloads rain-map frame images to files through Glide, decodes only the selected frame into a
 * Bitmap and reports results to a Listener. setFrames resets all state and downloads the first
 * frames (up to three) at HIGH priority. Once each of those has settled, by download or failure,
 * onOpeningFramesReady reports the first one that downloaded. selectFrame re-sends a bitmap it
 * already holds, decodes a stored file, or starts a download, and then prefetches nearby frames. A
 * generation counter raised by every reset makes callbacks from an earlier frame list do nothing,
 * and release blocks all later requests.
 */
package com.zalrevio.module.weather.commute.detail.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.ImageLoadUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 降水图帧生命周期管理器。维护开场帧、最近解码成功 Bitmap、预取帧和失败帧状态。
 */
final class CommuteRainFrameManager {

    /**
     * onOpeningFramesReady fires at most once per frame list (guarded by openingReported) and gets
     * -1 when none of the opening frames downloaded.
     */
    interface Listener {
        void onOpeningFramesReady(int firstAvailableIndex);

        void onFrameDecodeFailed(int frameIndex);

        void onFrameReady(int frameIndex, DTOWeatherMapMaterials.DTOMapLayerImage frame, Bitmap bitmap);
    }

    private final RequestManager requestManager;

    private final Listener listener;

    private final List<DTOWeatherMapMaterials.DTOMapLayerImage> frameImages = new ArrayList<>();

    /**
     * Downloaded file per frame index; the entry is removed when decoding that file fails.
     */
    private final Map<Integer, File> frameFiles = new HashMap<>();

    /**
     * Downloads still in flight, keyed by frame index, so the same frame is never downloaded twice
     * at once.
     */
    private final Map<Integer, CustomTarget<File>> pendingFileTargets = new HashMap<>();

    /**
     * Every download target since the last reset, finished or not, so reset can clear all of them.
     */
    private final List<CustomTarget<File>> allFileTargets = new ArrayList<>();

    /**
     * Frames whose download or decode failed; they are not requested again until the next reset.
     */
    private final Set<Integer> failedFrames = new HashSet<>();

    /**
     * Bitmap decode in flight; displayFrame keeps at most one running.
     */
    private CustomTarget<Bitmap> pendingTarget;

    /**
     * Target that holds currentBitmap; it stays uncleared until a newer frame replaces it.
     */
    private CustomTarget<Bitmap> readyTarget;

    private boolean released;

    private boolean openingReported;

    /**
     * Each callback captures this value when its request starts and ignores its result if a reset
     * has raised it since.
     */
    private int generation;

    /**
     * One flag per opening frame; empty until setFrames, so markFrameSettled ignores everything
     * before then.
     */
    private boolean[] loadedFlags = new boolean[0];

    /**
     * Last index accepted by selectFrame; decode results for any other index are dropped.
     */
    private int requestedIndex = -1;

    private int readyIndex = -1;

    private Bitmap currentBitmap;

    CommuteRainFrameManager(Context context, Listener listener) {
        this.requestManager = ImageLoadUtils.getRequestManager(context);
        this.listener = listener;
    }

    /**
     * Cancels the previous decode before starting this one, so a fast-moving selection only
     * decodes the latest frame.
     */
    private void displayFrame(final int index, File file) {
        if (pendingTarget != null) {
            requestManager.clear(pendingTarget);
            pendingTarget = null;
        }

        final int requestGeneration = generation;
        // The one-element array lets the anonymous target refer to itself inside its own
        // callbacks.
        final CustomTarget[] holder = new CustomTarget[1];
        holder[0] = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Ignored if the frame list changed, the manager was released, or another frame
                // was selected meanwhile.
                if (requestGeneration != generation || released || requestedIndex != index) {
                    return;
                }
                CustomTarget<Bitmap> oldReadyTarget = readyTarget;
                pendingTarget = null;
                readyTarget = holder[0];
                readyIndex = index;
                currentBitmap = resource;
                listener.onFrameReady(index, frameImages.get(index), resource);
                // The old target is cleared only after the new bitmap is stored and delivered, so
                // the listener is never left without a bitmap.
                if (oldReadyTarget != null && oldReadyTarget != holder[0]) {
                    requestManager.clear(oldReadyTarget);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (requestGeneration != generation || released || requestedIndex != index) {
                    return;
                }
                pendingTarget = null;
                // Removing the file and marking the frame failed stops selectFrame from trying to
                // decode it again.
                frameFiles.remove(index);
                failedFrames.add(index);
                listener.onFrameDecodeFailed(index);
            }
        };
        pendingTarget = holder[0];
        requestManager.asBitmap().load(file).into(holder[0]);
    }

    private void reset() {
        // Raised first, so callbacks from targets cleared below see a stale generation.
        generation++;
        for (CustomTarget<File> target : allFileTargets) {
            requestManager.clear(target);
        }
        pendingFileTargets.clear();
        allFileTargets.clear();
        if (pendingTarget != null) {
            requestManager.clear(pendingTarget);
            pendingTarget = null;
        }
        if (readyTarget != null) {
            requestManager.clear(readyTarget);
            readyTarget = null;
        }
        frameImages.clear();
        frameFiles.clear();
        failedFrames.clear();
        loadedFlags = new boolean[0];
        requestedIndex = -1;
        readyIndex = -1;
        currentBitmap = null;
        openingReported = false;
    }

    private void markFrameSettled(int index) {
        // Only opening frames count; settled prefetched frames with higher indices return here.
        if (index >= loadedFlags.length) {
            return;
        }
        loadedFlags[index] = true;
        for (boolean loaded : loadedFlags) {
            if (!loaded) {
                return;
            }
        }
        // Example: opening frames 0, 1, 2 where 0 fails and 1 and 2 download; when the last one
        // settles the listener gets 1.
        if (!openingReported) {
            openingReported = true;
            listener.onOpeningFramesReady(findFirstLoadedFrame());
        }
    }

    private void preloadAround(int index) {
        // Next two frames at NORMAL priority, then index+4 and the previous frame at LOW. Example:
        // at index 8 of 10 frames only 9 and 7 are requested.
        int[] offsets = new int[]{1, 2, 4, -1};
        for (int offset : offsets) {
            int preloadIndex = index + offset;
            if (preloadIndex >= 0 && preloadIndex < frameImages.size()) {
                requestFrame(preloadIndex, offset == 1 || offset == 2 ? Priority.NORMAL : Priority.LOW);
            }
        }
    }

    private void requestFrame(final int index, Priority priority) {
        // Already-downloading and failed frames are skipped, as are out-of-range indices and any
        // call after release.
        if (released || index < 0 || index >= frameImages.size() || pendingFileTargets.containsKey(index) || failedFrames.contains(index)) {
            return;
        }
        File cachedFile = frameFiles.get(index);
        // A stored file that still exists on disk needs no new download.
        if (cachedFile != null && cachedFile.exists()) {
            return;
        }

        final int requestGeneration = generation;
        CustomTarget<File> fileTarget = new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource,
                                        @Nullable Transition<? super File> transition) {
                if (requestGeneration != generation || released) {
                    return;
                }
                pendingFileTargets.remove(index);
                if (resource.exists()) {
                    frameFiles.put(index, resource);
                    // The selected frame had no file when selectFrame ran, so it is decoded as
                    // soon as the download lands.
                    if (requestedIndex == index) {
                        displayFrame(index, resource);
                    }
                } else {
                    // A result file missing from disk is treated as a failed download.
                    failedFrames.add(index);
                }
                // Both outcomes count toward the opening frames being settled.
                markFrameSettled(index);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (requestGeneration != generation || released) {
                    return;
                }
                pendingFileTargets.remove(index);
                failedFrames.add(index);
                markFrameSettled(index);
            }
        };
        pendingFileTargets.put(index, fileTarget);
        allFileTargets.add(fileTarget);
        ((RequestBuilder<File>) requestManager.asFile().load(frameImages.get(index).getImgUrl()).priority(priority)).into(fileTarget);
    }

    /**
     * Frames with a null or empty URL are dropped, so indices refer to the filtered list, not the
     * caller's list.
     */
    void setFrames(List<DTOWeatherMapMaterials.DTOMapLayerImage> frames) {
        reset();
        if (frames == null || frames.isEmpty()) {
            return;
        }
        for (DTOWeatherMapMaterials.DTOMapLayerImage frame : frames) {
            if (frame != null && !TextUtils.isEmpty(frame.getImgUrl())) {
                frameImages.add(frame);
            }
        }
        // Example: two valid frames give two opening flags; ten give three.
        loadedFlags = new boolean[Math.min(3, frameImages.size())];
        for (int index = 0; index < loadedFlags.length; index++) {
            requestFrame(index, Priority.HIGH);
        }
    }

    /**
     * Looks only among opening frames and needs a stored file; frames whose decode failed no
     * longer have one. Returns -1 if none.
     */
    int findFirstLoadedFrame() {
        for (int index = 0; index < loadedFlags.length; index++) {
            if (frameFiles.containsKey(index)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * released is never cleared, so every later request or selection does nothing.
     */
    void release() {
        released = true;
        reset();
    }

    int getFrameCount() {
        return frameImages.size();
    }

    void selectFrame(int index) {
        if (released || index < 0 || index >= frameImages.size()) {
            return;
        }
        requestedIndex = index;
        // The same frame is already decoded and its bitmap not recycled, so it is delivered again
        // without another decode.
        if (readyIndex == index && currentBitmap != null && !currentBitmap.isRecycled()) {
            listener.onFrameReady(index, frameImages.get(index), currentBitmap);
        } else {
            File frameFile = frameFiles.get(index);
            if (frameFile != null && frameFile.exists()) {
                displayFrame(index, frameFile);
            } else if (!failedFrames.contains(index)) {
                requestFrame(index, Priority.HIGH);
            }
        }
        // Prefetch runs for every accepted selection, whichever branch was taken.
        preloadAround(index);
    }
}
