package com.welvalor.sdk.utils;

public class ResourceHelper {

    /**
     * The number in text, or def when text is not an int.
     */
    public static int parseIntOrDefault(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
