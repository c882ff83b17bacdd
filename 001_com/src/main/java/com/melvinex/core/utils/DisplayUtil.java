/*
 * Reads display, window and device state for the rest of the app: screen sizes, densities, system
 * bar dimensions, UI visibility flags, memory and screen power. Sizes come from two sources. One
 * is the default display's metrics via WindowManager, where getMetrics gives the app-usable area
 * and getRealMetrics the full panel. The other is framework dimension and bool resources looked up
 * by name in the "android" package. Almost every method swallows failures and falls back to 0,
 * false or null instead of throwing. getScreenRatio builds on getScreenHeight and getScreenWidth,
 * and isTabletSize builds on getScreenRatio.
 */
package com.melvinex.core.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.framework.AppContextHolder;

import java.lang.reflect.Method;

/*
 * 显示相关工具类
 */
public class DisplayUtil {

    /**
     * 获取屏幕尺寸，但是不包括虚拟功能高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int screenHeight = 0;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getMetrics reports the area available to the app, which can be smaller than the
            // getRealMetrics size used by getRealScreenHeight; any exception, such as a missing
            // window service, leaves the result at 0.
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        int screenWidth = 0;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            // Same source as getScreenHeight, so the two values describe one orientation and can
            // be divided by each other.
            screenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }

    /**
     * 获取横屏情况下手机底部虚拟导航栏的高度
     */
    public static int getLandscapeNavBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int height = 0;
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 when the framework has no dimension by this name, so the
            // guard below keeps the height at 0 instead of asking for an invalid resource.
            int resourceId = res.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
            if (resourceId > 0) {
                height = res.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 关闭 Activity 的透明状态，并将窗口背景设为白色
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        // A destroyed or finishing activity is left untouched, because changing its window then
        // would have no lasting effect.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            try {
                // -1 is the ARGB int 0xFFFFFFFF, opaque white, and it is set before translucency
                // is switched off.
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API level R the public setTranslucent call is used; older levels fall
                    // through to the reflective call below.
                    activity.setTranslucent(false);
                } else {
                    // 低版本通过反射调用隐藏方法
                    Method convertMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
                    // The method is not public, so access has to be forced before invoke.
                    convertMethod.setAccessible(true);
                    convertMethod.invoke(activity);
                }
            } catch (Exception e) {
                // A failure after the background change keeps the white background while the
                // window may stay translucent; the exception is only logged.
                Log.e("TranslucentUtils", "\u5173\u95ed Activity \u900f\u660e\u72b6\u6001\u5931\u8d25", e);
            }
        }
    }

    /**
     * 获取手机顶部状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        try {
            Resources res = context.getResources();
            // Resolved by name like the navigation bar dimensions; a name the framework lacks
            // gives id 0 and a height of 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取屏幕宽度与高度的比率
     */
    public static float getScreenRatio(Context context) {
        if (context == null) {
            return 0;
        }
        float ratio = 0;
        int heightPixels = getScreenHeight(context);
        int widthPixels = getScreenWidth(context);
        // A zero height means the metrics lookup failed, and returning 0 here avoids dividing by
        // zero.
        if (heightPixels == 0) {
            return ratio;
        }
        // The result depends on orientation, e.g. 2340 × 1080 in landscape gives 2340 / 1080 ≈
        // 2.17, while portrait gives about 0.46.
        ratio = widthPixels * 1.0f / heightPixels;
        return ratio;
    }

    /**
     * 是否是长屏的手机
     */
    public static boolean isLongScreen(Context context) {
        // Height over width, e.g. 2340 / 1080 ≈ 2.17 > 1.8 is long, while 1920 / 1080 ≈ 1.78 is
        // not; in landscape the quotient is below 1, so the result is false.
        float ratio = DisplayUtil.getScreenHeight(context) * 1.0f / DisplayUtil.getScreenWidth(context);
        return ratio > (float) 18 / 10;
    }

    public static boolean isTabletSize(Context context) {
        if (context == null) {
            return false;
        }
        // This uses the short-side/long-side ratio. For example, 1080 / 2340 ≈ 0.46 returns false, and
        // 1200 / 1920 = 0.625 returns true.
        float ratio = getScreenRatio(context);
        // Flipping a landscape ratio makes the test orientation-independent, e.g. 1920 / 1200 =
        // 1.6 becomes 0.625; a failed lookup gives 0 and so false.
        if (ratio > 1) {
            ratio = 1 / ratio;
        }
        return ratio >= 0.56f;
    }

    /**
     * 获取导航栏的宽度
     */
    public static int getNavigationBarWidth(Context context) {
        if (context == null) {
            return 0;
        }
        int width = 0;
        try {
            Resources res = context.getResources();
            // Same name-based lookup as the other bar dimensions; an absent name gives 0.
            int resourceId = res.getIdentifier("navigation_bar_width", "dimen", "android");
            if (resourceId > 0) {
                width = res.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * 获取 DensityDpi
     */
    public static int getDensityDpi(Context context) {
        if (context == null) {
            return 0;
        }
        int densityDpi = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Unlike the resource-based helpers, this catches any exception and returns 0 on
            // failure.
            densityDpi = metrics.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return densityDpi;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        // Callers must null-check: the result is null both for a null context and when the metrics
        // lookup throws.
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.printStackTrace();
            // A partly filled metrics object is discarded so that callers never see zeroed fields
            // mistaken for real values.
            metrics = null;
        }
        return metrics;
    }

    public static float getDensity(Context context) {
        if (context == null) {
            return 0.0f;
        }
        float density = 0.0f;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // The scale factor from dp to px, e.g. 2.75 means 10 dp is 27.5 px; 0.0 signals
            // failure.
            density = metrics.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return density;
    }

    public static boolean isFtFeatureSupported() {
        boolean isFtFeatureSupported = false;
        // The reflective probe runs only when the BrandUtil brand check passes; otherwise the
        // result is false.
        if (BrandUtil.isVivo()) {
            try {
                Class<?> ftFeatureClazz = Class.forName("android.util.FtFeature");
                // Calls the static isFeatureSupport through reflection with a fixed flag argument;
                // a missing class or method ends in the catch and leaves false.
                isFtFeatureSupported = (boolean) ftFeatureClazz.getMethod("isFeatureSupport", int.class).invoke(null, 0x00000020);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFtFeatureSupported;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static Point getRealScreenSize() {
        Point point = new Point();
        try {
            // Uses the application context from AppContextHolder rather than a caller's context,
            // and returns a (0, 0) point if anything fails.
            WindowManager vm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            vm.getDefaultDisplay().getRealSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    //适用于正常全面屏
    public static int getRealScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int realScreenHeight = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics includes the areas taken by the system bars, which is what
            // NavigationBarUtil.isNavigationBarHidden compares against getContentHeight.
            display.getRealMetrics(dm);
            realScreenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realScreenHeight;
    }

    //适用于正常全面屏
    public static int getRealScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int realScreenWidth = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            realScreenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realScreenWidth;
    }

    /**
     * 判断状态栏是否显示(是否沉浸式)
     *
     * @return true 状态栏或导航栏显示; false 状态栏和导航栏均隐藏，或 window 为空
     */
    public static boolean isSystemUiVisible(Window window) {
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return false;
        }
        int uiVisibility = decorView.getSystemUiVisibility();
        // Only the combination of both hide flags counts as immersive; a window that hides only
        // the status bar or only the navigation bar is reported as visible.
        if ((uiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (uiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public static long getAvailableMemory(Context c) {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

            ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            // MemoryInfo values are in bytes; a null context throws inside the try and yields 0.
            activityManager.getMemoryInfo(mi);
            return mi.availMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    @SuppressLint("MissingPermission")
    public static long getTotalMemory(Context c) {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

            ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Same query as getAvailableMemory, reading the device total instead of the free
            // amount.
            return mi.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    public static boolean isScreenInteractive(Context context) {
        boolean isInteractive = false;
        // Returns false whenever AppContextHolder rejects the context, without touching
        // PowerManager.
        if (AppContextHolder.isContextValid(context)) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            isInteractive = pm.isInteractive();
        }
        return isInteractive;
    }

    /**
     * 屏幕是否亮着，获取不到 PowerManager 时返回 false
     */
    public static boolean isScreenOn() {
        PowerManager pm = null;
        try {
            pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pm == null) {
            return false;
        }

        // Reached only when the application context yielded a PowerManager; any failure to get one
        // returns false above.
        return pm.isScreenOn();
    }

    /**
     * 内容区的高度
     */
    public static int getContentHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        View view = null;
        try {
            view = activity.getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            return 0;
        }

        // Window.ID_ANDROID_CONTENT is the container holding the activity's layout, so its height
        // excludes any system bars not drawn over.
        View contentView = view.findViewById(Window.ID_ANDROID_CONTENT);
        if (contentView == null) {
            return 0;
        }

        // Before the first layout pass this height is 0.
        return contentView.getHeight();
    }

    public static boolean hasNavigationBarConfig(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            boolean hasNavigationBar = false;
            Resources rs = context.getResources();
            // Reads only the framework flag; unlike NavigationBarUtil.hasNavigationBar it ignores
            // the qemu.hw.mainkeys override and the menu-key fallback.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            return hasNavigationBar;
        } else {
            return false;
        }
    }

    /**
     * 获取以 dp 为单位的状态栏高度
     */
    public static int getStatusBarHeightCompat(Context context) {
        // The px value from getStatusBarHeight is converted by DensityUtil.pxToDp, so a null
        // context gives 0 px before conversion.
        return DensityUtil.pxToDp(context, getStatusBarHeight(context));
    }
}
