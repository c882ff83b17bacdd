/*
 * Watches whether one member feature is enabled and calls a listener only when that status flips.
 * The constructor stores the current status from MemberFuncManager and registers for login and
 * member state changes. Each change re-reads the status through checkEnableState. release must be
 * called to unregister from UserManager.
 */
package com.zalrevio.module.user.member;

import com.melvinex.core.utils.Trace;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.UserStateListener;

/**
 * 单一商品功能开关监听Helper
 */
public class MemberFuncEnableHelper {

    private static final String TAG = "MemberFuncEnableHelper";

    private UserStateListener userStateListener;

    private String memberFuncFlag;

    private MemberFuncEnableListener listener;

    /**
     * The last status seen; each new reading is compared with it, so repeated equal readings
     * produce no callback.
     */
    private boolean enabled;

    /**
     * 记录初始开关状态，并注册登录及会员状态监听
     *
     * @param memberFucFlag 会员功能标识
     */
    public MemberFuncEnableHelper(String memberFucFlag) {
        this.memberFuncFlag = memberFucFlag;
        this.enabled = MemberFuncManager.getInstance().getMemberFuncStatus(memberFucFlag).isEnable();

        this.userStateListener = new UserStateListener() {

            @Override
            public void onLoginStateChange(LoginState newState) {
                checkEnableState();
            }

            @Override
            public void onMemberStateChange(VipState newState) {
                checkEnableState();
            }
        };
        UserManager.getInstance().addUserStateListener(this.userStateListener);
    }

    /**
     * If enabled is true and the manager now reports false, enabled becomes false and
     * onEnableChanged(false) fires, while a second call that reads false does nothing. Changes
     * seen before setListener is called update enabled without any callback.
     */
    public void checkEnableState() {
        boolean EnableState = MemberFuncManager.getInstance().getMemberFuncStatus(memberFuncFlag).isEnable();
        Trace.debug(TAG, "on checkNeedRefreshView:"
                + " PreEnableState is " + enabled + ", CurrentEnableState is " + EnableState);
        if (enabled != EnableState) {
            enabled = EnableState;
            if (listener != null) {
                listener.onEnableChanged(enabled);
            }
        }
    }

    /**
     * 释放用户状态监听
     */
    public void release() {
        // The reference is cleared after removal, so calling release again does nothing.
        if (userStateListener != null) {
            UserManager.getInstance().removeUserStateListener(userStateListener);
            userStateListener = null;
        }
    }

    public void setListener(MemberFuncEnableListener listener) {
        this.listener = listener;
    }

    public interface MemberFuncEnableListener {
        void onEnableChanged(boolean enable);
    }

}
