/*
 * Settings screen with one switch for the resident notification, shown as on only when app
 * notifications are allowed and the saved preference is on. Turning it off stops KeepAliveService,
 * saves false and cancels the notification. Turning it on saves true and forces an update. Without
 * notification permission it instead reverts the switch, opens the permission guide and sets
 * awaitingPermission, so onResume can finish enabling once the user returns with permission
 * granted.
 */
package com.zalrevio.notification.resident;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityResidentNotificationSettingBinding;
import com.zalrevio.module.alive.KeepAliveService;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notification.permission.NotificationPermissionHelper;
import com.zalrevio.utils.WeatherRouter;

public class ResidentNotificationSettingActivity extends BaseActivity<ActivityResidentNotificationSettingBinding> {
	/**
	 * This is set only when the switch was turned on without notification permission. Any later
	 * switch change that completes clears it.
	 */
	private boolean awaitingPermission;

	private void syncSwitchState() {
		boolean notificationSwitch = false;
		if (NotificationHelper.areNotificationsEnabled()) {
			notificationSwitch = ResidentNotificationHelper.isResidentEnabled();
		}
		// The no-event setter keeps this sync from calling onSwitchChanged, which would otherwise
		// save or cancel.
		binding.residentSwitch.setCheckedImmediatelyNoEvent(notificationSwitch);
	}

	private void onBackClicked(View view) {
		finish();
	}
	
	private void onSwitchChanged(CompoundButton compoundButton, boolean checked) {
		if (!checked) {
			Intent serviceIntent = new Intent(this, KeepAliveService.class);
			WeatherRouter.stopServiceSafely(this, serviceIntent);
			ResidentNotificationHelper.setResidentEnabled(false);
			ResidentNotificationHelper.cancelNotification();
			awaitingPermission = false;
		} else if (NotificationHelper.areNotificationsEnabled()) {
			ResidentNotificationHelper.setResidentEnabled(true);
			ResidentNotificationHelper.updateNotification(true);
			awaitingPermission = false;
		} else {
			// This reverts the user's toggle without firing the listener again, so the saved
			// setting stays unchanged until permission exists.
			binding.residentSwitch.setCheckedImmediatelyNoEvent(false);
			NotificationPermissionHelper.showGuideDialogNoCallback(this, true);
			awaitingPermission = true;
		}
	}
	
	private void bindListeners() {
		binding.residentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
		binding.backButton.setOnClickListener(view -> onBackClicked(view));
	}

	@Override
	protected ActivityResidentNotificationSettingBinding inflateBinding() {
		return ActivityResidentNotificationSettingBinding.inflate(getLayoutInflater());
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_resident_notification_setting;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从权限页返回且已开启通知权限时，打开常驻通知
		if (awaitingPermission && NotificationHelper.areNotificationsEnabled()) {
			ResidentNotificationHelper.setResidentEnabled(true);
			ResidentNotificationHelper.refreshNotification();
			binding.residentSwitch.setCheckedImmediatelyNoEvent(true);
		}
	}

	@Override
	protected void performDataRequest() {

	}

	@Override
	protected void onViewInitialized() {
		bindListeners();
		// Binding listeners first does not trigger onSwitchChanged here, because syncSwitchState
		// uses the no-event setter.
		mStatusBarBuilder.setTitleView(binding.titleBar)
				.setDarkFont(false)
				.apply();
		syncSwitchState();
	}
}
