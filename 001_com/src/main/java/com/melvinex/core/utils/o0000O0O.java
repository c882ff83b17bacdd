package com.melvinex.core.utils;

/**
 * String checks under the short names some model classes call them by.
 */
public class o0000O0O {

    private o0000O0O() {
    }

    /**
     * Same as StringUtils.isNotEmpty.
     */
    public static boolean OooOOo(String s) {
        return StringUtils.isNotEmpty(s);
    }

    /**
     * Same as StringUtils.nullToEmpty.
     */
    public static String OooOO0o(String s) {
        return StringUtils.nullToEmpty(s);
    }
}
