/*
 * Passes JSON conversion to JsonUtils; empty or unparsable input gives null, not an exception.
 */
package com.melvinex.core.utils;

public class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }
}
