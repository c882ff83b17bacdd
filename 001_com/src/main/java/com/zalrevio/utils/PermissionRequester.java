package com.zalrevio.utils;

import android.app.Activity;

/**
 * Asks for a group of runtime permissions; the answer arrives in the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionRequester {

    public static void request(Activity activity, int requestCode, String... permissions) {
        PermissionUtils.requestPermission(activity, requestCode, permissions);
    }
}
