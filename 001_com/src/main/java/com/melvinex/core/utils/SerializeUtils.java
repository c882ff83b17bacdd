package com.melvinex.core.utils;

/**
 * A stable text form of an object (its JSON), used to compare two objects field by field.
 */
public class SerializeUtils {

    private SerializeUtils() {
    }

    public static String serialize(Object object) {
        return object == null ? "null" : JsonUtils.toJson(object);
    }
}
