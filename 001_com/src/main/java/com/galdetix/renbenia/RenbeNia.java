package com.galdetix.renbenia;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.renbenia.floatwindow.OverlayPermissionHelper;
import com.galdetix.renbenia.notification.NotificationHelper;
import com.galdetix.renbenia.notification.NotificationListenerHelper;

import java.util.ArrayList;
import java.util.List;

import renbenia.privacy.PermissionSpStore;

/**
 * Entry of the permission library: init at app start, runtime permission checks and requests, the
 * special permissions, and the privacy agreement and permission guide flows.
 */
public class RenbeNia {

    private static Application application;

    /**
     * Permissions whose strict probe is skipped; "ALL" skips every probe.
     */
    private static final List<String> strictPermissionWhite = new ArrayList<>();

    private RenbeNia() {
    }

    public static void init(Application app) {
        application = app;
        // Copies the values of the old preference files once, now that the file names are known.
        PermissionSpStore.migrateOldData();
    }

    public static Application getApplication() {
        return application;
    }

    public static List<String> getStrictPermissionWhite() {
        return strictPermissionWhite;
    }

    /**
     * Runtime permissions: check, request through the system prompt, or from the settings screen.
     */
    public static RuntimeRequest runtime(Context context, String... permissions) {
        return new RuntimeRequest(new com.galdetix.renbenia.check.PermissionHelper(context, permissions));
    }

    /**
     * True when every permission is granted (always below Android M).
     */
    public static boolean checkPermission(Context context, String... permissions) {
        return PermissionHelper.isPermissionGranted(context, permissions);
    }

    public static OverlayPermissionHelper overlay(Context context) {
        return new OverlayPermissionHelper(context);
    }

    public static NotificationHelper notification(Context context) {
        return new NotificationHelper(context);
    }

    public static NotificationListenerHelper notificationListener(Context context) {
        return new NotificationListenerHelper(context);
    }

    /**
     * Explains, then opens the all-files access screen (Android R and up); the callback gets the
     * state found when the user comes back.
     */
    public static void requestAllFilesAccess(Context context, PermissionItem item, IPermissionSimpleCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
            return;
        }
        if (PermissionHelper.hasAllFilesAccess()) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
            return;
        }
        PermissionExternalActivity.launch(context, callback, item);
    }

    public static boolean hasAllFilesAccess() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || PermissionHelper.hasAllFilesAccess();
    }

    /**
     * Asks for the items one by one; a denied necessary item gets the warning or settings dialog.
     */
    public static void requestPermissions(FragmentActivity activity, IPermissionCallback callback, PermissionItem... items) {
        PermissionHelper.requestPermissions(activity, callback, items);
    }

    /**
     * Asks for the items of a scene one by one, with the warning or settings dialog after a denial.
     */
    public static void requestPermissionsForScene(FragmentActivity activity, IPermissionCallback callback, PermissionItem... items) {
        PermissionHelper.requestPermissionsForScene(activity, callback, items);
    }

    public static void checkPermissions(Context context, IPermissionCheckCallback callback, String... permissions) {
        PermissionHelper.checkPermissions(context, callback, permissions);
    }

    /**
     * Checks one permission for a scene and asks for it again every checkPeriod denied checks.
     */
    public static void checkSinglePermission(Context context, String permission, String scene, int checkPeriod,
                                             IPermissionSingleCheckCallback callback) {
        PermissionHelper.checkSinglePermission(context, permission, scene, checkPeriod, callback);
    }

    public static boolean shouldShowPrivacyAgreement(Context context, PrivacyConfig config) {
        return PermissionHelper.shouldShowPrivacyAgreement(context, config);
    }

    /**
     * Shows the privacy dialog unless it was agreed before; else reports the agreement at once.
     */
    public static void showPrivacyAgreementIfNeeded(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyAgreementIfNeeded(activity, config, callback);
    }

    /**
     * Like showPrivacyAgreementIfNeeded, in the tab style when the config has its own look.
     */
    public static void showPrivacyAgreementWithUi(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyAgreementWithUi(activity, config, callback);
    }

    public static void showPrivacyAgreementDirectly(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyAgreementDirectly(activity, config, callback);
    }

    public static void showPrivacyAgreementWithUiDirectly(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyAgreementWithUiDirectly(activity, config, callback);
    }

    public static boolean isPrivacyAgreed() {
        return PermissionHelper.getPrivacyAgreed();
    }

    /**
     * Runtime permissions of one call.
     */
    public static final class RuntimeRequest {
        private final com.galdetix.renbenia.check.PermissionHelper helper;

        RuntimeRequest(com.galdetix.renbenia.check.PermissionHelper helper) {
            this.helper = helper;
        }

        /**
         * Asks the system for the permissions not granted yet.
         */
        public void request(RequestCallback callback) {
            helper.createRequest(callback);
        }

        /**
         * Reports the current state without the system prompt.
         */
        public void check(RequestCallback callback) {
            helper.request(callback);
        }

        /**
         * Opens the app's permission settings and reports the state found on return.
         */
        public void requestFromSetting(RequestCallback callback) {
            helper.createProxyRequest(callback);
        }

        public boolean isGranted() {
            return helper.isAllGranted();
        }

        public boolean hasAlwaysDeniedPermission() {
            return helper.isAnyPermanentlyDenied();
        }
    }
}
