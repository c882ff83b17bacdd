/*
 * Forwards to TemperatureParser: parseInt reads a plain number, toInt the first integer inside
 * labelled text.
 */
package com.melvinex.core.utils;

public class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String text) {
        return TemperatureParser.parseInt(text);
    }

    public static int toInt(String text) {
        return TemperatureParser.parseValue(text);
    }
}
