/*
 * Exercises the debug tool pages under Robolectric. The WebView test and encrypt pages are driven
 * by clicks and checked through the intent or text they produce. The device info and DNS pages are
 * reached from AssistActivity by clicking its entries and building each captured intent into its
 * activity. Layout checks compare window positions through assertBeside, and the contrast check
 * draws the back button's parent into a bitmap and compares luminances. Tests that open
 * IpInfoActivity poll until its list has rows and finish the page at the end.
 */
package com.zalrevio.module.assist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.module.browser.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WebView test page opens the typed address in the app's browser, and the encrypt page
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
        // The expected text comes from the same WeatherCryptHelper.encrypt call, so the check
        // holds whatever the cipher output is; the length check rules out both sides being empty.
        assertEquals(WeatherCryptHelper.encrypt("{\"passid\":\"1\"}"), shown);
        assertTrue(shown.length() > 0);
    }

    /**
     * The phone info and DNS pages opened from the debug menu show each key beside its value,
     * across the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void infoRowsShowTheKeyBesideItsValue() throws Exception {
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class).setup().get();
        assist.findViewById(R.id.ll_device_info).performClick();
        AssistInfoActivity info = Robolectric.buildActivity(AssistInfoActivity.class,
                shadowOf(assist).getNextStartedActivity()).setup().get();
        View row = ((RecyclerView) info.findViewById(R.id.rv_info)).getChildAt(0);
        assertBeside(row.findViewById(R.id.tv_name), row.findViewById(R.id.tv_info));
        // The qualifiers give 360dp at xhdpi (2x), so a row spanning the screen is 360 × 2 = 720
        // px wide.
        assertEquals(720, row.getWidth());

        assist.findViewById(R.id.ll_ip_info).performClick();
        IpInfoActivity ip = Robolectric.buildActivity(IpInfoActivity.class,
                shadowOf(assist).getNextStartedActivity()).setup().get();
        RecyclerView hosts = ip.findViewById(R.id.recycler_view);
        // Waits up to 200 × 25 ms = 5 s for the DNS list to get its first child, idling the main
        // looper each turn so results posted from the lookup reach the adapter.
        for (int i = 0; i < 200 && hosts.getChildCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        View host = hosts.getChildAt(0);
        assertBeside(host.findViewById(R.id.tv_dns_type), host.findViewById(R.id.tv_ip));
        // The hostname sits above the type label, so this pair is checked with under set to true.
        assertBeside(host.findViewById(R.id.tv_hostname), host.findViewById(R.id.tv_dns_type), true);
        ip.finish();
    }

    /** The back button of the debug info pages shows on their blue bar (contrast at least 3:1). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void infoPagesBackButtonShowsOnItsBar() {
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class).setup().get();
        assist.findViewById(R.id.ll_device_info).performClick();
        assertBackShows(Robolectric.buildActivity(AssistInfoActivity.class, shadowOf(assist).getNextStartedActivity()).setup().get());
        assist.findViewById(R.id.ll_ip_info).performClick();
        IpInfoActivity ip = Robolectric.buildActivity(IpInfoActivity.class, shadowOf(assist).getNextStartedActivity()).setup().get();
        assertBackShows(ip);
        ip.finish();
    }

    /** The phone info page's title stands level with its back button under the status bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void infoPageTitleIsLevelWithItsBack() {
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class).setup().get();
        assist.findViewById(R.id.ll_device_info).performClick();
        AssistInfoActivity info = Robolectric.buildActivity(AssistInfoActivity.class, shadowOf(assist).getNextStartedActivity()).setup().get();
        View back = info.findViewById(R.id.iv_back), title = info.findViewById(R.id.tv_title);
        // getTop is relative to each view's own parent, so this compares the vertical centres in
        // parent coordinates.
        assertEquals(back.getTop() + back.getHeight() / 2, title.getTop() + title.getHeight() / 2);
    }

    /**
     * Draws the back button's parent into a bitmap of the same size. It samples the icon's centre
     * pixel, and a pixel 2 px inside the button's top-left corner as the background. The ratio
     * (Lmax + 0.05) / (Lmin + 0.05) must reach 3. For example, an icon of luminance 1.0 on a
     * background of 0.2 gives 1.05 / 0.25 = 4.2, which passes.
     */
    private static void assertBackShows(Activity page) {
        View back = page.findViewById(R.id.iv_back), bar = (View) back.getParent();
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        float icon = Color.luminance(shot.getPixel(back.getLeft() + back.getWidth() / 2, back.getTop() + back.getHeight() / 2));
        float ground = Color.luminance(shot.getPixel(back.getLeft() + 2, back.getTop() + 2));
        assertTrue(icon + " on " + ground, (Math.max(icon, ground) + 0.05f) / (Math.min(icon, ground) + 0.05f) >= 3);
    }

    private static void assertBeside(View key, View value) {
        assertBeside(key, value, false);
    }

    /** The value right of the key on its line, or (under) below it. */
    private static void assertBeside(View key, View value, boolean under) {
        // Side by side means the value starts at or right of the key's right edge, on the same
        // top. Under means the value's top is at or below the key's bottom. A key with zero width
        // or height, or a value with zero height, fails either way.
        int[] k = new int[2], v = new int[2];
        key.getLocationInWindow(k);
        value.getLocationInWindow(v);
        // The failure message records sizes and positions, so a failing run shows where each view
        // landed.
        String where = key.getWidth() + "x" + key.getHeight() + "@" + k[0] + "," + k[1] + " " + value.getWidth() + "@" + v[0] + "," + v[1];
        assertTrue(where, key.getWidth() > 0 && key.getHeight() > 0 && value.getHeight() > 0 && (under
                ? v[1] >= k[1] + key.getHeight() : v[0] >= k[0] + key.getWidth() && v[1] == k[1]));
    }
}
