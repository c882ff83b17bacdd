package com.zalrevio.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the system for runtime permissions; the answer arrives in the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionUtils {

    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
