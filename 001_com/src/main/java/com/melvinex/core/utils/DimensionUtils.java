package com.melvinex.core.utils;

import android.content.Context;

public class DimensionUtils {

    private DimensionUtils() {
    }

    public static float getDimension(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    public static float getAppDimension(int dimenResId) {
        return getDimension(AppContextProvider.getContext(), dimenResId);
    }
}
