package com.melvinex.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Static access to the Application and the usual "is this context still usable" checks. The
 * Application is handed over by AppContextHolder when the app starts; before that it is looked up
 * from the framework's current application.
 */
public class AppContextProvider {

    private static volatile Application sApplication;

    private AppContextProvider() {
    }

    public static void init(Application application) {
        if (application != null) {
            sApplication = application;
        }
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static Application getApplication() {
        Application app = sApplication;
        if (app == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                app = (Application) activityThread.getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sApplication = app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return app;
    }

    /**
     * The Application itself, which is the app's context.
     */
    public static Application getContext() {
        return getApplication();
    }

    public static Application getAppContext() {
        return getApplication();
    }

    /**
     * Walks ContextWrapper layers down to an Activity, or returns null when there is none.
     */
    public static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (current instanceof ContextWrapper) {
                Context base = ((ContextWrapper) current).getBaseContext();
                if (base == current) {
                    return null;
                }
                current = base;
            } else {
                return null;
            }
        }
        return null;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * False when the context does not lead to an Activity, or that Activity is finishing or
     * destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        return isActivityAlive(findActivity(context));
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isValidActivity(Context context) {
        return isActivityAlive(context);
    }

    /**
     * A non-null context is usable unless it belongs to an Activity that is finishing or destroyed.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        return activity == null || isActivityAlive(activity);
    }

    public static boolean isAvailable(Context context) {
        return isContextValid(context);
    }

    public static boolean isContextAvailable(Context context) {
        return isContextValid(context);
    }

    public static boolean isContextAlive(Context context) {
        return isContextValid(context);
    }

    public static boolean isContextReady(Context context) {
        return isContextValid(context);
    }

    /**
     * True when the current process is the application's main process, whose name is the package
     * name.
     */
    public static boolean isMainProcess(Application application) {
        if (application == null) {
            return false;
        }
        String processName = ProcessUtils.getCurrentProcessName();
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, application.getPackageName());
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }

    public static boolean isWechatInstalled(Context context) {
        return context != null && AppUtils.isPackageAvailable("com.tencent.mm", context);
    }

    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
