/*
 * Reads screen size and shape from the display metrics of a given context, falling back to the
 * application context when that context is null. It also exposes status bar height, screen-off
 * state and a transparent status bar setup. The size and ratio methods all go through
 * getDisplayMetrics, so they share that fallback.
 */
package com.melvinex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen size, ratio and status bar helpers.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // The fallback lets callers that have no activity at hand still get metrics.
        Context ctx = context != null ? context : AppContextProvider.getContext();
        return ctx.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Width over height, e.g. 1080 x 2340 gives about 0.46; 0 when the height is unknown.
     */
    public static double getAspectRatio(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Guarding against a zero height keeps the double division from returning Infinity or NaN.
        return metrics.heightPixels == 0 ? 0 : metrics.widthPixels / (double) metrics.heightPixels;
    }

    public static double getScreenAspectRatio(Context context) {
        return getAspectRatio(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context != null ? context : AppContextProvider.getContext());
    }

    public static boolean isScreenOff(Context context) {
        // Without a context, the screen is reported as on.
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A non-interactive device counts as screen off, while a missing PowerManager counts as
        // on.
        return pm != null && !pm.isInteractive();
    }

    /**
     * Lays the content out behind a transparent status bar with dark status bar icons.
     */
    public static void applyStatusBar(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing visibility flags are kept by OR-ing the new ones in. LAYOUT_FULLSCREEN lets
        // content draw under the status bar, and LIGHT_STATUS_BAR darkens its icons.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
