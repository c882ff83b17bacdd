/*
 * Runs the commute settings screen. It binds clickable rows and two switches, passes each user
 * choice to CommuteManageViewModel, and redraws every row from the CommuteRouteDraft that the view
 * model publishes. renderState caches that draft in settingsState, and the address, route, time,
 * day and reminder handlers return early while it is still null, so those rows do nothing until
 * the first state arrives. Address and route edits go through child activities whose results come
 * back to onActivityResult keyed by request code, while times and day options use dialog fragments
 * that call back through the two listener interfaces. The push switch is driven separately by
 * CommutePushManager's push state, and turning it on may first detour through system notification
 * settings.
 */
package com.zalrevio.module.weather.commute.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityCommuteManageBinding;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.module.weather.commute.address.CommuteAddressActivity;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.setting.dialog.CommuteDayOptionDialog;
import com.zalrevio.module.weather.commute.setting.dialog.CommuteTimePickerDialog;
import com.zalrevio.module.weather.commute.viewmodel.CommuteManageViewModel;
import com.zalrevio.module.weather.commute.viewmodel.CommuteRouteDraft;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notification.permission.NotificationPermissionHelper;

import java.io.Serializable;
import java.util.Locale;

/**
 * 通勤设置管理页。
 */
public class CommuteManageActivity extends BaseActivity<ActivityCommuteManageBinding>
        implements CommuteTimePickerDialog.Listener, CommuteDayOptionDialog.Listener {

    /**
     * Request codes that onActivityResult uses to tell apart results from the home address picker,
     * the company address picker and the route picker; the two permission codes below are checked
     * before the RESULT_OK test.
     */
    private static final int REQUEST_HOME_ADDRESS = 0x1069;
    private static final int REQUEST_COMPANY_ADDRESS = 0x106A;
    private static final int REQUEST_ROUTE_PICK = 0x106B;
    /** 跳转系统通知权限设置页返回。 */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 0x106C;
    /**
     * Indexed by dayOptionIndex from the draft and from the day dialog. Index 1 is the custom
     * option, which describeDays expands into weekday names. describeDays shows the select prompt
     * for an out-of-range index, but onCommuteDayOptionConfirmed indexes the array directly.
     */
    private static final String[] DAY_OPTION_LABELS = {"每天", "自定义", "工作日"};
    /**
     * Position i matches bit i of customDaysMask, from Monday at bit 0 to Sunday at bit 6, the
     * same layout that CommuteSettingHelper.maskToWeeks uses.
     */
    private static final String[] WEEKDAY_LABELS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Stays null when CommuteManageViewModel.getInstance returns null; each use is preceded by a
     * null check, either in the method itself or in its caller.
     */
    private CommuteManageViewModel viewModel;
    /**
     * The last draft passed to renderState. It is null until the view model first emits, and the
     * click handlers read the current places, modes, times and day options from it.
     */
    private CommuteRouteDraft settingsState;
    /** 打开通勤推送频道时的请求码。 */
    private static final int REQUEST_PUSH_PERMISSION = 0x106D;

    @Override
    protected ActivityCommuteManageBinding inflateBinding() {
        return ActivityCommuteManageBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_commute_manage;
    }

    /**
     * Left empty; loading is started by viewModel.loadIfNeeded in onViewInitialized and by
     * reloadIfIdle in onResume.
     */
    @Override
    protected void performDataRequest() {
    }

    /**
     * The two permission round trips are handled first, whatever the resultCode, because they
     * re-check the live notification state rather than reading the result. Picker results are
     * applied only with RESULT_OK, non-null data and a view model.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            // 从通知权限设置页返回：若已开启，继续打开通勤推送开关。
            if (viewModel != null && NotificationHelper.areNotificationsEnabled()) {
                setSubscriptionEnabled(true);
            } else {
                CommutePushManager.getInstance().refresh();
            }
            return;
        }
        if (requestCode == REQUEST_PUSH_PERMISSION) {
            // Subscribes directly through applyCommuteSwitch only when both system notifications
            // and the commute channel are enabled. This avoids setSubscriptionEnabled, so
            // openCommuteChannel is not called a second time.
            if (viewModel != null
                    && NotificationHelper.areNotificationsEnabled()
                    && CommutePushManager.getInstance().getChannelState().isEnabled()) {
                applyCommuteSwitch(true);
            } else {
                CommutePushManager.getInstance().refresh();
            }
            return;
        }
        if (viewModel == null || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ROUTE_PICK) {
            // The returning flag comes from the result intent, not from the row that opened the
            // picker, and it decides which journey gets the mode and fingerprint. A missing mode
            // extra passes -1 to TravelMode.fromIndex.
            int modeIndex = data.getIntExtra("commute_route_pick_result_mode", -1);
            TravelMode mode = TravelMode.fromIndex(modeIndex);
            boolean returnTrip = data.getBooleanExtra("commute_route_pick_returning", false);
            String fingerprint = data.getStringExtra("commute_route_pick_result_fingerprint");
            viewModel.selectRoute(returnTrip, mode, fingerprint);
        } else if (requestCode == REQUEST_HOME_ADDRESS || requestCode == REQUEST_COMPANY_ADDRESS) {
            // Accepted only when the extra is a DTOCommutePlace that passes
            // DTOBaseModel.isValidate. REQUEST_HOME_ADDRESS stores it as the home place (true);
            // the company code stores it in the other slot.
            Serializable place = data.getSerializableExtra("commute_place");
            if (place instanceof DTOCommutePlace && DTOBaseModel.isValidate((DTOCommutePlace) place)) {
                viewModel.setPlace(requestCode == REQUEST_HOME_ADDRESS, (DTOCommutePlace) place);
            }
        }
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.titleBar(binding.titleBar).statusBarDarkFont(true).apply();
        // The push manager is initialised before its push state is observed. The push switch
        // follows that state through applyPushState, not the view model's draft.
        CommutePushManager.getInstance().init();
        CommutePushManager.getInstance().getPushState()
                .observe(this, this::applyPushState);

        // If getInstance returns null, no state is ever rendered, settingsState stays null, and
        // the guarded handlers below stay inert.
        viewModel = CommuteManageViewModel.getInstance(this);
        if (viewModel != null) {
            viewModel.getStateLiveData().observe(this, this::renderState);
            viewModel.getMessageLiveData().observe(this, this::showViewMessage);
        }

        binding.backButton.setOnClickListener(this::onBackClick);
        binding.homeAddressRow.setOnClickListener(this::onHomeAddressClick);
        binding.companyAddressRow.setOnClickListener(this::onCompanyAddressClick);
        binding.dayOptionRow.setOnClickListener(this::onDayOptionClick);
        binding.goToWorkTimeRow.setOnClickListener(this::onGoToWorkTimeClick);
        binding.getOffWorkTimeRow.setOnClickListener(this::onGetOffWorkTimeClick);
        binding.goToWorkModeRow.setOnClickListener(this::onGoToWorkTravelModeClick);
        binding.getOffWorkModeRow.setOnClickListener(this::onGetOffWorkTravelModeClick);
        binding.goToWorkRouteRow.setOnClickListener(this::onGoToWorkRouteClick);
        binding.getOffWorkRouteRow.setOnClickListener(this::onGetOffWorkRouteClick);
        // Programmatic updates in renderState and applyPushState use setCheckedImmediatelyNoEvent
        // rather than setChecked on these switches.
        binding.reminderSwitch.setOnCheckedChangeListener(this::onMasterSwitchChanged);

        binding.pushSwitch.setOnCheckedChangeListener(this::onSubscriptionSwitchChanged);
        if (viewModel != null) {
            // Loading starts only after the state and message observers are registered.
            viewModel.loadIfNeeded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The show event is skipped when the activity is already finishing.
        if (!isFinishing()) {
            Analytics.track(CommuteSettingHelper.buildEvent("show", "commuteSetting"));
        }
        if (viewModel != null) {
            // Runs on every resume, including returns from the address picker, the route picker
            // and the system settings screens.
            viewModel.reloadIfIdle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewModel != null) {
            // Runs on each stop, so it also fires when another activity covers this one, not only
            // when the screen is left.
            viewModel.consumeSaveSuccess();
        }
    }

    //region 控件回调
    @Override
    public void onCommuteTimeSelected(boolean isReturnJourney, int minutesOfDay) {
        // minutesOfDay is logged as HH:mm through formatTime, so 510 is logged as 08:30. It is
        // then stored for the outbound journey (false) or the return journey (true).
        if (viewModel != null) {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "confirm")
                    .setKey("time")
                    .setValue(CommuteSettingHelper.journeyName(isReturnJourney))
                    .setExtra(formatTime(minutesOfDay)));
            viewModel.setCommuteTime(isReturnJourney, minutesOfDay);
        }
    }

    @Override
    public void onCommuteDayOptionConfirmed(int dayOptionIndex, int customDaysMask) {
        // The event value comes from DAY_OPTION_LABELS[dayOptionIndex]. The view model receives
        // the index together with the mask, whatever option was picked.
        if (viewModel != null) {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "confirm")
                    .setKey("commuteDate")
                    .setValue(DAY_OPTION_LABELS[dayOptionIndex]));
            viewModel.setDays(dayOptionIndex, customDaysMask);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMasterSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setReminderEnabled(isChecked);
    }

    private void onSubscriptionSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setSubscriptionEnabled(isChecked);
    }

    /**
     * Ignored until the first draft is rendered, so an earlier toggle changes only the switch; the
     * next renderState then resets it from state.enabled.
     */
    private void setReminderEnabled(boolean enabled) {
        if (viewModel == null || settingsState == null) {
            return;
        }
        Analytics.track(CommuteSettingHelper.buildEvent("click", "masterSwitch")
                .setValue(enabled ? "打开" : "关闭"));
        viewModel.setReminder(enabled);
    }

    private void onHomeAddressClick(View view) {
        openAddressPicker(true);
    }

    private void onCompanyAddressClick(View view) {
        openAddressPicker(false);
    }

    /**
     * The current origin (home) or destination (company) is passed as the starting place and may
     * be null. The home flag and the request code tell onActivityResult which slot to fill.
     */
    private void openAddressPicker(boolean isHome) {
        if (settingsState == null) {
            return;
        }
        if (isHome) {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "homeLocation"));
        } else {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "companyLocation"));
        }
        Intent intent = new Intent(this, CommuteAddressActivity.class);
        intent.putExtra("commute_place", isHome ? settingsState.origin : settingsState.destination);
        intent.putExtra("commute_address_home", isHome);
        startActivityForResult(intent, isHome ? REQUEST_HOME_ADDRESS : REQUEST_COMPANY_ADDRESS);
    }

    private void onDayOptionClick(View view) {
        showDayOptionDialog();
    }

    private void onGoToWorkTimeClick(View view) {
        showTimePicker(false);
    }

    private void onGetOffWorkTimeClick(View view) {
        showTimePicker(true);
    }

    /**
     * Mode rows and route rows open the same route picker. departModeRow changes only the
     * analytics event and the commute_route_pick_from_method extra.
     */
    private void onGoToWorkTravelModeClick(View view) {
        openRoutePicker(false, true);
    }

    private void onGetOffWorkTravelModeClick(View view) {
        openRoutePicker(true, true);
    }

    private void onGoToWorkRouteClick(View view) {
        openRoutePicker(false, false);
    }

    private void onGetOffWorkRouteClick(View view) {
        openRoutePicker(true, false);
    }
    //endregion

    //region 动作分发
    private void openRoutePicker(boolean isReturnJourney, boolean departModeRow) {
        // Returns silently for a disabled journey, matching the mode and route rows that
        // renderState disables.
        if (settingsState == null || !settingsState.isEnabled(isReturnJourney)) {
            return;
        }
        // Both places must exist and have coordinates before routes can be picked; otherwise only
        // a toast is shown.
        if (settingsState.origin == null || settingsState.destination == null
                || !settingsState.origin.hasCoordinate() || !settingsState.destination.hasCoordinate()) {
            showToast("请先设置家和公司位置");
            return;
        }
        TravelMode mode = settingsState.getMode(isReturnJourney);
        // A journey with no mode yet opens the picker on transit.
        if (mode == null) {
            mode = TravelMode.TRANSIT;
        }
        if (departModeRow) {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "commuteMethod")
                    .setValue(CommuteSettingHelper.journeyName(isReturnJourney)));
        } else {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "routeChoose")
                    .setValue(CommuteSettingHelper.journeyName(isReturnJourney)));
        }
        // The current fingerprint and time go to the picker as they are, including a negative
        // duration when no time is set.
        String fingerprint = settingsState.getFingerprint(isReturnJourney);
        int selectedDuration = settingsState.getDuration(isReturnJourney);
        startActivityForResult(
                CommuteRoutePickActivity.createIntent(
                        this, isReturnJourney, mode, fingerprint, selectedDuration,
                        settingsState.origin, settingsState.destination)
                        .putExtra("commute_route_pick_from_method", departModeRow),
                REQUEST_ROUTE_PICK
        );
    }

    private void showTimePicker(boolean isReturnJourney) {
        // Time rows stay inert while addressSavePending is set, matching the disabled rows in
        // renderState.
        if (settingsState == null || settingsState.addressSavePending) {
            return;
        }
        // Skipped once the state is saved, because showNow would throw then. Also skipped while
        // either picker is attached, so repeated taps open only one dialog.
        if (getSupportFragmentManager().isStateSaved() || isPickerShowing()) {
            return;
        }
        int duration = settingsState.getDuration(isReturnJourney);
        // An unset (negative) time opens the picker at 08:00 (8 * 60 = 480) for the outbound trip
        // or at 18:00 (18 * 60 = 1080) for the return.
        if (duration < 0) {
            duration = isReturnJourney ? 18 * 60 : 8 * 60;
        }
        Analytics.track(CommuteSettingHelper.buildEvent("click", "time")
                .setValue(CommuteSettingHelper.journeyName(isReturnJourney)));
        // showNow commits at once, so isPickerShowing finds the tag straight away.
        CommuteTimePickerDialog.newInstance(isReturnJourney, duration)
                .showNow(getSupportFragmentManager(), "commute_time_picker");
    }

    private void showDayOptionDialog() {
        if (settingsState == null || getSupportFragmentManager().isStateSaved() || isPickerShowing()) {
            return;
        }
        Analytics.track(CommuteSettingHelper.buildEvent("click", "commuteDate"));
        // The dialog opens on the same day option and weekday mask that describeDays reads.
        CommuteDayOptionDialog.newInstance(settingsState.dayOptionIndex, settingsState.customDaysMask)
                .showNow(getSupportFragmentManager(), "commute_day_option");
    }

    /** 时间/日期选择器是否处于显示中，用于避免两种 picker 同时弹出。 */
    private boolean isPickerShowing() {
        return getSupportFragmentManager().findFragmentByTag("commute_day_option") != null
                || getSupportFragmentManager().findFragmentByTag("commute_time_picker") != null;
    }

    private void applyPushState(CommutePushManager.PushState pushState) {
        // Mirrors the manager's pushEnabled each time the push state changes, including after the
        // permission round trips.
        binding.pushSwitch.setCheckedImmediatelyNoEvent(pushState.pushEnabled);
    }

    private void setSubscriptionEnabled(boolean enabled) {
        if (viewModel == null) {
            return;
        }
        // With system notifications off, the switch snaps back off and notification settings open;
        // the REQUEST_NOTIFICATION_PERMISSION result resumes the flow.
        if (enabled && !NotificationHelper.areNotificationsEnabled()) {
            binding.pushSwitch.setCheckedImmediatelyNoEvent(false);
            requestNotificationPermission();
            return;
        }
        if (enabled) {
            // The switch is cleared before the channel is requested and turns on again only
            // through applyPushState. If the channel is not yet enabled, subscribing waits for the
            // REQUEST_PUSH_PERMISSION result.
            binding.pushSwitch.setCheckedImmediatelyNoEvent(false);
            if (!CommutePushManager.getInstance().openCommuteChannel(this, REQUEST_PUSH_PERMISSION).isEnabled()) {
                return;
            }
        }
        // Turning the switch off skips both checks and unsubscribes at once.
        applyCommuteSwitch(enabled);
    }

    private void applyCommuteSwitch(boolean enabled) {
        Analytics.track(CommuteSettingHelper.buildEvent("click", "commuteSwitch")
                .setValue(enabled ? "打开" : "关闭"));
        viewModel.setPushSubscription(enabled);
        // The subscription is saved even when the notification_master preference is off (it
        // defaults to true); the toast only warns about it.
        if (enabled && !PrefsHelper.getInstance().getBoolean("notification_master", true)) {
            showToast("请先开启消息提醒总开关");
        }
    }

    private void requestNotificationPermission() {
        NotificationPermissionHelper.startNotificationSettings(this, REQUEST_NOTIFICATION_PERMISSION);
    }
    //endregion

    //region 渲染
    private void renderState(CommuteRouteDraft state) {
        // A null state is ignored, so the previous settingsState and the rows drawn from it stay
        // as they are.
        if (state == null) {
            return;
        }
        settingsState = state;
        // Unset values all show the select prompt: a missing place, a negative time (through
        // formatTime) and a null mode (through travelModeLabel).
        binding.homeAddressText.setText(state.origin == null ? "请选择" : state.origin.getName());
        binding.companyAddressText.setText(state.destination == null ? "请选择" : state.destination.getName());
        binding.outboundTimeText.setText(formatTime(state.outboundDuration));
        binding.returnTimeText.setText(formatTime(state.returnDuration));
        binding.returnModeText.setText(travelModeLabel(state.returnMode));
        binding.outboundModeText.setText(travelModeLabel(state.outboundMode));
        binding.outboundRouteText.setText(describeRouteSelection(state.outboundFingerprint, state.outboundSummary));
        binding.returnRouteText.setText(describeRouteSelection(state.returnFingerprint, state.returnSummary));
        binding.dayOptionText.setText(describeDays(state));
        binding.reminderSwitch.setCheckedImmediatelyNoEvent(state.enabled);
        // Time rows depend only on addressSavePending; mode and route rows depend on isEnabled for
        // each journey.
        boolean ready = !state.addressSavePending;
        // Time rows are disabled only while the address save is pending; the mode and route rows
        // follow each journey's isEnabled instead.
        binding.goToWorkTimeRow.setEnabled(ready);
        binding.getOffWorkTimeRow.setEnabled(ready);
        binding.goToWorkModeRow.setEnabled(state.isEnabled(false));
        binding.getOffWorkModeRow.setEnabled(state.isEnabled(true));
        binding.goToWorkRouteRow.setEnabled(state.isEnabled(false));
        binding.getOffWorkRouteRow.setEnabled(state.isEnabled(true));
    }

    /** 路线行描述：优先显示路线摘要，否则已选路线显示「已选择」，未选显示「暂无」。 */
    private static String describeRouteSelection(String selectedFingerprint, String preferenceHint) {
        if (preferenceHint != null && !preferenceHint.isEmpty()) {
            return preferenceHint;
        }
        return selectedFingerprint == null || selectedFingerprint.isEmpty() ? "暂无" : "已选择";
    }

    private static String describeDays(CommuteRouteDraft state) {
        // 选项 1 为自定义：按星期掩码拼接
        if (state.dayOptionIndex == 1) {
            // Example: mask 21 (binary 0010101) sets bits 0, 2 and 4 and shows 周一、周三、周五. A custom
            // option with mask 0 falls back to the plain custom label.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < WEEKDAY_LABELS.length; i++) {
                if ((state.customDaysMask & (1 << i)) != 0) {
                    if (builder.length() > 0) {
                        builder.append('、');
                    }
                    builder.append(WEEKDAY_LABELS[i]);
                }
            }
            return builder.length() == 0 ? DAY_OPTION_LABELS[1] : builder.toString();
        }
        // The other indices 0 and 2 show their labels directly; anything outside 0..2 shows the
        // select prompt.
        int value = state.dayOptionIndex;
        return value >= 0 && value < DAY_OPTION_LABELS.length ? DAY_OPTION_LABELS[value] : "请选择";
    }

    private static String formatTime(int minutes) {
        if (minutes < 0) {
            return "请选择";
        }
        // Example: 1085 minutes shows as 18:05 (1085 / 60 = 18, 1085 % 60 = 5).
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String travelModeLabel(TravelMode mode) {
        return mode == null ? "请选择" : mode.label();
    }

    private void showViewMessage(CommuteManageViewModel.OneShotMessage message) {
        // Shows nothing for a null message or when consume() returns null.
        String text = message == null ? null : message.consume();
        if (text != null) {
            showToast(text);
        }
    }
    //endregion
}
