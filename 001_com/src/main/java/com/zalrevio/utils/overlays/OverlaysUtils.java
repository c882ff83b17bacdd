package com.zalrevio.utils.overlays;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.melvinex.core.utils.AppContextProvider;

/**
 * 悬浮窗权限：whether the app may draw over other apps, and the system page that grants it.
 */
public class OverlaysUtils {

    public static boolean canDrawOverlays(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page of this app's overlay permission (the app's details page before
     * Android 6, which had no such page).
     */
    public static void openOverlaySetting() {
        Context context = AppContextProvider.getContext();
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
