package com.zalrevio.module.flow.interceptor;

import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.flow.member.view.TrialRightsDialog;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The steps of the main screen's pop-up chain, each run over the main screen of a formal
 * user with a recording chain.
 */
@RunWith(RobolectricTestRunner.class)
public class PopInterceptorsTest {

    private NewMainActivity main;
    private final List<String> chain = new ArrayList<>();
    private final BaseInterceptor.ProceedListener listener = new BaseInterceptor.ProceedListener() {
        @Override
        public void proceed() {
            chain.add("next");
        }

        @Override
        public void addInterceptor(BaseInterceptor interceptor) {
            chain.add(interceptor.getClass().getSimpleName());
        }
    };

    @BeforeClass
    public static void pointAtServer() {
        WeatherServer.start();
    }

    @Before
    public void openMain() {
        PrivacyStateManager.agree();
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowDialog.reset();
    }

    private static DTOActivityPop pop(String json) {
        return new Gson().fromJson(json, DTOActivityPop.class);
    }

    /**
     * The hot-start interstitial hands on at once (no ad is configured); re-login hands
     * on unless a login is due, then asks once and goes on when the login ends (the sign-in
     * stand-in ends it at once: not signed in).
     */
    @Test
    public void interstitialAndReLoginHandOnUnlessALoginIsDue() {
        new HotStartAdInterceptor(main, listener).intercept();
        new ReLoginInterceptor(main, listener).intercept();
        assertEquals(List.of("next", "next"), chain);

        UserManager.getInstance().setNeedReLogin(true);
        new ReLoginInterceptor(main, listener).intercept();
        ShadowLooper.idleMainLooper();
        assertFalse(UserManager.getInstance().isNeedReLogin());
        assertEquals(List.of("next", "next", "next"), chain);
    }

    /**
     * The member pops come from the server; a user who is no member gets none, and the chain
     * goes on.
     */
    @Test
    public void memberPopsFromTheServerJoinTheChain() throws Exception {
        new MemberPopInterceptor(main, true, listener).intercept();
        for (int i = 0; i < 100 && chain.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("next"), chain);
    }

    /**
     * The free-VIP pop shows over the main screen and the chain waits until it is closed; a
     * type once shown is never shown again.
     */
    @Test
    public void trialRightsPopShowsOnceAndHoldsTheChain() {
        String json = "{\"popType\":\"stVipObtainPop\",\"title\":\"领取会员\",\"url\":\"https://example.org/vip\"}";
        TrialRightsInterceptor first = new TrialRightsInterceptor(main, listener);
        first.setPopData(pop(json));
        first.intercept();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TrialRightsDialog && dialog.isShowing());
        assertTrue(chain.isEmpty());
        // Its picture fills the card and the close button under it can be seen and tapped.
        assertTrue(dialog.findViewById(R.id.iv_bg).getHeight() > 0);
        View close = dialog.findViewById(R.id.iv_close);
        assertTrue(close.isShown() && close.getWidth() > 0);
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("next"), chain);

        TrialRightsInterceptor again = new TrialRightsInterceptor(main, listener);
        again.setPopData(pop(json));
        again.intercept();
        assertEquals(List.of("next", "next"), chain);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The VIP expiry reminder is for a signed-in member; with nobody signed in it is not shown
     * and the chain goes on.
     */
    @Test
    public void vipExpiryReminderNeedsASignedInUser() {
        VipExpiredInterceptor step = new VipExpiredInterceptor(main, listener);
        step.setPopData(pop("{\"popType\":\"vipExpiredPop\",\"title\":\"会员已过期\",\"showTimesPerDay\":1}"));
        step.intercept();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("next"), chain);
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
