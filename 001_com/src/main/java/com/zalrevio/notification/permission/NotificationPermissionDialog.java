/*
 * Shows a fixed-width, vertically centered dialog that asks the user to turn on notifications,
 * with a confirm button and a close button. initView wires both buttons, sends a show event, sizes
 * the window, and picks the background and texts. If asked, it also records the show time and
 * count in PrefsHelper. NotificationPermissionHelper reads those same keys to decide when to show
 * the dialog again. Confirm notifies the listener, logs events, and opens either
 * RemindSettingActivity or the system notification page. It then closes through the same path as
 * the close button, and the listener also hears every dismissal.
 */
package com.zalrevio.notification.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogNotificationPermissionBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.RemindSettingActivity;

public class NotificationPermissionDialog extends BaseDialogFragment<DialogNotificationPermissionBinding> {

    /**
     * When false, showing the dialog leaves the stored show time and count untouched, so the
     * scheduling checks in NotificationPermissionHelper do not see this show.
     */
    private final boolean shouldRecordShow;
    /**
     * Chooses both the background image and where confirm leads: RemindSettingActivity when true,
     * the system notification settings otherwise.
     */
    private final boolean openReminderSettings;
    private Listener listener;

    private ImageView imageView;
    private TextView titleText;
    private TextView confirmButton;

    public NotificationPermissionDialog(boolean shouldRecordShow, boolean openReminderSettings) {
        super();
        this.shouldRecordShow = shouldRecordShow;
        this.openReminderSettings = openReminderSettings;
    }

    /**
     * Both buttons end here, so a confirm also emits the close events before dismissing; dismiss
     * then reaches onDismiss and the listener.
     */
    private void closeDialog() {
        Analytics.onEvent(new AnalyticsEvent()
                .setAction("gb")
                .setType("tc")
                .setPage("xxtztc"));

        trackEvent("click", "close");

        dismiss();
    }

    private void onConfirmButtonClick(View v) {
        openNotificationSettings();
    }

    private void onCloseButtonClick(View v) {
        closeDialog();
    }

    /**
     * The listener is told first, before the analytics events and before any settings screen is
     * started.
     */
    private void openNotificationSettings() {
        if (listener != null) {
            listener.onConfirmClick();
        }

        Analytics.onEvent(new AnalyticsEvent()
                .setAction("dj")
                .setType("ljkq")
                .setPage("xxtztc"));

        trackEvent("click", "open");

        if (openReminderSettings) {
            Intent intent = new Intent(requireContext(), RemindSettingActivity.class);
            startActivity(intent);
        } else {
            // getContext() may be null once the fragment is detached; startNotificationSettings
            // returns early on null and, given -1 by openAppNotificationSettings, starts without a
            // request code.
            NotificationPermissionHelper.openAppNotificationSettings(getContext());
        }

        closeDialog();
    }

    /**
     * Any exception, such as getDialog() returning null, is only printed, and the window keeps its
     * default size.
     */
    private void setupWindow() {
        try {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.transpanent);
                window.setDimAmount(0.5f);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // 290 dp converted to pixels for the current screen density; the height follows
                // the content.
                layoutParams.width = DensityUtil.dp2px(290f);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                window.setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEvent(String action, String position) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAction(action)
                .setType("tzlqxtc")
                .setPosition(position)
                .setExtra("noUse");
        Analytics.onEvent(event);
    }

    @Override
    protected void initView() {
        imageView = binding.ivGuideBg;
        titleText = binding.tvTitle;
        confirmButton = binding.tvConfirm;

        confirmButton.setOnClickListener(this::onConfirmButtonClick);
        binding.btnClose.setOnClickListener(this::onCloseButtonClick);

        trackEvent("show", null);

        setupWindow();

        ImageService.loadResource(imageView, openReminderSettings ? R.drawable.notification_guide_bg_setting : R.drawable.notification_guide_bg);

        // 第一次展示 or 第二次展示
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Read before this show's time is saved below, so a stored value of zero means no show has
        // been recorded yet and the first-show texts are used.
        if (prefs.getLong("sp_time_show_notification_per_dialog", 0L) == 0) {
            // 第一次展示
            titleText.setText("接收每日天气预报");
            confirmButton.setText("去开启");
        } else {
            // 第多次展示
            titleText.setText("下雨前提醒我");
            confirmButton.setText("开启提醒");
        }

        // The time and, under the flag, the count are written only here. The count grows only
        // while below 3, so a stored 2 becomes 3 and later shows keep it at 3, which makes the
        // helper switch from a 3-day to a 7-day wait.
        if (shouldRecordShow) {
            // 记录本次展示时间
            prefs.saveLong("sp_time_show_notification_per_dialog", System.currentTimeMillis());

            // 记录本次展示次数
            if (AbTestManager.isWptqCommuteNotGroupB() && prefs.getInt("sp_count_show_notification_per_dialog", 0) < 3) {
                int showTimes = prefs.getInt("sp_count_show_notification_per_dialog", 0);
                prefs.saveInt("sp_count_show_notification_per_dialog", ++showTimes);
            }
        }
    }

    /**
     * The title is turned off here, before the view is put into the dialog; a window feature can
     * no longer be requested once the content is set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected DialogNotificationPermissionBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return DialogNotificationPermissionBinding.inflate(layoutInflater, viewGroup, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every dismissal, whether from confirm, close or the user cancelling, after the
     * fragment's own handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface Listener {
        void onConfirmClick();

        void onDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notification_permission;
    }

}
