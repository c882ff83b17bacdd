package com.melvinex.core.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}
