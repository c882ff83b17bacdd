/*
 * Decides whether the app may draw overlay windows and reports each check and request to
 * PermissionStats. isEnabled combines a permission lookup with a real trial dialog.
 * checkPermission turns that result into callback calls. createRequest builds an
 * OverlayPermissionRequest bound to this helper, runs its check and returns it, and openSettings
 * hands off to SettingsLauncher.
 */
package com.galdetix.renbenia.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.galdetix.renbenia.callback.PermissionCallback;
import com.galdetix.renbenia.request.PermissionHelper;
import com.galdetix.renbenia.rom.DeviceReporter;
import com.galdetix.renbenia.rom.PermissionStats;

import java.lang.reflect.Method;

public class OverlayPermissionHelper extends PermissionHelper<OverlayPermissionRequest> {

    public OverlayPermissionHelper(Context context) {
        super(context);
    }

    /**
     * Probes by actually showing a translucent dialog with an overlay window type. If show()
     * throws, the window was refused and the failure is also sent to DeviceReporter. A null
     * context gives false and reports nothing.
     */
    private boolean canShowOverlayWindow(Context context) {
        if (context == null) {
            return false;
        }
        boolean canShowOverlay = false;
        final Dialog dlg = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        int myType = WindowManager.LayoutParams.TYPE_PHONE;
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for overlay windows, so TYPE_PHONE
        // is used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        dlg.getWindow().setType(myType);
        try {
            dlg.show();
            canShowOverlay = true;
        } catch (Exception e) {
            canShowOverlay = false;
            DeviceReporter.reportDrawOverlaysFailed(context);
        } finally {
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
        }
        return canShowOverlay;
    }

    @SuppressLint("NewApi")
    private boolean checkOverlayPermission(Context context) {
        // On API 23 and up, the platform setting decides. On API 18 to 22, app ops are queried
        // through checkOpNoThrow by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Class clazz = AppOpsManager.class;
                Method method = clazz.getDeclaredMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
                // 24 = OP_SYSTEM_ALERT_WINDOW
                int result = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                return AppOpsManager.MODE_ALLOWED == result;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached below API 18, or when the reflective call throws. Both cases count as permitted,
        // leaving the dialog probe to decide.
        return true;
    }

    @Override
    public boolean isEnabled() {
        //上报检测开始
        PermissionStats.reportWindowCheckStart(context);

        boolean result = false;
        // The && short-circuits, so the dialog probe runs only after the permission lookup passes.
        result = checkOverlayPermission(context) && canShowOverlayWindow(context);

        //上报检测结果
        if (result)  {
            // Each isEnabled call emits a start stat and then a success or failure stat.
            // checkPermission calls it, so every check also produces these alongside the request
            // stats.
            PermissionStats.reportWindowCheckSuccess(context);
        } else {
            PermissionStats.reportWindowCheckFailed(context);
        }

        return result;
    }

    @Override
    public void checkPermission(final PermissionCallback callback) {
        // A null callback returns before isEnabled, so no check or request stats are reported.
        if (callback == null) {
            return;
        }

        // If onSuccess throws, the callback then also receives onFailure.
        if (isEnabled()) {
            try {
                // The success stat is recorded before onSuccess runs, so it stays counted even if
                // onSuccess throws and onFailure follows.
                PermissionStats.reportWindowRequestSuccess(context);
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure();
            }
        } else {
            PermissionStats.reportWindowRequestFailed(context);
            callback.onFailure();
        }
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        SettingsLauncher.openOverlaySettings(activity, requestCode);
    }

    @Override
    public OverlayPermissionRequest createRequest(PermissionCallback callback) {
        OverlayPermissionRequest request = new OverlayPermissionRequest(this);
        request.setCallback(callback);
        request.check();
        return request;
    }
}
