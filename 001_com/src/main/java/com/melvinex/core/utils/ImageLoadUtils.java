package com.melvinex.core.utils;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    public static RequestManager getRequestManager(Context context) {
        return GlideHelper.with(context);
    }
}
