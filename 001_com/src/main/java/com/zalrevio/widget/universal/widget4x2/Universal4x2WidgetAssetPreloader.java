/*
 * Maps widget style ids to preload steps and runs them for one style before a refresh. The table
 * is built once at class load and cannot be modified afterwards. preloadAssets looks up the
 * style's tasks and checks isActive before each task. It fetches the snapshot once, lazily, and
 * shares it across tasks. It logs a RuntimeException from a task and moves on to the next one.
 * Exceptions thrown by snapshotProvider or isActive are not caught and propagate to the caller.
 */
package com.zalrevio.widget.universal.widget4x2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.AlertRenderer;
import com.zalrevio.widget.universal.widget4x2.render.AssistantRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetGuofengRenderer;
import com.zalrevio.widget.universal.widget4x2.render.LifeIndexWidgetRenderer;

import io.reactivex.functions.BooleanSupplier;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

final class Universal4x2WidgetAssetPreloader {

    private static final String TAG = "Universal4x2WidgetAssetPreloader";

    /**
     * A style id with no entry here gets no preloading at all.
     */
    private static final Map<Integer, List<PreloadTask>> tasksByStyle = buildTasksByStyle();

    @FunctionalInterface
    private interface PreloadTask {
        void preload(@NonNull Context context, @NonNull WidgetSnapshot snapshot,
                long currentTimeMillis, @NonNull TimeZone timeZone);
    }

    private Universal4x2WidgetAssetPreloader() {
    }

    private static Map<Integer, List<PreloadTask>> buildTasksByStyle() {
        Map<Integer, List<PreloadTask>> tasks = new HashMap<>();
        // These five skins all register the same single task.
        for (Universal4x2WidgetSkinRegistry.Skin skin : Arrays.asList(
                Universal4x2WidgetSkinRegistry.Skin.SIMPLE_RAIN_ALERT,
                Universal4x2WidgetSkinRegistry.Skin.HOURLY,
                Universal4x2WidgetSkinRegistry.Skin.SIMPLE_HOURLY,
                Universal4x2WidgetSkinRegistry.Skin.SCENIC_MULTI_DAY,
                Universal4x2WidgetSkinRegistry.Skin.SIMPLE_MULTI_DAY)) {
            registerTasks(tasks, skin, AlertRenderer::recycleIcon);
        }
        registerTasks(tasks, Universal4x2WidgetSkinRegistry.Skin.LIFE_INDEX, LifeIndexWidgetRenderer::preloadIcons);
        registerTasks(tasks, Universal4x2WidgetSkinRegistry.Skin.GUOFENG_REALTIME, Universal4x2WidgetGuofengRenderer::prefetchWeatherName);
        registerTasks(tasks, Universal4x2WidgetSkinRegistry.Skin.WEATHER_ASSISTANT, AssistantRenderer::preloadIcons);
        return Collections.unmodifiableMap(tasks);
    }

    static void preloadAssets(@NonNull Context context,
                              int styleId,
                              @NonNull Callable<WidgetSnapshot> snapshotProvider,
                              @NonNull BooleanSupplier isActive) throws Exception {
        List<PreloadTask> tasks = tasksByStyle.get(styleId);
        // Unlisted styles return here without calling snapshotProvider.
        if (tasks == null) {
            return;
        }
        WidgetSnapshot snapshot = null;
        for (PreloadTask task : tasks) {
            // The check also runs before the first task, so a refresh that is already stale never
            // loads a snapshot.
            if (!isActive.getAsBoolean()) {
                Trace.d(TAG, "preload：刷新任务已失效，停止图片预加载，样式=" + styleId);
                return;
            }
            // The snapshot is fetched only on the first task that runs; a style with three tasks
            // still calls the provider once.
            if (snapshot == null) {
                snapshot = snapshotProvider.call();
            }
            try {
                // The current time and default time zone are read again for each task.
                task.preload(context, snapshot, System.currentTimeMillis(), TimeZone.getDefault());
            } catch (RuntimeException e) {
                Trace.e(TAG, "preload：图片预加载失败，继续更新天气，样式="
                        + styleId + "，异常类型=" + e.getClass().getSimpleName());
            }
        }
    }

    private static void registerTasks(@NonNull Map<Integer, List<PreloadTask>> target,
                                      @NonNull Universal4x2WidgetSkinRegistry.Skin skin,
                                      @NonNull PreloadTask... preloadTasks) {
        // put replaces any list already stored for the same style id, so a style registered twice
        // keeps only the last call's tasks.
        target.put(skin.getStyleId(), Collections.unmodifiableList(Arrays.asList(preloadTasks)));
    }

}
