package com.zalrevio.module.weather.fifteendays.utils;

import java.util.Map;

/**
 * Looks keys up by their page index in a key-to-index map of a date tab strip.
 */
public class TabKeyResolver {

    /**
     * The key mapped to the index, or null when no key has it.
     */
    public static String getKeyByIndex(Map<String, Integer> keyIndexMap, int index) {
        if (keyIndexMap == null) {
            return null;
        }
        for (Map.Entry<String, Integer> entry : keyIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() == index) {
                return entry.getKey();
            }
        }
        return null;
    }
}
