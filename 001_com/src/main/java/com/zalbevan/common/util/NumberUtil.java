package com.zalbevan.common.util;

/**
 * Number parsing for prices and codes that arrive as text; blank or malformed text gives 0. The
 * integer forms accept a decimal text and drop the fraction ("12.8" gives 12).
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static double str2Double(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float str2float(String text) {
        return (float) str2Double(text);
    }

    public static long str2long(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return (long) str2Double(text);
        }
    }

    public static int str2Int(String text) {
        return (int) str2long(text);
    }
}
