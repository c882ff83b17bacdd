package com.zalrevio.widget;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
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

import java.util.List;

/**
 * The universal 4x2 widget on the desktop (WeatherWidget2): the switch-skin button moves to the
 * next skin, and refresh triggers merge into one queued refresh job that keeps the strongest flags.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalWidgetTest {

    private WidgetTestSupport support;

    @Before
    public void setUp() {
        support = new WidgetTestSupport(":widget");
        support.addDefaultCity("杭州");
        WidgetAreaManager.syncAreas();
    }

    @After
    public void tearDown() {
        WidgetTestSupport.reset();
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

    private JobInfo pendingRefreshJob() {
        List<JobInfo> jobs = support.app.getSystemService(JobScheduler.class).getAllPendingJobs();
        return jobs.size() == 1 ? jobs.get(0) : null;
    }

    @Test
    public void refreshTriggersMergeIntoOneJob() {
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        Intent trigger = new Intent(support.app, WidgetProcessReceiver.class)
                .setAction("com.zalrevio.widget.managerWidgetData")
                .putExtra("WIDGET_STYLE", "Widget4x2Clock")
                .putExtra("from", "timer");
        support.app.sendBroadcast(trigger);
        WidgetTestSupport.waitUntil(() -> pendingRefreshJob() != null);
        assertEquals(0, pendingRefreshJob().getExtras().getInt("force"));
        support.app.sendBroadcast(new Intent(trigger).putExtra("isNeedRefreshNow", true));
        WidgetTestSupport.waitUntil(() -> pendingRefreshJob() != null
                && pendingRefreshJob().getExtras().getInt("force") == 1);
        support.app.sendBroadcast(trigger);
        WidgetTestSupport.idle();
        assertEquals(1, pendingRefreshJob().getExtras().getInt("force"));
    }
}
