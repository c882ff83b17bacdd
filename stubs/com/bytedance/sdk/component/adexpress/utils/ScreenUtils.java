// Stand-in for part of the CSJ/Pangle ads SDK (com.bytedance.sdk / com.bykv.vk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.adexpress.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** dp/px conversion; without a context the system's display metrics are used. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static float dip2Px(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }
}
