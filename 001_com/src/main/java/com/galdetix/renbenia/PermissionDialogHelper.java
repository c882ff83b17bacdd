/*
 * Shows the permission library's dialogs on a FragmentActivity and reports each one that was
 * actually committed. Every dialog goes through show, which checks the activity, dismisses
 * whatever already sits under the same fragment tag and adds the new one. Each privacy dialog gets
 * a PrivacyListener that remembers its tag. Refusing the privacy dialog opens the warning dialog
 * with a listener of its own. Agreeing in either one stores the agreement, and refusing the
 * warning ends the flow through the callback. Setting and warning dialogs pass clicks straight to
 * the caller's listener.
 */
package com.galdetix.renbenia;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPermissionDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyTabDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.renbenia.rom.PermissionLog;

import renbenia.privacy.PermissionEventReporter;
import renbenia.privacy.PermissionSpStore;
import renbenia.privacy.sdk.util.ActivityChecker;

/**
 * Shows the library's dialogs on a FragmentActivity, each under its own fragment tag: the privacy
 * agreement (plain or tab style) with its warning after a refusal, and the permission setting and
 * warning dialogs.
 */
final class PermissionDialogHelper {

    /**
     * Fixed tags let show replace a setting dialog that is still up, and let callers close it
     * through dismissDialog.
     */
    static final String SETTING_DIALOG_TAG = "PmsSettingDialog";
    static final String WARNING_DIALOG_TAG = "PmsWarningDialog";

    private PermissionDialogHelper() {
    }

    /**
     * The plain privacy dialog, styled by the config's UI config when it has one.
     */
    static void showPrivacyDialog(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback callback) {
        PmsPrivacyDialog dialog = new PmsPrivacyDialog();
        dialog.setPrivacyConfig(privacyConfig);
        // The listener keeps this dialog's tag, so agreeing dismisses exactly this dialog, and
        // refusing opens the warning instead of ending the flow.
        dialog.secondaryClickListener = new PrivacyListener(activity, privacyConfig, callback, PmsPrivacyDialog.TAG);
        showPrivacy(activity, dialog, PmsPrivacyDialog.TAG);
    }

    /**
     * The tab-style privacy dialog of a config with its own UI config (policy pages, functions).
     */
    static void showCustomPrivacyDialog(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback callback) {
        PmsPrivacyTabDialog dialog = new PmsPrivacyTabDialog();
        dialog.setPrivacyConfig(privacyConfig);
        dialog.secondaryClickListener = new PrivacyListener(activity, privacyConfig, callback, PmsPrivacyTabDialog.TAG);
        showPrivacy(activity, dialog, PmsPrivacyTabDialog.TAG);
    }

    /**
     * Asks the user to enable the item's permissions in the system settings. Scene 1 (a scene
     * request) may refuse, so it gets a negative button; scene 0 only goes on through settings.
     */
    static void showSettingDialog(FragmentActivity activity, int requestScene, PermissionItem item,
                                  OnConfirmClickListener listener) {
        // When ActivityChecker rejects the activity, nothing is shown or reported and the listener
        // is never called.
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        String name = permissionName(item);
        PmsPermissionDialog dialog = new PmsPermissionDialog();
        // Any scene other than 1 passes a null negative text, which PmsPermissionDialog turns into
        // a hidden negative button. For example, scene 2 also gets one button.
        dialog.setTexts(activity.getString(R.string.pms_setting_dialog_title),
                activity.getString(R.string.pms_setting_dialog_content, name),
                activity.getString(R.string.pms_setting_dialog_positive),
                requestScene == 1 ? activity.getString(R.string.pms_setting_dialog_negative) : null);
        dialog.setConfirmClickListener(listener);
        // Events are reported only when the transaction was committed, one event per permission of
        // the item.
        if (show(activity, dialog, SETTING_DIALOG_TAG)) {
            reportShow(activity, item, PermissionEventReporter.SETTING_DIALOG, requestScene);
        }
    }

    /**
     * Explains why a necessary permission is needed before it is asked again.
     */
    static void showWarningDialog(FragmentActivity activity, int requestScene, PermissionItem item,
                                  OnConfirmClickListener listener) {
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // The null negative text leaves a single positive button, whatever the scene.
        PmsPermissionDialog dialog = new PmsPermissionDialog();
        dialog.setTexts(activity.getString(R.string.pms_warning_dialog_title),
                activity.getString(R.string.pms_warning_dialog_content, permissionName(item)),
                activity.getString(R.string.pms_warning_dialog_positive), null);
        dialog.setConfirmClickListener(listener);
        if (show(activity, dialog, WARNING_DIALOG_TAG)) {
            reportShow(activity, item, PermissionEventReporter.WARNING_DIALOG, requestScene);
        }
    }

    /**
     * Closes the dialog under tag if the fragment there is a DialogFragment. A null activity, an
     * empty tag or a missing fragment does nothing, and errors are only printed.
     */
    static void dismissDialog(FragmentActivity activity, String tag) {
        if (activity == null || TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both privacy dialog styles report the same PRIVACY_DIALOG show event, with no permission or
     * scene.
     */
    private static void showPrivacy(FragmentActivity activity, AbstractPmsDialog dialog, String tag) {
        if (show(activity, dialog, tag)) {
            PermissionEventReporter.reportSimpleDialogShow(activity, PermissionEventReporter.PRIVACY_DIALOG);
        }
    }

    /**
     * Replaces a dialog still showing under the same tag. Returns false when the activity can no
     * longer show one.
     */
    private static boolean show(FragmentActivity activity, DialogFragment dialog, String tag) {
        if (!ActivityChecker.isActivityValid(activity)) {
            return false;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            // Dismissing the old dialog first replaces it instead of stacking a second copy under
            // the same tag.
            Fragment old = manager.findFragmentByTag(tag);
            if (old instanceof DialogFragment) {
                ((DialogFragment) old).dismissAllowingStateLoss();
            }
            // commitAllowingStateLoss does not throw after the activity has saved its state; the
            // dialog may then be lost if the activity is recreated.
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            // Any failure is logged and treated as not shown, so no show event follows.
            PermissionLog.logError("show " + tag + " failed: " + e);
            return false;
        }
    }

    /**
     * Sends one show event per permission name of the item; for example, two names give two events
     * with the same dialog, scene and item scene. A null item or permission list reports nothing.
     */
    private static void reportShow(FragmentActivity activity, PermissionItem item, String dialog, int requestScene) {
        String[] permissions = item == null ? null : item.getPermissions();
        if (permissions != null) {
            for (String permission : permissions) {
                PermissionEventReporter.reportDialogShow(activity, permission, dialog, requestScene, item.scene);
            }
        }
    }

    /**
     * Text for the dialogs: the item's name if set, otherwise its permission names joined with 、,
     * so {a, b} gives "a、b". A null item or list gives an empty string.
     */
    private static String permissionName(PermissionItem item) {
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.name)) {
            return item.name;
        }
        String[] permissions = item.getPermissions();
        return permissions == null ? "" : TextUtils.join("、", permissions);
    }

    /**
     * Agreeing in the privacy dialog, or in the warning shown after refusing it, stores the
     * agreement; refusing the warning too reports the refusal.
     */
    private static final class PrivacyListener implements OnConfirmClickListener, InnerPrivacyCallback {
        /**
         * Fields are fixed at construction. A new listener is made for each dialog, so each one
         * knows its own tag.
         */
        private final FragmentActivity activity;
        private final PrivacyConfig privacyConfig;
        private final OnPrivacyCallback callback;
        private final String tag;

        PrivacyListener(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback callback, String tag) {
            this.activity = activity;
            this.privacyConfig = privacyConfig;
            this.callback = callback;
            this.tag = tag;
        }

        /**
         * Reports first, then stores the agreement, then dismisses, and calls back last so the
         * caller already sees the agreed state.
         */
        @Override
        public void onPositiveClick(View view) {
            // The same listener class serves both dialogs, so the tag decides which dialog's agree
            // event is sent.
            String dialog = PmsPrivacyWarningDialog.TAG.equals(tag)
                    ? PermissionEventReporter.PRIVACY_WARNING_DIALOG : PermissionEventReporter.PRIVACY_DIALOG;
            PermissionEventReporter.reportButtonClick(activity, dialog, PermissionEventReporter.AGREE_SUFFIX);
            PermissionEventReporter.reportPrivacyAgree(activity);
            // The stored flag is cleared before PermissionHelper is marked agreed; both happen
            // before the callback below runs.
            PermissionSpStore.putBoolean("show_privacy_agreement_key", false);
            PermissionHelper.setPrivacyAgreed(true);
            // Only the dialog under this listener's tag is dismissed, so agreeing in the warning
            // closes the warning.
            dismissDialog(activity, tag);
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
        }

        @Override
        public void onNegativeClick(View view) {
            // The dialog closes itself after a negative click.
            if (PmsPrivacyWarningDialog.TAG.equals(tag)) {
                // A refusal in the warning is the final one: no further dialog follows, only the
                // disagree event and the callback.
                PermissionEventReporter.reportButtonClick(activity, PermissionEventReporter.PRIVACY_WARNING_DIALOG,
                        PermissionEventReporter.DISAGREE_SUFFIX);
                if (callback != null) {
                    callback.onPrivacyAndProtocolDisagreed();
                }
                return;
            }
            // A first refusal reports against the privacy dialog and opens the warning in its
            // place.
            PermissionEventReporter.reportButtonClick(activity, PermissionEventReporter.PRIVACY_DIALOG,
                    PermissionEventReporter.DISAGREE_SUFFIX);
            PmsPrivacyWarningDialog warning = new PmsPrivacyWarningDialog();
            // The warning takes the same UI config, or null for the default look when there is no
            // config.
            warning.setUiConfig(privacyConfig == null ? null : privacyConfig.privacyUIConfig);
            // The new listener carries the warning tag, so the next refusal takes the branch above
            // and the next agreement sends the warning's agree event.
            warning.secondaryClickListener = new PrivacyListener(activity, privacyConfig, callback, PmsPrivacyWarningDialog.TAG);
            if (show(activity, warning, PmsPrivacyWarningDialog.TAG)) {
                PermissionEventReporter.reportSimpleDialogShow(activity, PermissionEventReporter.PRIVACY_WARNING_DIALOG);
            }
        }

        /**
         * Link clicks report under the privacy dialog's event name whatever this listener's tag
         * is, and the callback is optional.
         */
        @Override
        public void onPrivacyPolicyClick() {
            PermissionEventReporter.reportButtonClick(activity, PermissionEventReporter.PRIVACY_DIALOG, PermissionEventReporter.PRIVACY_SUFFIX);
            if (callback != null) {
                callback.onPrivacyPolicyClick();
            }
        }

        @Override
        public void onUserProtocolClick() {
            PermissionEventReporter.reportButtonClick(activity, PermissionEventReporter.PRIVACY_DIALOG, PermissionEventReporter.PROTOCOL_SUFFIX);
            if (callback != null) {
                callback.onUserProtocolClick();
            }
        }

        @Override
        public void onTeenagerProtocolClick() {
            PermissionEventReporter.reportButtonClick(activity, PermissionEventReporter.PRIVACY_DIALOG, PermissionEventReporter.TEENAGER_SUFFIX);
            if (callback != null) {
                callback.onTeenagerProtocolClick();
            }
        }

        @Override
        public void onPrivacySummaryClick() {
            PermissionEventReporter.reportButtonClick(activity, PermissionEventReporter.PRIVACY_DIALOG, PermissionEventReporter.PRIVACY_SUMMARY_SUFFIX);
            if (callback != null) {
                callback.onPrivacySummaryClick();
            }
        }
    }
}
