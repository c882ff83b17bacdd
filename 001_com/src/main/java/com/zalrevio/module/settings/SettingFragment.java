/*
 * Builds the settings screen: it binds row click handlers, shows or hides rows by feature
 * switches, login and permission state, and fills in on/off labels. Account, remind, resident
 * notification and widget rows are read once per view, assist, float window, font size and
 * notification rows on each resume, and remind and resident notification rows again when their
 * screens return a result. Launch arguments can hide the back arrow or scroll to the resident
 * notification row. With network diagnosis enabled, a lifecycle callback adds a diagnosis button
 * to ProblemsMainActivity until onDestroyView.
 */
package com.zalrevio.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.WebPageParams;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.UrlParamBuilder;
import com.welvalor.sdk.activity.ProblemsMainActivity;
import com.zalrevio.R;
import com.zalrevio.TianqiApplication;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.FragmentSettingBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.assist.AssistActivity;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.settings.dialog.AssistVerifyDialog;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.settings.font.FontSizeSettingActivity;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.notification.resident.ResidentNotificationSettingActivity;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.sdkmanager.AboutPageManager;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.sdkmanager.NotificationStatusHelper;
import com.zalrevio.utils.AppSwitchUtils;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.utils.overlays.OverlaysUtils;
import com.zalrevio.widget.helper.WidgetFeatureChecker;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

/**
 * The binding field comes from BaseFragment and is the FragmentSettingBinding returned by
 * inflateBinding; every update method below writes straight into it, so none of them may run
 * before the view is inflated.
 */
public class SettingFragment extends BaseFragment<FragmentSettingBinding> {

    /**
     * Argument keys read in onHandleArguments; a caller puts booleans under them in the Bundle
     * given to newInstance, and a missing key counts as false.
     */
    public static final String RESIDENT_NOTIFICATION_KEY = "from_resident_notification_key";
    public static final String HIDE_BACK_BUTTON_KEY = "should_hide_back_button_key";

    /**
     * Cleared by scheduleScrollToWidget once it has posted the scroll, so only the first resume
     * after creation with this flag scrolls; later resumes leave the scroll position alone.
     */
    private boolean fromResidentNotification = false;
    private boolean shouldHideBackButton = false;

    /**
     * Stays null when network diagnosis is disabled, because registerActivityCallback returns
     * before creating it; onDestroyView passes it to removeActivityCallback either way.
     */
    private AppStateMonitor.EmptyActivityLifecycleCallbacks lifecycleCallback;

    /**
     * Adds a floating network diagnosis button to the given activity's decor view.
     */
    private void showNetworkDiagnosticEntry(@NonNull FragmentActivity activity) {
        // An activity that has no window yet gets no button instead of failing.
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // The button is added straight onto the decor view, so the decor must be a FrameLayout for
        // the gravity and margins below to apply; any other decor type gets no button.
        if (decorView instanceof FrameLayout) {
            TextView textView = new TextView(activity);
            textView.setText("网络\n诊断");
            // 10 dp of padding on each side, converted to pixels for the current screen density.
            int dp10 = DensityUtil.dpToPx(10.0F);
            textView.setPadding(dp10, dp10, dp10, dp10);
            textView.setBackgroundResource(R.drawable.nd_selector_positive_btn_bg_r18);
            textView.setTextColor(0xffffffff);
            // Tapping the button runs the diagnosis with a loading indicator on the same activity
            // that shows the button.
            textView.setOnClickListener(v -> NetworkDiagnosticIntegration.diagnoseWithLoading(activity));

            // Wraps the text and pins it to the bottom end corner with a 20 dp right margin and a
            // 40 dp bottom margin, drawn above the activity's content.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.END;
            lp.rightMargin = DensityUtil.dpToPx(20.0F);
            lp.bottomMargin = DensityUtil.dpToPx(40.0F);
            ((FrameLayout) decorView).addView(textView, lp);
        }
    }

    private void bindClickListeners() {
        // The back arrow is wired to onNetworkDiagnosticClick, which only calls performBack;
        // tapping the title switches to the home tab instead.
        binding.ivSettingBack.setOnClickListener(this::onNetworkDiagnosticClick);
        binding.tvSettingTitle.setOnClickListener(v -> AppSwitchUtils.openHomeTab(true));
        binding.rlAccountSecurity.setOnClickListener(this::onAccountSecurityClick);
        binding.rlRemindSetting.setOnClickListener(this::onRemindSettingClick);
        binding.rlResidentNotification.setOnClickListener(this::onResidentNotificationClick);
        // The click is recorded first, then the screen registered for the path is opened through
        // ARouter.
        binding.rlFloatWindow.setOnClickListener(v -> {
            SettingsTracker.trackFloatingWindowPermissionClick();
            ARouter.getInstance().build("/ar/activity/floatWindowSetting").navigation();
        });
        binding.rlWidget.setOnClickListener(v -> {
            SettingsTracker.trackWidgetClick();
            // The target is chosen at click time, not bind time: with skin change enabled the
            // universal widget style screen opens, otherwise the add-widget guide.
            String path = Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()
                    ? "/ar/activity/universalWidgetStyle"
                    : "/arWidget/activity/widgetAddGuide";
            ARouter.getInstance().build(path).navigation();
        });
        // The solution row is shown, and gets a listener, only while the solution feature is
        // enabled; this is checked once per view, so a change shows the next time the view is
        // built.
        if (WidgetFeatureChecker.isSolutionEnabled()) {
            binding.rlWidgetSolution.setVisibility(View.VISIBLE);
            binding.rlWidgetSolution.setOnClickListener(v -> {
                SettingsTracker.trackWidgetSolutionClick();
                ARouter.getInstance().build("/arWidget/activity/widgetSolution").navigation();
            });
        } else {
            binding.rlWidgetSolution.setVisibility(View.GONE);
        }
        binding.productCallbackLayout.setOnClickListener(v -> FeedbackHelper.openFeedbackPage());
        binding.rlPermissionSetting.setOnClickListener(v -> ARouter.getInstance().build("/ar/activity/systemPermissionSetting").navigation());
        // Going by the handler bodies: rlPrivacy opens the location setting page, rlPrivacySummary
        // the user agreement, rlSdkCollectInfo the SDK info page, rlAppCollectInfo the about-app
        // page, rlProgramSetting the H5 page and rlAbout the page from AboutPageManager.
        binding.rlPrivacy.setOnClickListener(this::onLocationSettingClick);
        binding.rlPrivacySummary.setOnClickListener(this::onUserAgreementClick);
        binding.rlSdkCollectInfo.setOnClickListener(this::onFloatWindowClick);
        binding.rlAppCollectInfo.setOnClickListener(this::onAboutAppClick);
        binding.rlPersonalSetting.setOnClickListener(this::onPersonalSettingClick);
        binding.rlProgramSetting.setOnClickListener(this::onH5PageClick);
        binding.rlAbout.setOnClickListener(this::onSdkInfoClick);
        binding.rlFontSize.setOnClickListener(this::onFontSizeClick);
    }

    /**
     * Shows the account and security block only when UserManager reports the SDK as supported; its
     * row's listener is bound whatever the visibility.
     */
    private void updateAccountEntry() {
        if (UserManager.getInstance().isSdkSupported()) {
            binding.llAccountSecurity.setVisibility(View.VISIBLE);
        } else {
            binding.llAccountSecurity.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, so the block follows user type, mode and the assist entry switch. The
     * listener is attached only on the visible path; once attached it stays even if a later resume
     * hides the block.
     */
    private void updateAssistEntry() {
        if (TianqiApplication.getInstance().isFormalUser() || TianqiApplication.getInstance().isMainMode() || AppSwitchUtils.hasAssistEntry()) {
            binding.llAssist.setVisibility(View.VISIBLE);
            binding.llAssist.setOnClickListener(this::onAssistClick);
        } else {
            binding.llAssist.setVisibility(View.GONE);
        }
    }

    /**
     * The status reads enabled only when both pairs hold: overlays allowed and service running,
     * and the permission or background flag set. Example: overlay allowed, service running,
     * permission false, background true gives the enabled label; overlay allowed but service
     * stopped gives the disabled label whatever the flags say. Row and divider line are hidden
     * together when the feature is off.
     */
    private void updateFloatWindowEntry() {
        if (FloatWindowConfig.isFeatureEnabled()) {
            binding.rlFloatWindow.setVisibility(View.VISIBLE);
            binding.viewFloatWindowLine.setVisibility(View.VISIBLE);
            if ((OverlaysUtils.canDrawOverlays(getContext()) && FloatWindowConfig.isServiceRunning())
                    && (FloatWindowConfig.isPermissionGranted() || FloatWindowConfig.isBackgroundEnabled())) {
                binding.tvFloatWindowStatus.setText("已开启");
            } else {
                binding.tvFloatWindowStatus.setText("未开启");
            }
        } else {
            binding.viewFloatWindowLine.setVisibility(View.GONE);
            binding.rlFloatWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Reads shouldHideBackButton, so it reflects the arguments only if they were handled before
     * onInitializeView runs.
     */
    private void updateBackButtonVisibility() {
        binding.ivSettingBack.setVisibility(shouldHideBackButton ? View.GONE : View.VISIBLE);
    }

    /**
     * Row and divider share one visibility; the size description is refreshed only while the
     * feature is on, and since this runs on every resume a change made on the font size screen
     * shows on return.
     */
    private void updateFontSizeEntry() {
        if (FontSizeManager.isFontSizeFeatureEnabled()) {
            binding.rlFontSize.setVisibility(View.VISIBLE);
            binding.vDividerFontSize.setVisibility(View.VISIBLE);
            binding.tvFontSize.setText(FontSizeManager.getFontSizeDesc());
        } else {
            binding.rlFontSize.setVisibility(View.GONE);
            binding.vDividerFontSize.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the rlProgramSetting row visible unconditionally; its click opens the H5 page in
     * onH5PageClick.
     */
    private void showPersonalEntry() {
        binding.rlProgramSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is registered when diagnosis is disabled, leaving lifecycleCallback null.
     */
    private void registerActivityCallback() {
        if (!NetworkDiagnosticIntegration.isDiagnosisEnabled()) {
            return;
        }
        // Adds the diagnosis button to the feedback page once it is created
        lifecycleCallback = new AppStateMonitor.EmptyActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // The callback sees every activity created while it is registered; only
                // ProblemsMainActivity instances get the button, cast to FragmentActivity for
                // showNetworkDiagnosticEntry.
                if (activity instanceof ProblemsMainActivity) {
                    showNetworkDiagnosticEntry((FragmentActivity) activity);
                }
            }
        };
        // The anonymous callback holds a reference to this fragment, so it must be removed in
        // onDestroyView; otherwise later ProblemsMainActivity screens would keep getting buttons
        // after the settings view is gone.
        AppStateMonitor.getInstance().addActivityCallback(lifecycleCallback);
    }

    /**
     * Checked once per view: the widget row is hidden unless WidgetHelper reports an installed
     * widget.
     */
    private void updateWidgetEntry() {
        binding.rlWidget.setVisibility(WidgetHelper.isWidgetInstalled() ? View.VISIBLE : View.GONE);
    }

    private void onLocationSettingClick(View view) {
        SettingsTracker.trackPrivacyProtocolClick();
        WeatherRouter.openWebLink(getActivity(), UrlConfig.Privacy.getLocationSettingUrl());
    }

    private void onUserAgreementClick(View view) {
        SettingsTracker.trackPrivacySummaryClick();
        WeatherRouter.openWebLink(getActivity(), UrlConfig.Privacy.getUserAgreementUrl());
    }

    private void onFontSizeClick(View view) {
        SettingsTracker.trackFontSizeClick();
        startActivity(new Intent(getActivity(), FontSizeSettingActivity.class));
    }

    private void onFloatWindowClick(View view) {
        SettingsTracker.trackSdkInfoClick();
        WeatherRouter.openWebLink(getActivity(), UrlConfig.Privacy.getSdkInfoUrl());
    }

    private void onAboutAppClick(View view) {
        SettingsTracker.trackAppInfoClick();
        WeatherRouter.openWebLink(getActivity(), UrlConfig.Pages.ABOUT_APP_URL);
    }

    private void onPersonalSettingClick(View view) {
        startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
    }

    /**
     * Appends the encoded app name to H5_BASE_URL and opens it as a web page with a title bar, no
     * share button and back closing the page; the event is tracked after the page is opened.
     */
    private void onH5PageClick(View view) {

        String appName = UrlParamBuilder.encodeParam(AppUtils.getAppName(AppContextHolder.getContext()));

        // When StringUtils.needsEncoding is true, each '+' in the encoded name becomes %20; e.g.
        // an encoded name 'A+B' is appended as 'A%20B'.
        if (com.melvinex.core.utils.StringUtils.needsEncoding(appName)) {
            appName = appName.replace("+", "%20");
        }
        WebPageParams params = WebPageParams.create()
                .putBoolean("statusBarDarkMode", false)
                .putString("url", UrlConfig.Pages.H5_BASE_URL + appName)
                .putBoolean("finishOnBack", true)
                .putBoolean("showShare", false)
                .putBoolean("showTitleBar", true);

        WeatherRouter.openWebPage(getActivity(), params);
        SettingsTracker.trackGgszEvent();
    }

    private void onSdkInfoClick(View view) {
        AboutPageManager.openAboutPage(getActivity());
    }

    /**
     * Handler for the back arrow; it only calls performBack.
     */
    private void onNetworkDiagnosticClick(View view) {
        performBack();
    }

    /**
     * A logged-in user goes to the account security screen; otherwise the login click is tracked
     * and the login flow starts with the COMMON dialog type.
     */
    private void onAccountSecurityClick(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), AccountSecurityActivity.class));
        } else {
            SettingsTracker.trackLoginButtonClick();
            UserManager.getInstance().performLogin(getActivity(), OneKeyDialogType.COMMON);
        }
    }

    /**
     * Started for a result so onActivityResult can refresh the remind status when this screen
     * returns.
     */
    private void onRemindSettingClick(View view) {
        startActivityForResult(new Intent(getActivity(), RemindSettingActivity.class), RequestCode.REMIND_SETTING);
    }

    private void onResidentNotificationClick(View view) {
        startActivityForResult(new Intent(getActivity(), ResidentNotificationSettingActivity.class), RequestCode.RESIDENT_NOTIFICATION_SETTING);
    }

    private void onAssistClick(View view) {
        showAssistVerifyOrOpen();
    }

    /**
     * Smoothly scrolls until the resident notification row's top edge reaches the top of the
     * scroll view.
     */
    private void scrollToWidgetEntry() {
        binding.scroll.smoothScrollTo(0, binding.rlResidentNotification.getTop());
    }

    private void openAssistActivity() {
        startActivity(new Intent(getActivity(), AssistActivity.class));
    }

    @Override
    protected FragmentSettingBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSettingBinding.inflate(inflater, container, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_setting;
    }

    /**
     * Stores args with setArguments, the standard way for a fragment to keep its arguments when
     * the FragmentManager recreates it.
     */
    public static SettingFragment newInstance(Bundle args) {
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The flag is cleared before posting so only one scroll is scheduled; posting through the
     * scroll view with a 300 ms delay reads getTop() later than onResume itself, when the row may
     * already have been laid out instead of reporting 0.
     */
    private void scheduleScrollToWidget() {
        if (fromResidentNotification) {
            fromResidentNotification = false;
            binding.scroll.postDelayed(this::scrollToWidgetEntry, 300L);
        }
    }

    /**
     * Verification is needed only for a user who is neither formal nor in main mode and has not
     * verified before; updateAssistEntry shows the block to such a user only through
     * hasAssistEntry. The tag lookup keeps a second tap from stacking another dialog, and after a
     * successful check the listener opens AssistActivity.
     */
    private void showAssistVerifyOrOpen() {
        boolean needVerify = !TianqiApplication.getInstance().isFormalUser()
                && !TianqiApplication.getInstance().isMainMode()
                && !AssistVerifyDialog.isVerified();

        if (needVerify) {
            FragmentManager fm = getChildFragmentManager();
            String tag = "AssistVerifyDialog";
            if (fm.findFragmentByTag(tag) == null) {
                AssistVerifyDialog.create()
                        .setOnVerifiedListener(this::openAssistActivity)
                        .show(fm, tag);
            }
        } else {
            startActivity(new Intent(getActivity(), AssistActivity.class));
        }
    }

    /**
     * Brand-restricted devices never see the row. Otherwise the status is on only when app
     * notifications are enabled and the resident notification is switched on; either one off gives
     * the off label.
     */
    private void updateResidentNotificationEntry() {
        if (BrandUtil.isBrandRestricted()) {
            binding.rlResidentNotification.setVisibility(View.GONE);
        } else {
            binding.rlResidentNotification.setVisibility(View.VISIBLE);
            boolean enable = NotificationHelper.areNotificationsEnabled() && ResidentNotificationHelper.isResidentEnabled();
            binding.tvNotificationStatus.setText(enable ? R.string.switch_on : R.string.switch_off);
        }
    }

    /**
     * INVISIBLE keeps the arrow's space in the layout, so the row's other content does not shift
     * when notifications are off.
     */
    private void updateNotificationEntry() {
        if (NotificationStatusHelper.isNotificationEnabled()) {
            binding.ivArrayNotification.setVisibility(View.VISIBLE);
        } else {
            binding.ivArrayNotification.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both refreshes run whatever the result code is, so a cancelled return still re-reads the
     * stored state; other codes go straight to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.REMIND_SETTING:
                updateRemindSwitch();
                break;
            case RequestCode.RESIDENT_NOTIFICATION_SETTING:
                updateResidentNotificationEntry();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forces the remind block visible, then shows on only if app notifications are enabled and the
     * notification_master preference is true; a preference never written counts as true.
     */
    private void updateRemindSwitch() {
        binding.llRemind.setVisibility(View.VISIBLE);
        boolean isOpen = NotificationHelper.areNotificationsEnabled()
                        && PrefsHelper.getInstance().getBoolean("notification_master", Boolean.TRUE);
        binding.tvRemindStatus.setText(isOpen ? R.string.switch_on : R.string.switch_off);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppStateMonitor.getInstance().removeActivityCallback(lifecycleCallback);
    }

    /**
     * Absent keys default to false, so a fragment created with an empty Bundle shows the back
     * arrow and does not scroll.
     */
    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        fromResidentNotification = arguments.getBoolean(RESIDENT_NOTIFICATION_KEY, false);
        shouldHideBackButton = arguments.getBoolean(HIDE_BACK_BUTTON_KEY, false);
    }

    /**
     * Sets the status bar against the title bar, then binds listeners and fills in the rows that
     * are read once per view; the remaining rows are filled in onResume.
     */
    @Override
    protected void onInitializeView(View rootView) {

        mStatusBarBuilder.setStatusBarView(binding.rlSettingTitle)
                .setDarkMode(false).apply();

        bindClickListeners();
        updateBackButtonVisibility();
        updateAccountEntry();
        updateRemindSwitch();
        updateResidentNotificationEntry();
        updateWidgetEntry();
        showPersonalEntry();
        registerActivityCallback();
    }

    /**
     * These rows are re-read each time the fragment returns to the foreground; the scroll is
     * scheduled last, after the rows above have their visibility set.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAssistEntry();
        updateFloatWindowEntry();
        updateFontSizeEntry();
        updateNotificationEntry();
        scheduleScrollToWidget();
    }

    public interface RequestCode {
        /**
         * 常驻通知栏
         */
        int RESIDENT_NOTIFICATION_SETTING = 0x110;
        /**
         * 自定义提醒设置
         */
        int REMIND_SETTING = 0x130;
    }
}
