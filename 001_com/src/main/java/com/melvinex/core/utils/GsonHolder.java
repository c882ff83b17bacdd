package com.melvinex.core.utils;

import com.google.gson.Gson;

/**
 * The app's shared Gson instance (Gson is thread-safe).
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
