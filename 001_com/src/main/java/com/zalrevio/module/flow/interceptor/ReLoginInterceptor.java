/*
 * This chain step runs when no user is signed in on NewMainActivity, and may show the one-key
 * re-login dialog. While the dialog is up, the chain stays paused until the user acts. An expired
 * token forces a logout and sets UserManager's need-re-login flag. Showing the dialog then clears
 * that flag. A listener registered on UserManager resumes the chain.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;

/**
 * 重新登录拦截器
 */
public class ReLoginInterceptor extends PopInterceptor {

    private static final String TAG = "ReLoginInterceptor";

    /**
     * 监听UserManager中登录状态的变化
     */
    private final UserStateListener loginListener = new UserStateListener() {
        @Override
        public void onFastLoginDialogDismiss() {
            UserManager.getInstance().removeUserStateListener(this);
            proceed();
        }

        @Override
        public void onLoginPageClose() {
            UserManager.getInstance().removeUserStateListener(this);
            proceed();
        }

        @Override
        public void onLoginStateChange(LoginState state) {
            UserManager.getInstance().removeUserStateListener(this);
            proceed();
        }
    };

    ReLoginInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }

    @Override
    public void intercept() {
        if (getActivity() == null || !(getActivity() instanceof NewMainActivity)) {
            Trace.d(TAG, "intercept ... , activity is NULL or NOT NewMainActivity");
            proceed();
            return;
        }

        if (UserManager.getInstance().isLogin()) {
            Trace.d(TAG, "intercept ... , user is SIGN IN");
            proceed();
        } else {
            if (UserManager.getInstance().isTokenExpired()) {
                UserManager.getInstance().logout();
                UserManager.getInstance().setNeedReLogin(true);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ToastUtil.show("请重新登录");
                }, 500);
            }

            if (UserManager.getInstance().isNeedReLogin()) {
                // The listener is added before the dialog opens, so the dialog's callbacks reach
                // it. The flag is cleared right after, so a later run of this step proceeds
                // without the dialog unless the flag is set again.
                UserManager.getInstance().addUserStateListener(loginListener);
                UserManager.getInstance().showOneKeyLoginDialog(getActivity(), OneKeyDialogType.RE_LOGIN);
                UserManager.getInstance().setNeedReLogin(false);
            } else {
                // The user is signed out but no re-login was requested, so there is nothing to
                // show.
                proceed();
            }
        }
    }

    /**
     * 直接在 intercept 中处理，不在此处展示弹窗
     */
    @Override
    protected void showPop() {
    }

    @Override
    protected int getInterceptType() {
        return 1905;
    }
}
