package com.melvinex.core.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through the shared Gson. Parsing errors give null instead of throwing.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GsonHolder.getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GsonHolder.getGson().fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            Trace.w(TAG, "fromJson " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A JSON array of the given element type, or null when the text is empty or not such an
     * array.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> elementClass) {
        if (TextUtils.isEmpty(json) || elementClass == null) {
            return null;
        }
        try {
            return GsonHolder.getGson().fromJson(json, TypeToken.getParameterized(List.class, elementClass).getType());
        } catch (JsonParseException | IllegalStateException e) {
            Trace.w(TAG, "fromJsonList " + elementClass.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }
}
