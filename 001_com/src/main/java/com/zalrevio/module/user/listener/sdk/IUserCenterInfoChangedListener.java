package com.zalrevio.module.user.listener.sdk;

/**
 * Changes the user made to the account in the user center pages.
 */
public interface IUserCenterInfoChangedListener {

    void onPhoneChanged(String newPhone);

    void onNicknameChanged(String newNickname);

    void onAvatarChanged(String newAvatar);
}
