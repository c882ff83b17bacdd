/*
 * Checks that the environment set through EnvHelper and toggled by EnvManager.switchEnvironment
 * holds over a fresh initEnv, as after a restart. It also checks that HostConstant picks the API
 * base URL for that environment. isAppHost must accept a subdomain of the app's domain and reject
 * a host that only contains that name followed by another domain.
 */
package com.melvinex.core.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvHelperTest {

    @Test
    public void switchHoldsAcrossRestartAndPicksTheApiHost() {
        EnvHelper.setEnv(EnvHelper.ENV_ONLINE);
        EnvHelper.initEnv(RuntimeEnvironment.getApplication());
        assertEquals(HostConstant.API_ONLINE, HostConstant.getApiBaseUrl());

        EnvManager.switchEnvironment();
        // initEnv runs again after the switch, so the switched value must have been stored and not
        // only kept in memory.
        EnvHelper.initEnv(RuntimeEnvironment.getApplication());
        assertFalse(EnvHelper.isOnline());
        assertEquals(HostConstant.API_TEST, HostConstant.getApiBaseUrl());

        // No initEnv follows this switch, so switchEnvironment itself must update what isOnline
        // reports.
        EnvManager.switchEnvironment();
        assertTrue(EnvHelper.isOnline());
        assertTrue(HostConstant.isAppHost("https://m.weather.example/page?id=1"));
        assertFalse(HostConstant.isAppHost("https://weather.example.evil.test/"));
    }
}
