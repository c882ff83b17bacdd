package com.welvalor.sdk.utils;

public class RapidClickGuard {

    private static long lastClickTime;

    /**
     * Returns true when this call comes within 500 ms of the previous one.
     */
    public static boolean isRapidClick() {
        long currentClickTime = System.currentTimeMillis();
        // The first call measures from 0, so it is never rapid.
        long interval = Math.abs(currentClickTime - lastClickTime);
        lastClickTime = currentClickTime;

        return interval <= 500;
    }
}
