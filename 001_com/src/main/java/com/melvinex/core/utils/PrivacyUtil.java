package com.melvinex.core.utils;

import com.melvinex.core.framework.AppContextHolder;

public class PrivacyUtil {

    private PrivacyUtil() {
    }

    /**
     * True while the user has not agreed to the privacy policy, so actions that need it stay
     * blocked.
     */
    public static boolean isBlocked() {
        AppContextHolder holder = AppContextHolder.getInstance();
        return holder == null || !holder.getPolicyProvider().isAgreePolicy();
    }
}
