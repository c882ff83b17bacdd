/*
 * Calls WebViewActivity.start with the application context and a bundle holding url and title,
 * then captures the started intent. It builds the activity from that intent to check that the
 * WebView loaded the url and the title bar shows the title.
 */
package com.zalrevio.module.browser;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startOpensThePageWithItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://mobile-weather.example/privacy/policy.html");
        bundle.putString("title", "隐私政策");
        WebViewActivity.start(app, false, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // A start from the application context must carry FLAG_ACTIVITY_NEW_TASK; the mask test
        // checks only that bit.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // Idling the main looper lets any load posted during setup run before getLastLoadedUrl is
        // read.
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://mobile-weather.example/privacy/policy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
    }
}
