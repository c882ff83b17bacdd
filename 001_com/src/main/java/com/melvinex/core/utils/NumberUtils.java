package com.melvinex.core.utils;

public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * True for an optionally signed run of digits, such as "3" or "-12".
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[-+]?\\d+");
    }
}
