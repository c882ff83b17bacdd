/*
 * Points ConfigureSDK at a local ConfigServer and checks init against it. Before each test the
 * server's address is written to the env_switcher preferences and the config run begun at app
 * start is awaited. The cached remote service and the stored token state are then cleared, so the
 * next init builds a fresh service for the new address. The first test waits for both host
 * callbacks and reads what the providers and the server ended up with. The second checks that a
 * refused token fetch is repeated by a later init.
 */
package com.galdetix.quataren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galdetix.quataren.providers.AliTokenConfigureProvider;
import com.galdetix.quataren.providers.ApolloConfigureProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import quataren.managers.AliTokenManager;
import quataren.managers.ApolloConfigManager;
import quataren.managers.BaseConfigManager;
import quataren.remote.RemoteServiceFactory;

import standin.server.ConfigServer;

/** Init fetches both configs from the config server through the signed, encrypted protocol. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConfigureSDKTest {

    /**
     * The accepting init calls are given these same three keys; the second test passes another
     * sign key to be refused.
     */
    private final ConfigServer server = new ConfigServer("sign-key", "secret-key-1234", "iv-5678");

    @Before
    public void pointTheSdkAtTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the address is stored before the SDK reads it. start()
        // supplies the address kept under the ConfigureSDK key.
        app.getSharedPreferences("env_switcher", 0).edit().putString("ConfigureSDK", server.start()).commit();
        // The app's start ran the SDK with the manifest's keys against the online server. Once that
        // run has failed, its service and the token's request time go, as on a fresh install.
        awaitTheStartsRun();
        // serviceCache is private, so it is reached by reflection. Clearing it drops any service
        // built for the earlier address.
        Field services = RemoteServiceFactory.class.getDeclaredField("serviceCache");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(RemoteServiceFactory.Companion.getInstance())).clear();
        // This file holds the token's request time and expiry, among other keys, as the second
        // test's keys show.
        app.getSharedPreferences("kv_ConfigureSDK", 0).edit().clear().commit();
    }

    /** Waits (10 s at most) until the config run of the app's start has ended. */
    public static void awaitTheStartsRun() throws Exception {
        // Polls each manager's private initializing flag every 20 ms, up to 500 times, and moves
        // on early once it reads false. The 500 × 20 ms bound applies to each manager in turn, and
        // running out of time is not treated as a failure.
        Field initializing = BaseConfigManager.class.getDeclaredField("initializing");
        initializing.setAccessible(true);
        for (Object manager : new Object[]{ApolloConfigManager.Companion.getInstance(), AliTokenManager.Companion.getInstance()}) {
            for (int i = 0; i < 500 && ((AtomicBoolean) initializing.get(manager)).get(); i++) {
                Thread.sleep(20);
            }
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initFetchesApolloConfigAndAliTokenAndNotifiesTheHost() throws Exception {
        AtomicInteger configChanged = new AtomicInteger();
        AtomicInteger tokenChanged = new AtomicInteger();
        ConfigureSDK.INSTANCE.setCallback(new ConfigureCallback() {
            @Override
            public void onAliTokenChanged() {
                tokenChanged.incrementAndGet();
            }

            @Override
            public void onConfigChanged() {
                configChanged.incrementAndGet();
            }
        });
        ConfigureSDK.INSTANCE.init(RuntimeEnvironment.getApplication(), new ConfigureOptions.Builder()
                .appCode("weather").appChannel("ch1").signKey("sign-key")
                .secretKey("secret-key-1234").secretIv("iv-5678").build());

        // Under the paused looper mode, main-thread work runs only when idled. The loop therefore
        // alternates sleeping with idling until both counters are non-zero or 30 s pass.
        long deadline = System.currentTimeMillis() + 30_000;
        while ((configChanged.get() == 0 || tokenChanged.get() == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one call each is expected, even though the loop stops as soon as both are
        // non-zero.
        assertEquals(1, configChanged.get());
        assertEquals(1, tokenChanged.get());
        assertEquals("weather", ApolloConfigureProvider.INSTANCE.optAliLogProject());
        assertEquals("standin-token", AliTokenConfigureProvider.INSTANCE.optToken());
        // The stored config and token are read back through the providers.
        assertEquals(3600, AliTokenConfigureProvider.INSTANCE.optIntValueByName("expiresIn", 0));
        // The server read the client fields out of the encrypted "data".
        assertEquals(2, server.receivedData.size());
        // Two entries are expected, one per fetch. The first carries the channel given to the
        // builder and an appVersion field.
        assertEquals("ch1", server.receivedData.get(0).get("appChannel").getAsString());
        assertTrue(server.receivedData.get(0).has("appVersion"));
    }

    @Test
    public void aTokenFetchThatFailsIsTriedAgainAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences store = app.getSharedPreferences("kv_ConfigureSDK", 0);
        // An hour-long token of an earlier run, fetched two hours ago.
        store.edit().putLong("aliTokenLastExpiresIn", 3600)
                .putLong("aliTokenLastRequestTime", System.currentTimeMillis() - 7_200_000).commit();
        // Clears the managers' initialized flags before the first init, so the stored request
        // time, two hours old against a 3600 s lifetime, decides whether the token is fetched.
        startAfresh();
        // The server refuses this start's fetch, signed with another key.
        ConfigureSDK.INSTANCE.init(app, new ConfigureOptions.Builder().appCode("weather").signKey("other-key")
                .secretKey("secret-key-1234").secretIv("iv-5678").build());
        // The half-second sleep gives the refused run time to set its initializing flag. If the
        // flag were still false, awaitTheStartsRun would return at once, before the run had even
        // begun.
        Thread.sleep(500);
        awaitTheStartsRun();

        // This second init uses the accepted sign key. The loop then waits up to 500 × 20 ms for
        // the token config to be stored.
        ConfigureSDK.INSTANCE.init(app, new ConfigureOptions.Builder().appCode("weather").signKey("sign-key")
                .secretKey("secret-key-1234").secretIv("iv-5678").build());
        for (int i = 0; i < 500 && !store.contains("aliTokenConfig"); i++) {
            Thread.sleep(20);
        }
        awaitTheStartsRun();
        // Resets the managers again, so later tests start from uninitialized managers. The
        // assertion reads the preference file directly.
        startAfresh();
        assertTrue(store.contains("aliTokenConfig"));
    }

    /** Clears what a fetched config leaves in the managers, as a new process would. */
    private static void startAfresh() throws Exception {
        // initialized is a private AtomicBoolean declared in BaseConfigManager and is reached by
        // reflection, like initializing above.
        Field initialized = BaseConfigManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        for (Object manager : new Object[]{ApolloConfigManager.Companion.getInstance(), AliTokenManager.Companion.getInstance()}) {
            ((AtomicBoolean) initialized.get(manager)).set(false);
        }
    }
}
