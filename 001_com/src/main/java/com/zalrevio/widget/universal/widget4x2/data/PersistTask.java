/*
 * Wraps one persist call as a Callable so the widget store can run it under its own lock. call()
 * passes the stored request and cache list to the coordinator's persist and returns null.
 */
package com.zalrevio.widget.universal.widget4x2.data;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 保存任务，写入前重新校验请求并进行读改写保存。
 */
public final class PersistTask implements Callable<Object> {

    public final Universal4x2WidgetDataCoordinator coordinator;
    public final Universal4x2WidgetWeatherRequest request;
    public final List<Universal4x2WidgetWeatherCache> caches;

    public PersistTask(Universal4x2WidgetDataCoordinator coordinator,
            Universal4x2WidgetWeatherRequest request,
            List<Universal4x2WidgetWeatherCache> caches) {
        this.coordinator = coordinator;
        this.request = request;
        this.caches = caches;
    }

    @Override
    public Object call() {
        coordinator.persist(request, caches);
        return null;
    }
}
