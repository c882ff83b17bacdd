package com.zalrevio.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The universal 4x2 widget on the desktop (WeatherWidget2): the switch-skin button moves to the
 * next skin.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalWidgetTest {

    @After
    public void tearDown() {
        WidgetTestSupport.reset();
    }

    private WidgetTestSupport support;

    @Before
    public void setUp() {
        support = new WidgetTestSupport(":widget");
        support.addDefaultCity("杭州");
        WidgetAreaManager.syncAreas();
    }

    @Test
    public void switchSkinButtonMovesToTheNextSkin() {
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        WidgetTestSupport.await(Universal4x2WidgetController.getInstance().loadSettingsAsync());
        support.app.sendBroadcast(new Intent(support.app, WidgetProcessReceiver.class)
                .setAction("com.zalrevio.widget.universalSwitchSkin"));
        WidgetTestSupport.waitUntil(() -> Universal4x2WidgetStore.getInstance().getSettings().getStyleId() != 1);
        assertEquals(Universal4x2WidgetSkinRegistry.Skin.COMMUTE.getStyleId(),
                Universal4x2WidgetStore.getInstance().getSettings().getStyleId());
    }
}
