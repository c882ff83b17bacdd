package com.melvinex.core.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}
