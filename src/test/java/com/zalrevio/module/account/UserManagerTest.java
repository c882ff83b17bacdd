package com.zalrevio.module.account;

import android.app.Activity;

import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With the user center started, a login asked for from a page runs to its end without a
 * session (the sign-in service answers "not signed in"): the page hears that the login page
 * closed, and the member and ad checks answer for a user who is no member.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void loginEndsSignedOutAndMemberChecksStayClosed() {
        UserManager users = UserManager.getInstance();
        List<String> heard = new ArrayList<>();
        users.addUserStateListener(new UserStateListener() {
            @Override
            public void onStartPerformLogin() {
                heard.add("start");
            }

            @Override
            public void onLoginPageClose() {
                heard.add("close");
            }
        });
        users.initUserCenterSdk();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        users.performLogin(page, OneKeyDialogType.COMMON);

        assertEquals(2, heard.size());
        assertEquals("close", heard.get(1));
        assertFalse(users.isLoggedIn());
        assertFalse(users.isSeniorVip() || users.isSeniorTrialVip() || users.isNoAd());
        assertTrue(users.shouldShowAd());
    }
}
