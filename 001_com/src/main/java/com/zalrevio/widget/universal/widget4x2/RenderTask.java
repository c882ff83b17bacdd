/*
 * Bundles everything one preload needs so it can run as a Callable. call() hands the stored load
 * result, style, settings, request and publish condition to the controller's synchronous preload,
 * then yields the same LoadResult object, so the caller gets back the instance that was preloaded
 * rather than a new one.
 */
package com.zalrevio.widget.universal.widget4x2;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetDataCoordinator;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotStyleRegistry;

import io.reactivex.functions.BooleanSupplier;

import java.util.concurrent.Callable;

/**
 * 渲染任务：同步执行预加载，并返回传入的加载结果。
 */
public final class RenderTask implements Callable<Universal4x2WidgetDataCoordinator.LoadResult> {

    public final Universal4x2WidgetController controller;
    public final Universal4x2WidgetDataCoordinator.LoadResult loadResult;
    public final SpotStyleRegistry.Style style;
    public final Universal4x2WidgetSettings settings;
    public final Universal4x2WidgetWeatherRequest request;
    /**
     * Passed unchanged to ensurePreloadedSync; the task never reads it itself.
     */
    public final BooleanSupplier publishCondition;

    public RenderTask(
            Universal4x2WidgetController controller,
            Universal4x2WidgetDataCoordinator.LoadResult loadResult,
            SpotStyleRegistry.Style style,
            Universal4x2WidgetSettings settings,
            Universal4x2WidgetWeatherRequest request,
            BooleanSupplier publishCondition
    ) {
        this.controller = controller;
        this.loadResult = loadResult;
        this.style = style;
        this.settings = settings;
        this.request = request;
        this.publishCondition = publishCondition;
    }

    @Override
    public final Universal4x2WidgetDataCoordinator.LoadResult call() {
        // Blocks the calling thread until preloading returns. publishCondition is passed through so
        // the preload can stop early.
        this.controller.ensurePreloadedSync(this.loadResult, this.style, this.settings, this.request, this.publishCondition);
        // Nothing from ensurePreloadedSync is used here; if it throws, the exception leaves call()
        // and no result is returned.
        return this.loadResult;
    }
}
