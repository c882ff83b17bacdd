/*
 * Checks whether the app is exempt from battery optimisation and, if not, opens the system request
 * for it. requestIgnoreBatteryOptimizations works from the application context, so it opens the
 * request in a new task and catches a failure to start it.
 */
package com.zalrevio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.melvinex.core.utils.AppContextProvider;

/**
 * 电池优化：asks the system to leave the app out of battery optimisation, so its background
 * refresh keeps running. Nothing is asked when it is already left out.
 */
public class BatteryOptimizationsUtil {

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Before Android M there is no battery optimisation, so the app counts as exempt and no
        // request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations() {
        Context context = AppContextProvider.getContext();
        if (isIgnoringBatteryOptimizations(context)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        // The application context is not an activity, so the request needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A device without this settings screen makes startActivity throw; the error is only
        // printed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
