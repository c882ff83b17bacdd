/*
 * Forwards emptiness checks and first-non-empty fallbacks to StringUtils, with the same null
 * handling.
 */
package com.melvinex.core.utils;

public class StringHelper {

    private StringHelper() {
    }

    public static boolean isNotEmpty(String text) {
        return StringUtils.isNotEmpty(text);
    }

    public static String firstNotEmpty(String first, String second) {
        return StringUtils.firstNotEmpty(first, second);
    }
}
