package com.zalrevio.module.user.listener.sdk;

import com.zalrevio.module.user.bean.DTOLoginUserInfoUcExpanded;

/**
 * Events of the user center: each user overrides the ones it waits for.
 */
public class UserCenterSdkListener {

    public void onLoginSuccess(DTOLoginUserInfoUcExpanded userInfoUcExpanded) {
    }

    public void onLoginCancel() {
    }

    public void onSignOut() {
    }

    public void onLogOff() {
    }
}
