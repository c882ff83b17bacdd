package com.melvinex.core.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Ad and deeplink code ask which pages are open and which one is on top.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {

    @Test
    public void tracksOpenPagesAndTheTopOne() {
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        // The singleton may have registered with the application of an earlier test.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(monitor);
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(monitor.containsActivity(FragmentActivity.class));
        assertSame(page.get(), monitor.getTopActivity());

        page.pause().stop();
        assertSame(page.get(), monitor.getTopActivity());
        page.destroy();
        assertFalse(monitor.containsActivity(FragmentActivity.class));
    }
}
