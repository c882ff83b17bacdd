package com.melvinex.core.utils;

import android.text.TextUtils;

/**
 * Lenient number parsing for server and UI texts. Plain numbers parse as they are; texts with a
 * unit or label ("25°", "-3℃", "2024年", "3月") give the first signed integer in them. Anything
 * without a number gives 0.
 */
public class TemperatureParser {

    private TemperatureParser() {
    }

    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }

    public static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double parseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static int parseNumber(String text) {
        return parseInt(text);
    }

    /**
     * The first signed integer in the text: "-3℃" gives -3, "2024年" gives 2024, "--" gives 0.
     */
    public static int parseValue(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int i = 0;
        int n = text.length();
        while (i < n && !Character.isDigit(text.charAt(i))) {
            i++;
        }
        if (i == n) {
            return 0;
        }
        boolean negative = i > 0 && (text.charAt(i - 1) == '-' || text.charAt(i - 1) == '−');
        long value = 0;
        while (i < n && Character.isDigit(text.charAt(i)) && value <= Integer.MAX_VALUE) {
            value = value * 10 + (text.charAt(i) - '0');
            i++;
        }
        value = Math.min(value, Integer.MAX_VALUE);
        return (int) (negative ? -value : value);
    }

    public static int parseTemperature(String text) {
        return parseValue(text);
    }

    public static int parseAqi(String text) {
        return parseValue(text);
    }

    /**
     * The weather type code carried as text (1 rain, 2 snow); 0 when it is missing.
     */
    public static int getWeatherType(String text) {
        return parseInt(text);
    }
}
