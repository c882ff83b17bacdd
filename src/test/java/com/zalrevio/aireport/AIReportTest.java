/*
 * Opens the AI weather report through its deep link and checks the dialog it shows.
 * AiPlantTestSupport provides the server setup and teardown, plus waitUntil. Both tests save the
 * user's cities in UserAreaRepository, refresh AreaModel from them and register AppStateMonitor
 * for activity callbacks. The first test dispatches the link through DeepLinkHandler over a plain
 * activity. The second sends an outside VIEW intent to CoveryActivity and builds NewMainActivity
 * from the intent it starts. The report is found as the latest dialog that ShadowDialog recorded.
 */
package com.zalrevio.aireport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aiplant.AiPlantTestSupport;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The deep link of the AI report of one of the user's cities opens it over the page on top,
 * full screen with its headline and three-day forecast; play reads the report out, after which the button offers to read it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AIReportTest {

    /**
     * Gives the test the server URL, the app context and the cleanup of the static holders.
     */
    private AiPlantTestSupport support;

    @Before
    public void setUp() {
        support = new AiPlantTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    @Test
    public void reportShowsTheCitysForecastAndReadsItOut() {
        // the user's cities (aoi id "0": a city, not a point of interest in it), 西湖 the default
        DBMenuArea selected = new DBMenuArea(60031, 2, "西湖", "浙江 杭州 西湖", "0", null, 120.1, 30.2);
        selected.setDefault(true);
        // newOrUpdate stores the city, so the link's areaId and areaType can be matched against a
        // saved city.
        UserAreaRepository.getInstance().newOrUpdate(selected);
        UserAreaRepository.getInstance().newOrUpdate(
                new DBMenuArea(60032, 2, "滨江", "浙江 杭州 滨江", "0", null, 120.2, 30.2));
        // AreaModel is refreshed after the writes, so it reads the cities that were just saved.
        AreaModel.getInstance().refreshAreas(support.app);
        // The monitor is registered before any activity is created, so it sees the activity that
        // the report opens over.
        support.app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        // A plain activity is put on top for the dialog to attach to.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // dispatchDeepLink answers true when it takes the link. The link names 滨江, not the default
        // city.
        assertTrue(DeepLinkHandler.dispatchDeepLink(
                "app://" + support.app.getPackageName() + "/ar/special/aiReport?areaId=60032&areaType=2"));
        // The dialog appears after the report data arrives, so the test waits for it.
        AiPlantTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View scene = dialog.getWindow().getDecorView();
        assertEquals("浙江 杭州 滨江", ((TextView) scene.findViewById(R.id.tv_report_location)).getText().toString());
        // The headline ends with the degree sign of a temperature.
        assertTrue(((TextView) scene.findViewById(R.id.tv_report_headline)).getText().toString().endsWith("°"));
        // One child per forecast day.
        assertEquals(3, ((LinearLayout) scene.findViewById(R.id.ll_report_daily)).getChildCount());

        scene.findViewById(R.id.v_report_play).performClick();
        TextView content = scene.findViewById(R.id.tv_report_content);
        // secondary_text turns visible when playback is over.
        AiPlantTestSupport.waitUntil(() -> scene.findViewById(R.id.secondary_text).getVisibility() == View.VISIBLE);
        // The read-out text starts with the full location of the linked city, followed by 今天.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("浙江 杭州 滨江今天"));
        assertTrue(AIReportStartupPresenter.isStartupFast());
    }

    /**
     * The report's link from another app, through the launch page, opens the report over the
     * main screen (the launch page is finishing when the main screen takes the link).
     */
    @Test
    public void linkFromOutsideOpensTheReportOverTheMainScreen() {
        // Only one city is saved, and the link names it.
        DBMenuArea city = new DBMenuArea(60031, 2, "西湖", "浙江 杭州 西湖", "0", null, 120.1, 30.2);
        city.setDefault(true);
        UserAreaRepository.getInstance().newOrUpdate(city);
        AreaModel.getInstance().refreshAreas(support.app);
        // Agreement is recorded before the launch page is created, so its startup runs in the
        // agreed state.
        PrivacyStateManager.agree();
        support.app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        // setClass makes the VIEW intent explicit, so buildActivity targets CoveryActivity with
        // the link's URI.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weather2345://" + support.app.getPackageName()
                + "/ar/special/aiReport?areaId=60031&areaType=2")).setClass(support.app, CoveryActivity.class);
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class, link).setup().get();
        // The intent that the launch page started is what carries the link to the main screen.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, shadowOf(covery).getNextStartedActivity()).setup().get();
        AiPlantTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View scene = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("浙江 杭州 西湖", ((TextView) scene.findViewById(R.id.tv_report_location)).getText().toString());
        // The main screen stays alive under the report dialog.
        assertFalse(main.isFinishing());
    }
}
