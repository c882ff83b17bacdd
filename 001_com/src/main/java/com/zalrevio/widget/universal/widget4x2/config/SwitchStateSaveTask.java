/*
 * Binds one store and one switch state into a Callable, so runLocked can run the state save while
 * it holds the MMKV lock.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import java.util.concurrent.Callable;

/** 换肤引导状态写入任务。 */
public final class SwitchStateSaveTask implements Callable<Object> {
    public final Universal4x2WidgetStore store;
    public final Universal4x2WidgetSwitchState state;

    public SwitchStateSaveTask(Universal4x2WidgetStore store, Universal4x2WidgetSwitchState state) {
        this.store = store;
        this.state = state;
    }

    @Override
    public Object call() {
        return store.callSaveSwitchState(state);
    }
}
