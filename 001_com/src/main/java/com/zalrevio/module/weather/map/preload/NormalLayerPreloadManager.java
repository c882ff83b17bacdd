/*
 * Preloads the image files of a timeline of map layers through Glide so that stepping to nearby
 * frames finds them already on disk. setImages fixes the ordered list of unique urls. Each
 * getNormalPriorityUrls call rebuilds a queue from fixed offsets around the current url, skipping
 * urls that are cached or already loading, and drains that queue under a cap on concurrent loads.
 * preload loads one url at HIGH priority outside that cap. Finished files go into a cache and to
 * the Callback, and clear bumps a generation counter that late results check against.
 */
package com.zalrevio.module.weather.map.preload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.GlideHelper;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Glide predictive preloading for normal timeline layers.
 */
public class NormalLayerPreloadManager {

    /**
     * Receives each file a load delivers. isCurrent is true only when the url was asked for
     * through preload, including when preload finds it cached or joins a load already running.
     */
    public interface Callback {
        void onFileReady(String url, File file, boolean isCurrent);
    }

    private static final String TAG = "NormalLayerPreloadManager";

    /**
     * Read once at class load: one queued load at a time in low performance mode, three otherwise.
     * Loads started by preload are not counted against this cap.
     */
    private static final int maxConcurrent = WeatherMapManager.isLowPerformanceMode() ? 1 : 3;

    // Offsets from the current url that are preloaded
    private static final int[] preloadOffsets = WeatherMapManager.isLowPerformanceMode()
            ? new int[]{1, 2, 3} : new int[]{1, 2, 4, 6, 9, 12, 15, -1};

    private final Context context;
    private final Callback callback;
    private final List<String> urls = new ArrayList<>();
    /**
     * Holds only files from loads finished in the current generation. getCachedFile treats an
     * entry whose file no longer exists as missing.
     */
    private final Map<String, File> fileCache = new HashMap<>();
    /**
     * Keyed by url while Glide holds the target, so the same url is not requested twice at once.
     * These are also the targets that clear cancels.
     */
    private final Map<String, CustomTarget<File>> pendingTargets = new HashMap<>();
    private final Map<String, Priority> priorities = new HashMap<>();
    /**
     * Queue rebuilt by each getNormalPriorityUrls call, in preloadOffsets order. priorities holds
     * the Glide priority for each queued url.
     */
    private final List<String> pendingUrls = new ArrayList<>();
    /**
     * Urls that preload asked for while a queued load of them was already in flight, so that load
     * reports isCurrent true.
     */
    private final Set<String> notifyOnReadyUrls = new HashSet<>();
    /**
     * Counts queued loads that have started and not yet finished. Only drainQueue loads are
     * counted, and the count is capped at maxConcurrent.
     */
    private int activeCount;
    /**
     * Incremented by every clear(); callbacks from loads started under an older value are
     * ignored, so they never touch the new cache or the active count.
     */
    private int generation;

    public NormalLayerPreloadManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setImages(List<DTOWeatherMapMaterials.DTOMapLayerImage> images) {
        List<String> newUrls = extractUrls(images);
        // List equality is ordered, so the same urls in the same order keep the cache and the
        // running loads. Any other change starts over.
        if (urls.equals(newUrls)) {
            return;
        }
        clear();
        urls.addAll(newUrls);
    }

    public File getCachedFile(String imgUrl) {
        File file = fileCache.get(imgUrl);
        return file != null && file.exists() ? file : null;
    }

    public boolean isLoading(String url) {
        return pendingTargets.containsKey(url);
    }

    /**
     * Schedules preloading around the current url and returns the urls loaded with normal priority.
     */
    public List<String> getNormalPriorityUrls(String currentUrl) {
        List<String> normalPriorityUrls = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(urls) || TextUtils.isEmpty(currentUrl)) {
            return normalPriorityUrls;
        }

        // extractUrls removes duplicates, so indexOf finds the single position of the url. An
        // unknown current url schedules nothing.
        int currentIndex = urls.indexOf(currentUrl);
        if (currentIndex < 0) {
            return normalPriorityUrls;
        }

        List<String> preloadUrls = getPreloadUrls(currentUrl);
        if (!CollectionUtil.isNotEmpty(preloadUrls)) {
            return normalPriorityUrls;
        }

        refreshQueue(preloadUrls, currentUrl);
        // The result covers every url in the window at offset 2 or 3, even ones already cached or
        // loading. Example in normal mode with 20 urls and current index 5: the window is indices
        // 6, 7, 9, 11, 14, 17 and 4, and 20 is out of range. Index 6 is HIGH, 7 is NORMAL and the
        // rest are LOW, so only url 7 is returned.
        for (String url : preloadUrls) {
            int index = urls.indexOf(url);
            int offset = index - currentIndex;
            if (getPriorityForOffset(offset) == Priority.NORMAL) {
                normalPriorityUrls.add(url);
            }
        }

        // Starts queued urls up to the free slots. Each load that finishes later frees its slot
        // and drains again under this generation.
        drainQueue(generation);
        return normalPriorityUrls;
    }

    public void preload(String url) {
        // Takes the url out of the queue so drainQueue won't start a second load of it. It then
        // loads at HIGH priority outside the cap and asks to be told of the result as current.
        pendingUrls.remove(url);
        priorities.remove(url);
        loadFile(url, true, Priority.HIGH, null);
    }

    public void clear() {
        // Bumping the generation first makes every in-flight completion stale. That is why
        // activeCount can be reset to zero without waiting for those loads.
        generation++;
        activeCount = 0;
        urls.clear();
        fileCache.clear();
        pendingUrls.clear();
        priorities.clear();
        notifyOnReadyUrls.clear();

        // Cancelling needs a valid context for Glide. Without one the targets are only forgotten,
        // and their late results are dropped by the generation check.
        if (!pendingTargets.isEmpty() && AppContextHolder.isValid(context)) {
            for (CustomTarget<File> target : pendingTargets.values()) {
                GlideHelper.with(context).clear(target);
            }
        }
        pendingTargets.clear();
    }

    private List<String> extractUrls(List<DTOWeatherMapMaterials.DTOMapLayerImage> images) {
        // A LinkedHashSet keeps first-seen order and drops duplicate urls. Invalid images and
        // empty urls are skipped.
        Set<String> urlSet = new LinkedHashSet<>();
        if (CollectionUtil.isNotEmpty(images)) {
            for (DTOWeatherMapMaterials.DTOMapLayerImage image : images) {
                if (!DTOBaseModel.isValidate(image)) {
                    continue;
                }
                String url = image.getImgUrl();
                if (!TextUtils.isEmpty(url)) {
                    urlSet.add(url);
                }
            }
        }
        return new ArrayList<>(urlSet);
    }

    private List<String> getPreloadUrls(String currentUrl) {
        List<String> result = new ArrayList<>();
        int currentIndex = urls.indexOf(currentUrl);
        if (currentIndex < 0) {
            return result;
        }

        // Offsets are applied in array order, so the queue follows that order too. Indexes past
        // either end of the list are skipped.
        for (int offset : preloadOffsets) {
            int index = currentIndex + offset;
            if (index < 0 || index >= urls.size()) {
                continue;
            }
            result.add(urls.get(index));
        }

        return result;
    }

    /**
     * Offset 1 is HIGH, 2 and 3 are NORMAL, and anything else, including -1, is LOW. In low
     * performance mode the offsets are exactly 1 to 3, so none of them is LOW.
     */
    private Priority getPriorityForOffset(int offset) {
        if (offset == 1) {
            return Priority.HIGH;
        }
        if (offset == 2 || offset == 3) {
            return Priority.NORMAL;
        }
        return Priority.LOW;
    }

    private void refreshQueue(List<String> preloadUrls, String currentUrl) {
        int currentIndex = urls.indexOf(currentUrl);
        // Drops the previous window's queued urls, so frames that have left the window are no
        // longer started. Loads already running go on.
        pendingUrls.clear();
        priorities.clear();
        for (String url : preloadUrls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (getCachedFile(url) != null) {
                continue;
            }
            if (isLoading(url)) {
                continue;
            }

            int index = urls.indexOf(url);
            int offset = index - currentIndex;
            Priority priority = getPriorityForOffset(offset);
            pendingUrls.add(url);
            priorities.put(url, priority);
        }
    }

    private void drainQueue(int currentGeneration) {
        if (currentGeneration != generation) {
            return;
        }

        // activeCount is raised before loadFile because loadFile may finish synchronously. In that
        // case it calls onLoadFinished, which decrements the count and re-enters this method.
        while ((activeCount < maxConcurrent) && CollectionUtil.isNotEmpty(pendingUrls)) {
            String url = pendingUrls.remove(0);
            Priority priority = priorities.remove(url);
            activeCount++;
            // Falls back to LOW for a url that has no priority entry.
            Priority finalPriority = priority != null ? priority : Priority.LOW;
            loadFile(url, false, finalPriority, () -> onLoadFinished(currentGeneration));
        }
    }

    private void onLoadFinished(int currentGeneration) {
        if (currentGeneration != generation) {
            return;
        }

        // The guard keeps the count from going negative. Freeing a slot at once starts the next
        // queued url.
        if (activeCount > 0) {
            activeCount--;
            drainQueue(currentGeneration);
        }
    }

    private void loadFile(String url,
                          boolean notifyWhenReady,
                          Priority priority,
                          @Nullable Runnable completeCallback) {
        // Every early exit still runs completeCallback, so a queued load that needs no network
        // still frees its slot.
        if (TextUtils.isEmpty(url)) {
            runAction(completeCallback);
            return;
        }

        File cached = getCachedFile(url);
        if (cached != null) {
            if (notifyWhenReady && callback != null) {
                callback.onFileReady(url, cached, true);
            }
            runAction(completeCallback);
            return;
        }

        // A load that is already running gets joined. With notify set, the url is marked so that
        // this load reports isCurrent true.
        if (isLoading(url)) {
            if (notifyWhenReady) {
                notifyOnReadyUrls.add(url);
            }
            runAction(completeCallback);
            return;
        }

        if (!AppContextHolder.isValid(context)) {
            runAction(completeCallback);
            return;
        }

        // Captured so the target can tell whether clear ran after this load began.
        final int gen = generation;
        CustomTarget<File> target = new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                Trace.d(TAG, "onResourceReady() ... url = " + url);
                pendingTargets.remove(url);
                if (gen != generation) {
                    runAction(completeCallback);
                    return;
                }

                if (resource != null && resource.exists()) {
                    fileCache.put(url, resource);
                    // Queued loads still reach the callback, with isCurrent false unless preload
                    // asked for the url in the meantime.
                    boolean shouldNotify = notifyWhenReady || notifyOnReadyUrls.remove(url);
                    if (callback != null) {
                        callback.onFileReady(url, resource, shouldNotify);
                    }
                }
                runAction(completeCallback);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Trace.d(TAG, "onLoadFailed() ... url = " + url);
                // A failed url is not cached, so a later getNormalPriorityUrls or preload may try
                // it again. Completing the load frees its queue slot.
                pendingTargets.remove(url);
                notifyOnReadyUrls.remove(url);
                runAction(completeCallback);
            }
        };

        pendingTargets.put(url, target);
        GlideHelper.with(context).asFile().load(url).priority(priority).into(target);
    }

    private void runAction(@Nullable Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
