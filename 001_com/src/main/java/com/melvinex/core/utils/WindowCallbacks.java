package com.melvinex.core.utils;

/**
 * Callbacks around dialog windows.
 */
public class WindowCallbacks {

    private WindowCallbacks() {
    }

    /**
     * Run once the window is configured and shown.
     */
    public interface Callback {
        void run();
    }
}
