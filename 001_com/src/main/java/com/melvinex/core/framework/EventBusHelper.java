package com.melvinex.core.framework;

/**
 * Entry to the app-wide event bus (see RxBus).
 */
public class EventBusHelper {

    private EventBusHelper() {
    }

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }
}
