/*
 * Shows the privacy management screen reached through the /ar/activity/systemPermissionSetting
 * route, with three actions: back, the system permission request, and revoking the privacy
 * agreement. Revoking asks for confirmation in a WeatherDialog; on confirm it reports success and,
 * one second later, opens the privacy policy through PrivacyPolicyOpener. Every user action and
 * the page show are reported to Analytics under the privacyManage category with the second report
 * argument set to true. Listeners and the status bar are set up in onViewInitialized.
 */
package com.zalrevio.module.settings;

import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppUtils;
import com.galdetix.renbenia.check.PermissionRequestUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivitySystemPermissionSettingBinding;
import com.zalrevio.privacy.PrivacyPolicyOpener;
import com.zalrevio.view.WeatherDialog;

@Route(path = "/ar/activity/systemPermissionSetting")
public class SystemPermissionSettingActivity extends BaseActivity<ActivitySystemPermissionSettingBinding> {

    public interface RequestPermissionCode {
        int CALENDAR = 0x753E;
        int RECORD_AUDIO = 0x753D;
        int CAMERA = 0x753F;
    }

    /**
     * Reports the click first, then hands this activity and 0 to
     * PermissionRequestUtils.requestPermission.
     */
    private void onSystemPermissionClick(View view) {
        trackSystemPermissionClick();
        PermissionRequestUtils.requestPermission(this, 0);
    }

    private void trackSystemPermissionClick() {
        Analytics.report(new AnalyticsEvent()
                .setAction("click")
                .setCategory("privacyManage")
                .setPage("settingsPage")
                .setTarget("systemPermissions")
        , true);
    }

    /**
     * Paired with trackRevokeSuccess: same category, page and target, differing only in action, so
     * this one is sent on tapping revoke and the other only on confirming.
     */
    private void trackRevokeClick() {
        Analytics.report(new AnalyticsEvent()
                .setAction("click")
                .setCategory("privacyManage")
                .setPage("settingsPage")
                .setTarget("revokePermissions")
        , true);
    }

    private void trackRevokeSuccess() {
        Analytics.report(new AnalyticsEvent()
                .setAction("success")
                .setCategory("privacyManage")
                .setPage("settingsPage")
                .setTarget("revokePermissions")
        , true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openPrivacyPage() {
        PrivacyPolicyOpener.open(this);
    }

    /**
     * Success is reported at once; the privacy page opens 1000 ms later through
     * handlerPostDelayed.
     */
    private void onRevokeConfirmed(WeatherDialog dialog) {
        trackRevokeSuccess();
        handlerPostDelayed(this::openPrivacyPage, 1000L);
    }

    /**
     * Only a confirm listener is set, so only confirming leads on to onRevokeConfirmed; the
     * content text names the app through AppUtils.getAppName.
     */
    private void onRevokeClick(View view) {
        trackRevokeClick();
        WeatherDialog dialog = new WeatherDialog(this);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setTitleText("撤回隐私协议");
        dialog.setContentText("如您撤回隐私协议，将无法体验" + AppUtils.getAppName(this) + "的全部功能");
        dialog.setConfirmButtonText("确认撤回",
                WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE_2);
        dialog.setCancelButtonText("取消");
        dialog.setOnConfirmListener(this::onRevokeConfirmed);
        dialog.show();
    }

    private void trackPermissionPageShow() {
        Analytics.report(new AnalyticsEvent()
                        .setAction("show")
                        .setCategory("privacyManage")
                        .setPage("settingsPage")
                        .setTarget("systemPermissions"),
                true);
    }

    /**
     * Public, but called in this class only from onViewInitialized, after the binding is inflated.
     */
    public void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.systemPermissionItem.setOnClickListener(this::onSystemPermissionClick);
        binding.revokeButton.setOnClickListener(this::onRevokeClick);
    }

    @Override
    protected ActivitySystemPermissionSettingBinding inflateBinding() {
        return ActivitySystemPermissionSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_system_permission_setting;
    }

    /**
     * Listeners are bound before the status bar is set up, and the page show is reported once per
     * call of this method.
     */
    @Override
    protected void onViewInitialized() {
        bindClickListeners();
        mStatusBarBuilder.setStatusBarView(binding.statusBarView)
                .setDarkMode(false)
                .apply();
        trackPermissionPageShow();
    }

    @Override
    protected void performDataRequest() {

    }
}
