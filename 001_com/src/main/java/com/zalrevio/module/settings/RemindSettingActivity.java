/*
 * Notification reminder settings screen. Each switch writes a boolean preference key through
 * AppPrefs, then schedules a push tag update keyed by that key. onViewInitialized binds click and
 * check listeners and seeds every switch from PushSwitchSettings. onResume recomputes the master
 * switch from system permission plus the stored flag and shows or hides the reminder list.
 * Toggling the master switch animates the list's clip bounds between 0 and clipHeight, a height
 * measured after layout. Turning on any switch while system notifications are off is refused and
 * the permission guide is shown. The commute row is wired only when the AB test check passes.
 */
package com.zalrevio.module.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.AppPrefs;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsManager;
import com.melvinex.core.utils.ResourceUtils;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityRemindSettingBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.notification.permission.NotificationPermissionHelper;
import com.zalrevio.notification.push.ClickDelayedThrottler;
import com.zalrevio.notification.push.PushSwitchSettings;
import com.zalrevio.notification.push.PushTagManager;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.view.SwitchButton;

@Route(path = "/ar/activity/remindSetting")
public class RemindSettingActivity extends BaseActivity<ActivityRemindSettingBinding> {
    /**
     * Request code handed to openCommuteChannel; onActivityResult watches for this same code.
     */
    private static final int REQUEST_CODE_PUSH_PERMISSION = 4205;

    /**
     * Last measured height of the reminder container while it was visible. It stays 0 until a
     * measurement succeeds, and at 0 the master toggle switches visibility without animation.
     */
    private int clipHeight;

    /**
     * The clip animation in progress, or null once one finishes; it is cancelled before any new
     * toggle or refresh.
     */
    private ValueAnimator clipAnimator;

    @Override protected ActivityRemindSettingBinding inflateBinding() {
        return ActivityRemindSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_remind_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the commute channel request is handled here; other results go to super alone.
        if (requestCode == REQUEST_CODE_PUSH_PERMISSION) {
            CommutePushManager.getInstance().updateEnabledState();
        }
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder
                .setStatusBarView(binding.viewStatusbar)
                .setLightMode(false)
                .apply();
        // The seeding below runs after listeners are bound, so it relies on the NoEvent setters; a
        // setter that fired listeners would re-save every preference and send a click statistic
        // for each switch.
        bindClickListeners();
        bindCheckChangeListeners();
        initCommutePushSection();
        binding.sbDailyMorningRemind.setCheckedImmediatelyNoEvent(PushSwitchSettings.isDailyMorningRemindEnabled());
        binding.sbDailyNightRemind.setCheckedImmediatelyNoEvent(PushSwitchSettings.isDailyNightRemindEnabled());
        binding.sbAlertRemind.setCheckedImmediatelyNoEvent(PushSwitchSettings.isAlertEnabled());
        // The AQI switch shows on if either the pollution or the get-better flag is set. Saving it
        // writes the pollution key and clears the get-better key.
        binding.sbAqiRemind.setCheckedImmediatelyNoEvent(
                PushSwitchSettings.isAqiPollutionEnabled() || PushSwitchSettings.isAqiGetBetterEnabled());
        binding.sbShortRainRemind.setCheckedImmediatelyNoEvent(PushSwitchSettings.isShortRainEnabled());
        binding.sbBigWindRemind.setCheckedImmediatelyNoEvent(PushSwitchSettings.isBigWindEnabled());
        binding.sbAntiDisturbRemind.setCheckedImmediatelyNoEvent(PushSwitchSettings.isAntiDisturbEnabled());
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from system settings after granting or revoking
        // permission updates the master switch and the list visibility.
        refreshSwitchStates();
        // Same AB condition that decides whether the commute row is shown and wired.
        if (AbTestManager.isWptqCommuteNotGroupB()) {
            CommutePushManager.getInstance().refresh();
        }
    }

    private void refreshSwitchStates() {
        // The master is on only when permission is granted and the stored flag, which defaults to
        // true when absent, is true. For example, with permission revoked the switch shows off and
        // the list is hidden, but the stored flag is left unchanged.
        boolean isGranted = NotificationHelper.areNotificationsEnabled();
        boolean notificationMaster = isGranted && AppPrefs.getInstance().getBoolean(
                "notification_master", Boolean.TRUE);
        binding.sbTotalRemind.setCheckedImmediatelyNoEvent(notificationMaster);

        // The clipped and hidden view is the parent of the items list, not the list itself.
        View rlRemindContent = (View) binding.llRemindItems.getParent();

        // 取消可能正在进行的动画
        if (clipAnimator != null) {
            clipAnimator.cancel();
        }
        // 重置裁剪，避免残留状态
        rlRemindContent.setClipBounds(null);
        rlRemindContent.setVisibility(notificationMaster ? View.VISIBLE : View.GONE);

        // 布局稳定后记录高度
        rlRemindContent.post(() -> recordClipHeight(rlRemindContent));
    }

    private void recordClipHeight(View content) {
        int h = content.getHeight();
        // A GONE container reports height 0, so this keeps the previous clipHeight instead of
        // overwriting it with 0.
        if (content.getVisibility() == View.VISIBLE && h > 0) {
            clipHeight = h;
        }
    }

    private void initCommutePushSection() {
        // Outside the AB group the commute row keeps its layout visibility and gets no observer or
        // listener.
        if (!AbTestManager.isWptqCommuteNotGroupB()) {
            return;
        }
        binding.rlCommutePush.setVisibility(View.VISIBLE);
        CommutePushManager manager = CommutePushManager.getInstance();
        binding.sbCommutePush.setCheckedImmediatelyNoEvent(manager.isPushEnabled());
        // The observer is tied to this activity's lifecycle, and each emitted state overwrites the
        // commute switch through applyCommutePushState.
        manager.getPushState().observe(this, this::applyCommutePushState);
        binding.sbCommutePush.setOnCheckedChangeListener((buttonView, isChecked) ->
                onCommutePushSwitchChanged(buttonView, isChecked));
    }

    private void applyCommutePushState(CommutePushManager.PushState state) {
        // Uses the NoEvent setter so that reflecting manager state does not call
        // setCommutePushEnabled again.
        binding.sbCommutePush.setCheckedNoEvent(state.pushEnabled);
    }

    /**
     * All eight reminder switches share one handler, which branches on the view id.
     */
    private void bindCheckChangeListeners() {
        binding.sbTotalRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbAlertRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbBigWindRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbAqiRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbShortRainRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbAntiDisturbRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbDailyMorningRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
        binding.sbDailyNightRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRemindSwitchChanged(buttonView, isChecked));
    }

    private void onCommutePushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setCommutePushEnabled(isChecked);
    }

    /**
     * The statistic at the end is sent for every known id, even when saveRemindSwitch refused the
     * change. The clip animation runs only when the master save returned true.
     */
    private void onRemindSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null) {
            return;
        }
        String traceItemName;
        int id = buttonView.getId();
        if (id == R.id.sb_total_remind) {
            traceItemName = ResourceUtils.getString(R.string.notification_setting_switch);
            if (saveRemindSwitch(buttonView, isChecked, "notification_master")) {
                View rlRemindContent = (View) binding.llRemindItems.getParent();

                // 停止正在进行的动画
                if (clipAnimator != null) {
                    clipAnimator.cancel();
                }
                // 防止开启时 visible == GONE
                if (isChecked) {
                    // The old animator was already cancelled above. Cancelling a running
                    // ValueAnimator calls onAnimationEnd at once, so a collapse cut short may set
                    // the view GONE. Making it visible after the cancel puts it back before
                    // expanding.
                    rlRemindContent.setVisibility(View.VISIBLE);
                }
                // 开关已确定产生改变, 执行裁剪动画
                if (clipHeight != 0) {
                    // 动画: 从 0 到 clipHeight（展开）或从 clipHeight 到 0（折叠）
                    int startH = isChecked ? 0 : clipHeight;
                    int endH = isChecked ? clipHeight : 0;

                    clipAnimator = ValueAnimator.ofInt(startH, endH).setDuration(300);
                    clipAnimator.addUpdateListener(animation -> {
                        int currentHeight = (int) animation.getAnimatedValue();
                        // 设置裁剪范围: (left, top, right, bottom)
                        // 宽度保持原宽度，高度使用动画返回值
                        rlRemindContent.setClipBounds(new Rect(
                                0,
                                0,
                                rlRemindContent.getWidth(),
                                currentHeight));
                    });
                    clipAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Callbacks from any animator other than the one currently stored are
                            // ignored.
                            if (animation != clipAnimator) {
                                return;
                            }
                            // 如果是折叠动画，动画结束时隐藏布局
                            if (!isChecked) {
                                rlRemindContent.setVisibility(View.GONE);
                            }
                            // 动画结束后移除裁剪，避免影响后续绘制
                            rlRemindContent.setClipBounds(null);
                            clipAnimator = null;

                        }
                    });
                    clipAnimator.start();
                } else {
                    // clipHeight为0，不执行动画，直接切换
                    rlRemindContent.setClipBounds(null);
                    rlRemindContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        } else if (id == R.id.sb_alert_remind) {
            traceItemName = ResourceUtils.getString(R.string.alert_notification);
            saveRemindSwitch(buttonView, isChecked, "push_alert");
        } else if (id == R.id.sb_big_wind_remind) {
            traceItemName = ResourceUtils.getString(R.string.notification_big_wind);
            saveRemindSwitch(buttonView, isChecked, "push_big_wind");
        } else if (id == R.id.sb_short_rain_remind) {
            traceItemName = ResourceUtils.getString(R.string.notification_short_term_rainfall_title);
            saveRemindSwitch(buttonView, isChecked, "short_term_rainfall_notification");
        } else if (id == R.id.sb_anti_disturb_remind) {
            traceItemName = ResourceUtils.getString(R.string.notification_anti_disturb_title);
            saveRemindSwitch(buttonView, isChecked, "push_anti_disturb");
        } else if (id == R.id.sb_aqi_remind) {
            traceItemName = ResourceUtils.getString(R.string.aqi_pollution_notification);
            if (saveRemindSwitch(buttonView, isChecked, "aqi_pollution_notification")) {
                // After this the get-better flag is false, so the OR used when seeding shows just
                // the pollution flag.
                AppPrefs.getInstance().saveBoolean("aqi_getbetter_notification", false);
            }
        } else if (id == R.id.sb_daily_morning_remind) {
            traceItemName = ResourceUtils.getString(R.string.morning_weather_remind);
            saveRemindSwitch(buttonView, isChecked, "daily_remind_morning_switch");
        } else if (id == R.id.sb_daily_night_remind) {
            traceItemName = ResourceUtils.getString(R.string.night_weather_remind);
            saveRemindSwitch(buttonView, isChecked, "daily_remind_night_switch");
        } else {
            // An unknown id gets an empty name, which skips the statistic below.
            traceItemName = "";
        }

        if (StringUtil.isNotEmpty(traceItemName)) {
            StatisticsManager.trackEvent(new StatisticsEvent()
                    .setEventType("click")
                    .setValue(isChecked ? "openNotice" : "closeNotice")
                    .setPage("noticePage")
                    .setLabel(traceItemName));
        }
    }

    private void requestNotificationPermission() {
        NotificationPermissionHelper.showGuideDialogNoCallback(this, false);
    }

    private void setCommutePushEnabled(boolean enabled) {
        CommutePushManager manager = CommutePushManager.getInstance();
        // Without system permission the switch is put back off, the guide is shown, and nothing is
        // saved.
        if (enabled && !NotificationHelper.areNotificationsEnabled()) {
            binding.sbCommutePush.setCheckedNoEvent(false);
            requestNotificationPermission();
            return;
        }
        if (enabled) {
            // When enabling, the switch is held off and this method does not turn it back on. Only
            // a later state delivered to applyCommutePushState can show it on.
            binding.sbCommutePush.setCheckedNoEvent(false);
            // If the channel does not report enabled, nothing is saved; the request code lets
            // onActivityResult re-check the state afterwards.
            if (!manager.openCommuteChannel(this, REQUEST_CODE_PUSH_PERMISSION).isEnabled()) {
                return;
            }
        }
        // Turning off always saves; turning on reaches this line only after the channel check
        // passes.
        manager.saveLocalSubscription(enabled);
    }

    /**
     * Returns true when the preference was written and false when enabling was refused for lack of
     * permission. Callers use this to decide follow-up work, such as the master animation or
     * clearing the get-better key.
     */
    private boolean saveRemindSwitch(CompoundButton buttonView, boolean isChecked, String tagName) {
        if (isChecked && !NotificationHelper.areNotificationsEnabled()) {
            // This setChecked fires the listener, so onRemindSwitchChanged runs again with false.
            // It saves false for the key and tracks a close statistic before this call returns
            // false.
            buttonView.setChecked(false);
            requestNotificationPermission();
            return false;
        }
        AppPrefs.getInstance().saveBoolean(tagName, isChecked);
        // Changing the master key also refreshes the commute push manager.
        if ("notification_master".equals(tagName)) {
            CommutePushManager.getInstance().refresh();
        }
        // The update is scheduled under the preference key, and the lambda ignores its argument.
        // Each save leads to a push tag update labelled with a fixed reason.
        ClickDelayedThrottler.schedule(tagName, v -> PushTagManager.getInstance().updateTags("remind setting change"));
        return true;
    }

    private void bindClickListeners() {
        // One listener serves the back button and every reminder row. The commute row is not
        // registered here.
        View.OnClickListener clickListener = this::onViewClicked;
        binding.ivBack.setOnClickListener(clickListener);
        binding.rlTotalRemind.setOnClickListener(clickListener);
        binding.rlAlertRemind.setOnClickListener(clickListener);
        binding.rlAqiRemind.setOnClickListener(clickListener);
        binding.rlBigWindRemind.setOnClickListener(clickListener);
        binding.rlShortRainRemind.setOnClickListener(clickListener);
        binding.rlAntiDisturbRemind.setOnClickListener(clickListener);
        binding.rlDailyMorningRemind.setOnClickListener(clickListener);
        binding.rlDailyNightRemind.setOnClickListener(clickListener);
    }

    private void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Back closes the screen; no switch is looked up.
            finish();
            return;
        }
        // The toggle acts on the SwitchButton that belongs to the clicked row. Turning one
        // on without permission opens the guide and leaves the switch unchanged.
        SwitchButton switchButton = switchForRow(id);
        if (switchButton != null) {
            boolean checked = switchButton.isChecked();
            // Only turning a switch on is blocked without permission; turning it off always goes
            // through.
            if (!checked && !NotificationHelper.areNotificationsEnabled()) {
                requestNotificationPermission();
                return;
            }
            // setChecked fires the switch's change listener, so a row click saves and tracks in
            // the same way as tapping the switch.
            switchButton.setChecked(!checked);
        }
    }

    private SwitchButton switchForRow(int rowId) {
        if (rowId == R.id.rl_total_remind) {
            return binding.sbTotalRemind;
        } else if (rowId == R.id.rl_alert_remind) {
            return binding.sbAlertRemind;
        } else if (rowId == R.id.rl_aqi_remind) {
            return binding.sbAqiRemind;
        } else if (rowId == R.id.rl_big_wind_remind) {
            return binding.sbBigWindRemind;
        } else if (rowId == R.id.rl_short_rain_remind) {
            return binding.sbShortRainRemind;
        } else if (rowId == R.id.rl_anti_disturb_remind) {
            return binding.sbAntiDisturbRemind;
        } else if (rowId == R.id.rl_daily_morning_remind) {
            return binding.sbDailyMorningRemind;
        } else if (rowId == R.id.rl_daily_night_remind) {
            return binding.sbDailyNightRemind;
        }
        // Ids that are not mapped, including the back button, return null, and the click does
        // nothing.
        return null;
    }
}
