/*
 * Turns each sign-in step into one analytics event under the fixed "login" category. The user-info
 * fetches use the targets "userInfo" and "deviceUserInfo", and login steps use the login type as
 * their target. A failure puts its message in extra, and only a login start fills value, with
 * where the login came from.
 */
package com.zalrevio.module.account;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * Statistics of logins and of the user-info fetches: each step is one "login" event, told apart
 * by action and target.
 */
class LoginTracker {

    /**
     * Every helper below goes through here, so the category and the shape of the event stay the
     * same for each step.
     */
    private static void report(String action, String target, String value, String extra) {
        Analytics.report(new AnalyticsEvent()
                .setAction(action)
                .setCategory("login")
                .setTarget(target)
                .setValue(value)
                .setExtra(extra));
    }

    static void onSignInFetchStart() {
        report("start", "userInfo", null, null);
    }

    static void onSignInFetchError(String error) {
        report("fail", "userInfo", null, error);
    }

    static void onDeviceFetchStart() {
        report("start", "deviceUserInfo", null, null);
    }

    static void onDeviceFetchError(String error) {
        report("fail", "deviceUserInfo", null, error);
    }

    static void onLoginStart(String loginType, String fromWhere) {
        report("start", loginType, fromWhere, null);
    }

    static void onLoginSuccess(String loginType) {
        report("success", loginType, null, null);
    }

    static void onLoginFail(String loginType, String message) {
        report("fail", loginType, null, message);
    }
}
