package com.zalrevio.module.assist;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.module.browser.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E6: the WebView test page opens the typed address in the app's browser, and the encrypt page
 * shows the text encrypted as the requests carry it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolPagesTest {

    @Test
    public void webViewTestOpensTheAddressAndEncryptShowsTheCipherText() {
        WebViewTestActivity web = Robolectric.buildActivity(WebViewTestActivity.class).setup().get();
        ((EditText) web.findViewById(R.id.et_url)).setText("m.weather.example/page");
        web.findViewById(R.id.tv_open).performClick();
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.weather.example/page", opened.getStringExtra("url"));

        EncryptAssistActivity encrypt = Robolectric.buildActivity(EncryptAssistActivity.class).setup().get();
        ((EditText) encrypt.findViewById(R.id.et_content)).setText("{\"passid\":\"1\"}");
        encrypt.findViewById(R.id.tv_encrypt).performClick();
        String shown = ((TextView) encrypt.findViewById(R.id.tv_result)).getText().toString();
        assertEquals(WeatherCryptHelper.encrypt("{\"passid\":\"1\"}"), shown);
        assertTrue(shown.length() > 0);
    }
}
