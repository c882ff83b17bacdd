package com.zalrevio.utils;

import com.zalrevio.module.account.UserManager;

/**
 * The signed-in state of the user.
 */
public class UserStateUtils {

    public static boolean isLoggedIn() {
        return UserManager.getInstance().isLogin();
    }
}
