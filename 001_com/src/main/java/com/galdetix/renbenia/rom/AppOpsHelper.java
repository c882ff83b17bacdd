/*
 * Asks AppOpsManager whether an operation is allowed for this app, calling checkOpNoThrow by
 * reflection. The operation is looked up by the name of an AppOpsManager constant. Callers pass
 * one of the OP_ name constants; NotificationHelper passes POST_NOTIFICATION_OP. Any reflective
 * failure leaves the default of true, so the method only denies access when the system returns a
 * mode other than MODE_ALLOWED.
 */
package com.galdetix.renbenia.rom;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppOpsHelper {
    private static final int DEFAULT_FLAG = 4;
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * These values are field names read from AppOpsManager by reflection, not op strings for the
     * system. A name the device's AppOpsManager does not declare makes the lookup throw, and the
     * result stays true.
     */
    public static final String REQUEST_INSTALL_PACKAGES_OP = "OP_REQUEST_INSTALL_PACKAGES";
    public static final String SYSTEM_ALERT_WINDOW_OP = "OP_SYSTEM_ALERT_WINDOW";
    public static final String ACCESS_NOTIFICATIONS_OP = "OP_ACCESS_NOTIFICATIONS";
    public static final String POST_NOTIFICATION_OP = "OP_POST_NOTIFICATION";
    public static final String WRITE_SETTINGS_OP = "OP_WRITE_SETTINGS";
    public static final String CAMERA_OP = "OP_CAMERA";
    public static final String COARSE_LOCATION_OP = "OP_COARSE_LOCATION";
    public static final String FINE_LOCATION_OP = "OP_FINE_LOCATION";
    public static final String READ_PHONE_STATE_OP = "OP_READ_PHONE_STATE";
    public static final String READ_EXTERNAL_STORAGE_OP = "OP_READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE_OP = "OP_WRITE_EXTERNAL_STORAGE";

    @SuppressLint("NewApi")
    public static boolean isOpAllowed(Context context, String op) {
        boolean result = true;
        if (context != null && !TextUtils.isEmpty(op) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                ApplicationInfo appInfo = context.getApplicationInfo();
                // When ApplicationInfo is missing, uid 0 is used.
                int uid = appInfo != null ? appInfo.uid : 0;
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context
                        .APP_OPS_SERVICE);
                Method method = AppOpsManager.class.getMethod(CHECK_OP_NO_THROW, new Class[]{int
                        .class, int.class, String.class});
                Field field = AppOpsManager.class.getDeclaredField(op);
                // The field is static, so the object passed to get is ignored and the stored int
                // op code is read.
                int id = (Integer) field.get(Integer.class);
                Object mode = method.invoke(appOpsManager, new Object[]{id, uid, context
                        .getPackageName()});
                if (mode != null) {
                    // Only MODE_ALLOWED counts as allowed, so MODE_IGNORED, MODE_ERRORED or
                    // MODE_DEFAULT all give false. A null return keeps true.
                    result = ((Integer) mode).intValue() == AppOpsManager.MODE_ALLOWED;
                }
            } catch (Throwable throwable) {
            }
        }
        return result;
    }
}
