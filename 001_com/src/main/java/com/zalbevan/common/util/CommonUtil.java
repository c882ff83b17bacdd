package com.zalbevan.common.util;

import android.content.Context;

/**
 * Small helpers the ad adapters share.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * dp to px on the given context's screen; without a context the value is returned as is.
     */
    public static int dp2px(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
