package com.galdetix.renbenia.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galdetix.renbenia.rom.DeviceReporter;

/**
 * Opens the screen where the user allows this app to draw over other apps.
 */
public class SettingsLauncher {

    /**
     * From API 23 the overlay page of this package, else (or if that page is missing) the app's
     * details page. The result comes back to the activity with requestCode.
     */
    public static void openOverlaySettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri), requestCode);
                return;
            } catch (Exception e) {
                DeviceReporter.reportFloatSettingStartFailed(activity);
            }
        }
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri), requestCode);
        } catch (Exception e) {
            DeviceReporter.reportFloatSettingStartFailed(activity);
        }
    }
}
