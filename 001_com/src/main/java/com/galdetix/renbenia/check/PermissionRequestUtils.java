/*
 * Opens a settings screen where the user grants this app's permissions by hand, and tells
 * DeviceReporter when no screen could start. requestPermission picks a vendor screen by ROM check
 * and tries it through start. If that does not work, it falls back to the app details page. The
 * result comes back to the activity under requestCode.
 */
package com.galdetix.renbenia.check;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdetix.renbenia.rom.DeviceReporter;
import com.galdetix.renbenia.rom.RomUtil;

/**
 * Opens the screen where the user grants this app's permissions by hand: the vendor's permission
 * editor where one is known, else the app's details page.
 */
public class PermissionRequestUtils {

    public static void requestPermission(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        String packageName = activity.getPackageName();
        Intent vendorIntent = null;
        // Only the first matching ROM check picks a screen. On any other ROM, vendorIntent stays
        // null and the details page is used directly.
        if (RomUtil.isXiaomi()) {
            vendorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            vendorIntent.putExtra("extra_pkgname", packageName);
        } else if (RomUtil.isMeizu()) {
            vendorIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            vendorIntent.putExtra("packageName", packageName);
        } else if (RomUtil.isHuawei()) {
            vendorIntent = new Intent();
            vendorIntent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        }
        // A vendor screen that throws when started falls through to the details page instead of
        // ending the request here.
        if (vendorIntent != null && start(activity, vendorIntent, requestCode)) {
            return;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        if (!start(activity, details, requestCode)) {
            DeviceReporter.reportPermissionSettingStartFailed(activity);
        }
    }

    /**
     * Returns false instead of throwing when startActivityForResult throws any exception, so the
     * caller can try the next screen.
     */
    private static boolean start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
