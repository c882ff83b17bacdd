/*
 * Decides whether any notification listener from this app's package is enabled, by reading the
 * secure setting that lists enabled listeners, and wraps that answer in callbacks, requests and a
 * settings shortcut. The flow mirrors NotificationHelper: isEnabled feeds checkPermission and
 * NotificationListenerRequest.check, and openSettings opens the system listener settings. With a
 * null context, or below JELLY_BEAN_MR2, isEnabled returns true and reports no events.
 */
package com.galdetix.renbenia.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.galdetix.renbenia.callback.PermissionCallback;
import com.galdetix.renbenia.request.PermissionHelper;
import com.galdetix.renbenia.rom.PermissionStats;

public class NotificationListenerHelper extends PermissionHelper<NotificationListenerRequest> {
    public NotificationListenerHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {
        boolean enabled = true;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            PermissionStats.reportNotificationListenerCheckStart(context);
            boolean found = false;
            // The setting holds flattened component names joined by ':', for example
            // "a.b/a.b.Listener:c.d/.Svc". Splitting and unflattening these gives ComponentNames
            // whose package can be compared with ours.
            String packageList = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            // A null or empty setting means no listener is enabled, so found stays false.
            if (!TextUtils.isEmpty(packageList)) {
                String[] listeners = packageList.split(":");
                String myPackageName = context.getPackageName();
                for (String componentNameString : listeners) {
                    ComponentName componentName = ComponentName.unflattenFromString(componentNameString);
                    // Entries that cannot be unflattened come back null and are skipped.
                    if (componentName != null) {
                        // Only the package is compared, so any listener component of this app
                        // counts. The loop stops at the first match.
                        if (TextUtils.equals(myPackageName, componentName.getPackageName())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            enabled = found;
            if (enabled) {
                PermissionStats.reportNotificationListenerCheckSuccess(context);
            } else {
                PermissionStats.reportNotificationListenerCheckFailed(context);
            }
        }
        return enabled;
    }

    @Override
    public void checkPermission(PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (isEnabled()) {
            // If onSuccess throws, the same callback then gets onFailure as well.
            try {
                PermissionStats.reportNotificationListenerRequestSuccess(context);
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure();
            }
        } else {
            PermissionStats.reportNotificationListenerRequestFailed(context);
            callback.onFailure();
        }
    }

    @Override
    public NotificationListenerRequest createRequest(PermissionCallback callback) {
        NotificationListenerRequest request = new NotificationListenerRequest(this);
        request.setCallback(callback);
        request.check();
        return request;
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        try {
            // The guard sits inside the try, so a null activity or a negative code simply returns.
            if (activity == null || requestCode < 0) {
                return;
            }

            // Below JELLY_BEAN_MR2 nothing is opened, which matches isEnabled reporting true
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
        }
    }
}
