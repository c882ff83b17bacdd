/*
 * Stand-in for the user-center sign-in SDK, which no registry serves and which is not rebuilt here:
 * it keeps no accounts and signs nobody in, so every caller takes its "not signed in" path.
 */
package com.zendevan.func;

import com.zendevan.library1.model.User;

/**
 * Outcome of a sign-in through the user center.
 */
public interface LoginListener {

    void onLoginSuccess(String cookie, String fp, String syncCode, String ticket, User user, int loginType);

    void onLoginFailed(int code, String message);
}
