package com.melvinex.core.utils;

import com.google.gson.Gson;

public class GsonProvider {

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}
