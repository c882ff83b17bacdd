/*
 * Decides whether the app may post notifications and turns that answer into callbacks, requests
 * and a settings shortcut. isEnabled picks its check by API level:
 * NotificationManager.areNotificationsEnabled on N and above, an app-ops lookup through
 * AppOpsHelper from KitKat up to M, and plain true below that. Every outcome is also reported to
 * PermissionStats. checkPermission and NotificationRequest.check both rely on isEnabled, and
 * openSettings sends the user to the system page where the setting can be changed.
 */
package com.galdetix.renbenia.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galdetix.renbenia.callback.PermissionCallback;
import com.galdetix.renbenia.request.PermissionHelper;
import com.galdetix.renbenia.rom.AppOpsHelper;
import com.galdetix.renbenia.rom.PermissionStats;

public class NotificationHelper extends PermissionHelper<NotificationRequest> {
    public NotificationHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {
        // The start event is reported before any branch, so each call yields one start event
        // followed by exactly one success or failure event.
        PermissionStats.reportNotificationCheckStart(context);
        boolean enabled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = null;
            // A null context leaves the manager null, so the result on N and above is false
            // instead of a crash.
            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(Context
                        .NOTIFICATION_SERVICE);
            }
            enabled = notificationManager != null && notificationManager
                    .areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            enabled = AppOpsHelper.isOpAllowed(context, AppOpsHelper.POST_NOTIFICATION_OP);
        } else {
            // Below KitKat no check is attempted and notifications count as allowed.
            enabled = true;
        }
        if (enabled) {
            PermissionStats.reportNotificationCheckSuccess(context);
        } else {
            PermissionStats.reportNotificationCheckFailed(context);
        }
        return enabled;
    }

    @Override
    public void checkPermission(PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (isEnabled()) {
            // If onSuccess throws, the same callback then gets onFailure, so one callback can see
            // both calls.
            try {
                PermissionStats.reportNotificationRequestSuccess(context);
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure();
            }
        } else {
            PermissionStats.reportNotificationRequestFailed(context);
            callback.onFailure();
        }
    }

    @Override
    public NotificationRequest createRequest(PermissionCallback callback) {
        // check() runs before the request is returned, so by then a success may already be posted
        // to the main thread or execute() may already have run.
        NotificationRequest request = new NotificationRequest(this);
        request.setCallback(callback);
        request.check();
        return request;
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        // A null activity or a negative request code makes this a no-op.
        if (activity != null && requestCode >= 0) {
            try {
                // On O and above the per-app notification page is opened, with the package name
                // taken from the helper's context and passed under the standard app-package extra.
                // Below O the app details page is opened through a "package:" URI built from the
                // activity's package name. An exception from the launch, such as no matching
                // activity, is swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
            }
        }
    }
}
