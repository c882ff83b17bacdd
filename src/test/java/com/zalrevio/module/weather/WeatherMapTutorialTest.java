/*
 * Opens the weather map on the temperature type for a fixed area, taps the tutorial button in the
 * map tools and checks the dialog that comes up. The shared openTutorial helper starts the
 * activity from the intent the app started, waits until the page shows its data, and returns the
 * tutorial fragment only once its dialog exists. One test checks the title and text, the other
 * measures the card layout on a fixed 360dp xhdpi screen.
 */
package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aiassist.view.WeatherMapTutorialDialog;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On a map type the app explains itself (no tutorial page from the server), the tutorial
 * button of the map tools opens the dialog explaining that type.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTutorialTest {

    /**
     * Created in setUp and paired with close in tearDown, so each test gets its own support
     * object.
     */
    private HostAppTestSupport support;

    @Before
    public void setUp() {
        support = new HostAppTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    private WeatherMapTutorialDialog openTutorial() {
        DBMenuArea area = new DBMenuArea(54511, 2, "北京", "北京", null, null, 116.4, 39.9);
        WeatherMapActivity.startWithArea(area, WeatherMapTypeEnum.Temp.getType());
        Intent intent = support.nextStarted();
        WeatherMapActivity activity = Robolectric.buildActivity(WeatherMapActivity.class, intent).setup().get();
        // Waits until the screen text contains 未来24小时, so the map has loaded before the tools are
        // used.
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("未来24小时"));

        View tutorial = activity.findViewById(R.id.iv_tutorial);
        // performClick fires even on a view of zero size, so this check is what proves the button
        // is laid out and visible.
        assertTrue("the tutorial button can be seen and tapped", tutorial.getWidth() > 0 && tutorial.getHeight() > 0);
        tutorial.performClick();
        // A one-element array lets the lambda store the dialog it finds, because a lambda may only
        // capture effectively final locals.
        WeatherMapTutorialDialog[] dialog = new WeatherMapTutorialDialog[1];
        HostAppTestSupport.waitUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WeatherMapTutorialDialog) {
                    dialog[0] = (WeatherMapTutorialDialog) fragment;
                }
            }
            // The fragment can be attached before getDialog returns non-null, so the wait lasts
            // until both hold.
            return dialog[0] != null && dialog[0].getDialog() != null;
        });
        return dialog[0];
    }

    @Test
    public void explainsTheSelectedType() {
        Dialog dialog = openTutorial().getDialog();
        TextView title = dialog.findViewById(R.id.title_view);
        TextView content = dialog.findViewById(R.id.content_view);
        assertNotNull(title);
        // The title is the type name inside 【】, not the bare name.
        assertEquals("【温度】", title.getText().toString());
        assertEquals(WeatherMapTypeEnum.Temp.getTutorialDesc(), content.getText().toString());
    }

    /**
     * The tutorial is a card: the type name centred over its explanation, with 20dp on each side,
     * and under it the 我知道了 button in the middle.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTutorialIsACardWithItsButtonInTheMiddle() {
        Dialog dialog = openTutorial().getDialog();
        View card = dialog.findViewById(R.id.gradient_view);
        TextView title = dialog.findViewById(R.id.title_view);
        View content = dialog.findViewById(R.id.content_view);
        View close = dialog.findViewById(R.id.close_button);
        // With xhdpi the density is 2, so 360dp is 720px. The 580px card is 290dp and its middle
        // is 290px.
        int middle = card.getWidth() / 2;
        assertEquals(580, card.getWidth());
        assertEquals(middle, title.getLeft() + title.getWidth() / 2);
        // 20dp at density 2 is 40px on each side, so the content starts at 40 and is 580 - 2 × 40
        // = 500 wide.
        assertEquals(40, content.getLeft());
        assertEquals(500, content.getWidth());
        assertEquals(middle, close.getLeft() + close.getWidth() / 2);
        // The button must start at or below the card's bottom and be at least 80px (40dp) tall.
        assertTrue(close.getTop() >= card.getBottom() && close.getHeight() >= 80);
    }
}
