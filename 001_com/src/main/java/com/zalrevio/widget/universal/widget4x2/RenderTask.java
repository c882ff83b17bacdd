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

    public final Universal4x2WidgetController repository;
    public final Universal4x2WidgetDataCoordinator.LoadResult pendingRequest;
    public final SpotStyleRegistry.Style style;
    public final Universal4x2WidgetSettings settings;
    public final Universal4x2WidgetWeatherRequest request;
    public final BooleanSupplier cancelled;

    public RenderTask(
            Universal4x2WidgetController repository,
            Universal4x2WidgetDataCoordinator.LoadResult pendingRequest,
            SpotStyleRegistry.Style style,
            Universal4x2WidgetSettings settings,
            Universal4x2WidgetWeatherRequest request,
            BooleanSupplier cancelled
    ) {
        this.repository = repository;
        this.pendingRequest = pendingRequest;
        this.style = style;
        this.settings = settings;
        this.request = request;
        this.cancelled = cancelled;
    }

    @Override
    public final Universal4x2WidgetDataCoordinator.LoadResult call() {
        // Blocks the calling thread until preloading returns. cancelled is passed through so the
        // preload can stop early.
        this.repository.ensurePreloadedSync(this.pendingRequest, this.style, this.settings, this.request, this.cancelled);
        // Returns the loading result it was given unchanged, so this task can sit in a chain that
        // passes that result on.
        return this.pendingRequest;
    }
}
