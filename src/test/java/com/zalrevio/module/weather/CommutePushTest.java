package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;

import com.galdetix.push.common.client.PushClientType;
import com.melvinex.core.framework.AppStateMonitor;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.notification.push.PushRegistrationManager;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Once the push register id arrives, the commute push switch is synced to the server with
 * it; turning the local switch off syncs the off switch.
 */
@RunWith(RobolectricTestRunner.class)
public class CommutePushTest {

    private final HostAppTestSupport support = new HostAppTestSupport();

    @After
    public void tearDown() {
        support.close();
    }

    private static DTOCommuteSettings saved() {
        return RequestApiFactory.getRequestApi().getCommuteConfig().blockingFirst();
    }

    @Test
    public void syncsTheSwitchWithTheRegisterId() {
        PrivacyStateManager.agree();
        // The process comes to the front (what ProcessLifecycleOwner reports in the app).
        AppStateMonitor.getInstance().onForeground();
        CommutePushManager.getInstance().init();

        PushRegistrationManager.getInstance().onRegister("rid-commute", PushClientType.JPUSH);
        HostAppTestSupport.waitUntil(() -> "rid-commute".equals(saved().getRegisterId()));
        assertEquals(Integer.valueOf(1), saved().getPushSwitch());

        CommutePushManager.getInstance().saveLocalSubscription(false);
        HostAppTestSupport.waitUntil(() -> Integer.valueOf(2).equals(saved().getPushSwitch()));
    }
}
