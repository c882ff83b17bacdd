package com.zalrevio.module.user.listener;

import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;

/**
 * Changes of the user that UserManager tells its listeners of.
 */
public interface IUserStateListener {

    void onLoginStateChange(LoginState loginState);

    void onMemberStateChange(VipState vipState);

    /**
     * @param adEnable whether ads are to be shown now
     */
    void onAdEnableChange(boolean adEnable);

    void onMemberUserInfoChange();

    void onStartPerformLogin();

    void onLabelInfoChange(DTOLabelInfo labelInfo);

    void onUserPhoneChange(String phone);

    void onUserNicknameChange(String nickname);

    void onUserAvatarChange(String avatar);

    /**
     * The login page closed without a login.
     */
    void onLoginPageClose();

    void onFastLoginDialogDismiss();
}
