package com.melvinex.core.framework;

/**
 * Entry to the app-wide event bus (see RxBus).
 */
public class AppEventBus {

    private AppEventBus() {
    }

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }
}
