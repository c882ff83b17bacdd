package com.melvinex.core.framework;

/**
 * Entry to the app-wide event bus (see RxBus).
 */
public class EventDispatcher {

    private EventDispatcher() {
    }

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }

    public static void unregister(Object owner) {
        RxBus.getInstance().unregisterOwner(owner);
    }
}
