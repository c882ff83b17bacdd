/*
 * Works out whether a navigation bar exists and is currently showing, and sets its color or
 * transparency on a window. getNavigationBarHeightIfVisible chains three checks: hasNavigationBar
 * for the device configuration, isNavigationBarHidden for the current layout, and
 * getNavigationBarHeight for the framework dimension. The hidden check relies on DisplayUtil,
 * comparing the full display height with the content view's height. The coloring methods only
 * change window flags and colors and return nothing.
 */
package com.melvinex.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class NavigationBarUtil {
    private static final String TAG = "NavigationUtil";

    public static int getNavigationBarHeight(Context context) {
        if (null == context) {
            return 0;
        }
        int result = 0;
        try {
            Resources resources = context.getResources();
            // Portrait bar height from the framework resource; an absent name gives id 0 and a
            // result of 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getNavigationBarHeightIfVisible(Activity activity) {
        if (null == activity) {
            return 0;
        }
        // Each guard returns 0 early, so the dimension is only read when a bar both exists and
        // appears visible.
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        if (isNavigationBarHidden(activity)) {
            return 0;
        }
        return getNavigationBarHeight(activity);
    }

    public static boolean hasNavigationBar(Context context) {
        if (null == context) {
            return false;
        }
        boolean result = false;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (0 != resourceId) {
                // The framework config is the base value; the system property below can override
                // it.
                result = resources.getBoolean(resourceId);
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                String navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
                // "1" forces no bar and "0" forces a bar; any other value, including null or
                // empty, keeps the config value.
                if ("1".equals(navBarOverride)) {
                    result = false;
                } else if ("0".equals(navBarOverride)) {
                    result = true;
                }
                return result;
            } else {
                // Without the config resource, the device is assumed to have a bar exactly when it
                // lacks a permanent menu key.
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        } catch (Exception e) {
            // If reflection fails after the config was read, the catch falls through and returns
            // that config value rather than false.
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNavigationBarHidden(Activity mActivity) {
        if (null == mActivity) {
            return false;
        }
        int realHeight = DisplayUtil.getRealScreenHeight(mActivity);
        int contentHeight = DisplayUtil.getContentHeight(mActivity);
        Trace.d(TAG, "isNavBarHide() realHeight=" + realHeight + " contentHeight=" + contentHeight);
        // Content filling the whole display is taken as a hidden bar, e.g. real 2400 and content
        // 2400 give true, content 2274 gives false; a failed lookup makes both 0 and also gives
        // true.
        if (contentHeight == realHeight) {
            return true;
        }
        return false;
    }

    public static void setNavigationBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        try {
            // setNavigationBarColor only takes effect when the window draws its own system bar
            // backgrounds, so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDialogNavigationBarColor(Dialog dialog, int color) {
        if (dialog == null) {
            return;
        }
        // A dialog without a window passes null, which setNavigationBarColor ignores.
        setNavigationBarColor(dialog.getWindow(), color);
    }

    public static void makeActivityNavigationBarTransparent(@NonNull final Activity activity) {
        makeNavigationBarTransparent(activity.getWindow());
    }

    public static void makeNavigationBarTransparent(@NonNull final Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API level Q, the system may add a contrast scrim behind a transparent bar;
            // turning enforcement off keeps it fully clear.
            window.setNavigationBarContrastEnforced(false);
        }
        window.setNavigationBarColor(Color.TRANSPARENT);
        // The existing visibility flags are ORed in so nothing set earlier is cleared; the layout
        // flags let content draw behind the navigation bar with stable insets.
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }
}
