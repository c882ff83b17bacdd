package com.melvinex.core.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideHelper {

    private GlideHelper() {
    }

    /**
     * Glide's request manager for the context; the application's when the context is gone, so a
     * finished activity does not crash the load.
     */
    public static RequestManager with(Context context) {
        Context target = AppContextProvider.isContextValid(context) ? context : AppContextProvider.getContext();
        return Glide.with(target);
    }
}
