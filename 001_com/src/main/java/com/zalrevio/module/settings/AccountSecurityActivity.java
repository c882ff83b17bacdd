/*
 * Account-security screen that shows the nickname and phone from the UserManager singleton and
 * offers logout, account log-off, phone binding and back. A UserStateListener is registered in
 * onViewInitialized and removed in onDestroy. It closes the screen with a toast on sign-out or
 * log-off and refreshes the phone row when the phone changes. Logout and log-off only start the
 * action, and the screen finishes when the listener later reports the new state.
 */
package com.zalrevio.module.settings;

import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAccountSecurityBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.view.WeatherDialog;

@Route(path = "/ar/activity/accountSecure")
public class AccountSecurityActivity extends BaseActivity<ActivityAccountSecurityBinding> {

    /**
     * Both shown in the phone row and compared against in onBindPhoneClick, so the two places
     * depend on this exact text.
     */
    public static final String UNBOUND_TEXT = "未绑定";
    private UserStateListener accountListener;


    /**
     * Confirming only starts sign-out; toast and finish come from the listener's SIGNOUT branch.
     */
    private void showLogoutDialog(View view) {
        WeatherDialog mDialog = new WeatherDialog(this);
        mDialog.setContentGravity(Gravity.CENTER);
        mDialog.setTitleText("温馨提示");
        mDialog.setContentText("退出当前账号\n\n会员权益可能会丢失");
        mDialog.setConfirmButtonText("退出登录",
                WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE_2);
        mDialog.setCancelButtonText("取消");
        mDialog.setOnConfirmListener(dialog -> UserManager.getInstance().registerSignOutListener());
        mDialog.show();
    }

    /**
     * Left empty: all data shown here is read synchronously from UserManager.
     */
    @Override
    protected void performDataRequest() {

    }

    private void onBindPhoneClick(View view) {
        // Decides from the displayed text rather than querying UserManager, so only the unbound
        // state opens the user center and taps on a bound phone do nothing.
        String maskedPhone = binding.phoneText.getText().toString();
        if (UNBOUND_TEXT.equals(maskedPhone)) {
            UserManager.getInstance().openUserCenter(this);
        }

    }

    @Override
    protected ActivityAccountSecurityBinding inflateBinding() {
        return ActivityAccountSecurityBinding.inflate(getLayoutInflater());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void refreshUserName() {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getNickname())) {
            binding.userNameText.setText(UserManager.getInstance().getNickname());
        } else {
            binding.userNameText.setText("");
        }
    }

    private void refreshPhoneNumber() {
        // The check uses the raw phone, but the masked form is what gets displayed.
        if (StringUtils.isNotEmpty(UserManager.getInstance().getPhone())) {
            binding.phoneText.setText(UserManager.getInstance().getMaskedPhone());
        } else {
            binding.phoneText.setText(UNBOUND_TEXT);
        }
    }

    private void initClickListeners() {
        binding.logoutButton.setOnClickListener(this::showLogoutDialog);
        // Log-off has no confirmation dialog; the screen closes only when the listener sees
        // LOGOFF.
        binding.logOffButton.setOnClickListener(view -> UserManager.getInstance().handleLogOff());
        binding.bindPhoneLayout.setOnClickListener(this::onBindPhoneClick);
        binding.backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void onViewInitialized() {

        accountListener = new UserStateListener() {
            @Override
            public void onLoginStateChange(LoginState state) {
                super.onLoginStateChange(state);
                if (state == LoginState.SIGNOUT) {
                    ToastUtil.showToast("退出登录成功");
                    AccountSecurityActivity.this.finish();
                } else if (state == LoginState.LOGOFF) {
                    ToastUtil.showToast("注销成功");
                    AccountSecurityActivity.this.finish();
                }
            }

            @Override
            public void onUserPhoneChange(String phone) {
                super.onUserPhoneChange(phone);
                AccountSecurityActivity.this.refreshPhoneNumber();
            }
        };
        // Registered before the first refresh, so a phone change arriving afterwards re-renders
        // the row.
        UserManager.getInstance().addUserStateListener(accountListener);

        refreshPhoneNumber();

        refreshUserName();

        initClickListeners();
        //状态栏配置
        mStatusBarBuilder.setTitleBar(binding.titleBar).apply();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onViewInitialized so the manager stops calling back into
        // this finishing activity.
        UserManager.getInstance().removeUserStateListener(accountListener);
        super.onDestroy();
    }
}
