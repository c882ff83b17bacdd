/*
 * Gives an empty body to every IUserStateListener callback, so a subclass overrides only the
 * changes it handles and leaves the rest doing nothing.
 */
package com.zalrevio.module.user.listener;

import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;

/**
 * An IUserStateListener that ignores every change; users override the ones they wait for.
 */
public class UserStateListener implements IUserStateListener {

    /**
     * Since every body here is empty, an override need not call super and loses nothing by
     * skipping it.
     */
    @Override
    public void onLoginStateChange(LoginState loginState) {
    }

    @Override
    public void onMemberStateChange(VipState vipState) {
    }

    @Override
    public void onAdEnableChange(boolean adEnable) {
    }

    @Override
    public void onMemberUserInfoChange() {
    }

    @Override
    public void onStartPerformLogin() {
    }

    @Override
    public void onLabelInfoChange(DTOLabelInfo labelInfo) {
    }

    @Override
    public void onUserPhoneChange(String phone) {
    }

    @Override
    public void onUserNicknameChange(String nickname) {
    }

    @Override
    public void onUserAvatarChange(String avatar) {
    }

    @Override
    public void onLoginPageClose() {
    }

    @Override
    public void onFastLoginDialogDismiss() {
    }
}
