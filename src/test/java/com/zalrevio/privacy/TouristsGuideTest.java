/*
 * Tests tourist mode, which is entered when privacy is declined. There, a PrivacyClickListener
 * starts TouristsGuideActivity instead of running the guarded click. Agreeing on the guide sets
 * consent, calls the agreed listener, posts a TouristsGuideEvent carrying the page title and
 * finishes the guide. After that, the same listener runs the click directly. The tests also follow
 * the launch path from CoveryActivity through the locate guide to the city picker, and check that
 * cancelling the guide leaves the user a tourist.
 */
package com.zalrevio.privacy;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.zalrevio.R;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.sdkmanager.StatisticInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouristsGuideTest {

    private final List<String> clicks = new ArrayList<>();

    /**
     * The title given here is the one the guide must show and the event must carry. onSafeClick
     * only records, so a test can tell whether the guarded click ran.
     */
    private final PrivacyClickListener listener = new PrivacyClickListener(RuntimeEnvironment.getApplication(), "首页空气质量") {
        @Override
        protected void onSafeClick(View v) {
            clicks.add("clicked");
        }
    };

    @After
    public void tearDown() {
        // The agreed listener and the bus subscription are static and survive the test. Clearing
        // them stops lambdas holding this test's lists from firing in a later test.
        PrivacyStateManager.setOnAgreedListener(null);
        EventBus.unregister(this);
    }

    @Test
    public void touristIsGuidedAndAgreeingMakesAFormalUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test starts with consent declined, which makes the user a tourist.
        PrivacyStateManager.decline();
        List<Object> switched = new ArrayList<>();
        PrivacyStateManager.setOnAgreedListener(() -> switched.add("formal"));
        List<String> agreedTitles = new ArrayList<>();
        EventBus.getInstance().subscribe(this, EventHub.TouristsGuideEvent.class, e -> agreedTitles.add(e.getTitle()));

        listener.onClick(new View(app));
        // The click was intercepted: nothing was recorded, and the guide was started from the
        // application instead.
        assertTrue(clicks.isEmpty());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(TouristsGuideActivity.class.getName(), guide.getComponent().getClassName());

        TouristsGuideActivity activity = Robolectric.buildActivity(TouristsGuideActivity.class, guide).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_tourists_guide_title)).getText().toString().contains("首页空气质量"));
        activity.findViewById(R.id.tv_tourists_guide_agree).performClick();
        // Idling lets work posted to the main looper by the agree click run before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(PrivacyStateManager.isPrivacyAgreed());
        assertEquals(1, switched.size());
        assertEquals("首页空气质量", agreedTitles.get(0));
        assertTrue(activity.isFinishing());

        // After consent the same listener runs the click, and no further activity is queued, so
        // getNextStartedActivity returns null.
        listener.onClick(new View(app));
        assertEquals(1, clicks.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A tourist's first run goes from the launch page through the locate guide to the picker,
     * whose search is reported under the page it came from.
     */
    @Test
    public void thePickerFromTheLocateGuideReportsItsSearchUnderTheGuidesName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Statistics are started so WlbReporter has a client whose records the last assertion
        // reads.
        StatisticInitializer.initStatistics(app);
        PrivacyStateManager.decline();
        // Each screen is built from the intent the previous one started, in launch order: launch
        // page, then locate guide, then picker.
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        TouristsLocateGuideActivity guide = Robolectric.buildActivity(TouristsLocateGuideActivity.class,
                shadowOf(covery).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.tv_tourists_locate_select).performClick();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.rl_search_box).performClick();

        // records is not public on the reporter client, so it is reached by reflection. Each
        // record is turned into a string and searched for the search position together with the
        // guide's class name.
        Method records = WlbReporter.getAppClient().getClass().getDeclaredMethod("records");
        records.setAccessible(true);
        assertTrue(((List<?>) records.invoke(WlbReporter.getAppClient())).stream().map(String::valueOf)
                .anyMatch(r -> r.contains("\"position\":\"search\"") && r.contains("TouristsLocateGuideActivity")));
    }

    @Test
    public void closingTheGuideLeavesATourist() {
        PrivacyStateManager.decline();
        // start is static and launches from the application, so the intent is taken from the
        // application's shadow.
        TouristsGuideActivity.start("气象地图");
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TouristsGuideActivity activity = Robolectric.buildActivity(TouristsGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.tv_tourists_guide_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyStateManager.isPrivacyAgreed());
        assertTrue(PrivacyStateManager.isTouristMode());
    }
}
