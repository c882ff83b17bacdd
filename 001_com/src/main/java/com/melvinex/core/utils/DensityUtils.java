package com.melvinex.core.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
