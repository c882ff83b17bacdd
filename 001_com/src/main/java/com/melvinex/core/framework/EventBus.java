package com.melvinex.core.framework;

/**
 * Entry to the app-wide event bus (see RxBus).
 */
public class EventBus {

    private EventBus() {
    }

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }

    public static RxBus getDefault() {
        return RxBus.getInstance();
    }

    /**
     * Ends all subscriptions of the owner.
     */
    public static void unregister(Object owner) {
        RxBus.getInstance().unregisterOwner(owner);
    }

    public static void unsubscribe(Object owner) {
        RxBus.getInstance().unregisterOwner(owner);
    }
}
