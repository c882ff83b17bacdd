/*
 * Builds a GET to the local server's settings endpoint, checks that the builder added the common
 * parameters, and pumps until a callback fires. The answer must arrive with no error and contain
 * an aboutList key.
 */
package com.zendevan.library1.network.request;

import com.zendevan.library1.network.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A user-center GET built by the request builder carries the SDK's common parameters and
 * delivers the server's answer to its callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRequestTest {

    @Test
    public void getRequestReachesTheServerAndAnswersOnTheMainThread() throws Exception {
        String base = WeatherServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("areaId", "58367");
        UserCenterRequest request = new UserCenterRequest.Builder()
                .url(base + "tq-go/api/config/setting")
                .tag("test")
                .params(params)
                .buildGet();
        // The builder writes sdk_version and mid into the caller's own map, which is why the map
        // is checked after buildGet.
        assertTrue(params.containsKey("sdk_version") && params.containsKey("mid"));

        final String[] answer = new String[1];
        final Exception[] error = new Exception[1];
        request.execute(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
            }
        });
        // Runs at most 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s in all, and
        // stops at the first callback; the idle is what runs callbacks posted to the main thread.
        for (int i = 0; i < 100 && answer[0] == null && error[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(error[0]);
        assertTrue(answer[0], answer[0].contains("\"aboutList\""));
    }
}
