package com.zalbevan.common.util;

import java.util.Map;

/**
 * Typed reads from the loosely typed maps the shell hands around; a missing map or key, or a value
 * of another kind, gives the default ("" / 0 / false).
 */
public final class MapUtil {

    private MapUtil() {
    }

    private static Object get(Map<?, ?> map, String key) {
        return map == null ? null : map.get(key);
    }

    public static String optString(Map<?, ?> map, String key) {
        Object value = get(map, key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int optInt(Map<?, ?> map, String key) {
        Object value = get(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value instanceof String ? NumberUtil.str2Int((String) value) : 0;
    }

    public static boolean optBoolean(Map<?, ?> map, String key) {
        Object value = get(map, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && Boolean.parseBoolean((String) value);
    }
}
