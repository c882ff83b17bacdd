/*
 * Wraps the store's city-selection reset as a Callable, so runLocked can run it while it holds the
 * MMKV lock.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import java.util.concurrent.Callable;

/** 重置城市选择任务。 */
public final class ResetCitySelectionsTask implements Callable<Object> {
    public final Universal4x2WidgetStore store;

    public ResetCitySelectionsTask(Universal4x2WidgetStore store) {
        this.store = store;
    }

    @Override
    public Object call() {
        return store.callResetCitySelections();
    }
}
