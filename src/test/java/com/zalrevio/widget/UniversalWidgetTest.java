/*
 * Robolectric tests that drive the universal 4x2 widget through its controller, the
 * WidgetProcessReceiver broadcasts and the refresh job service. They then check the drawn views,
 * the stored skin, the pending JobScheduler jobs and the intents its clicks start. setUp builds a
 * WidgetTestSupport for the ":widget" process with one default city. Each test places a
 * WeatherWidget2, then either blocks on a controller future through refresh or submit, or sends a
 * broadcast and polls with waitUntil or idle. tearDown calls WidgetTestSupport.reset after every
 * test.
 */
package com.zalrevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.settings.widget.UniversalWidgetStyleActivity;
import com.zalrevio.module.weather.fifteendays.FifteenDaysDetailActivity;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetRefreshJobService;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Scanner;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.io.InputStream;

/**
 * The universal 4x2 widget on the desktop (WeatherWidget2): an update draws the weather of the
 * user's city from the weather server, the skin chosen in the settings decides the layout of the
 * next update, the switch-skin button moves to the next skin, refresh triggers merge into one
 * queued refresh job that keeps the strongest flags, the job run by a manual refresh answers the
 * user and queues what arrived meanwhile, and the widget's clicks open the app at its city or at
 * the page they name; the guofeng skin shows the whole weather name and the air skin the city's
 * pollutants.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalWidgetTest {

    /**
     * Built anew for each test; serverTemperature reads from its serverUrl, and the test compares
     * the drawn widget against those values.
     */
    private WidgetTestSupport support;
    /**
     * The city the widget is expected to show; the guofeng test reassigns it while it looks for a
     * suitable temperature, and serverTemperature always queries the current value.
     */
    private DBMenuArea city;

    @Before
    public void setUp() {
        // Runs these tests as the ":widget" process, the same suffix WidgetPagesTest appends to
        // the package name when it switches to the widget process.
        support = new WidgetTestSupport(":widget");
        city = support.addDefaultCity("杭州");
        // Syncs the widget areas after the city is added, before any test places or refreshes a
        // widget.
        WidgetAreaManager.syncAreas();
    }

    /**
     * Calls the common widget endpoint for the current city and returns the first list entry's
     * realtime temperature string as the server formats it. The "\\A" delimiter makes the Scanner
     * return the whole body as one token, which is then parsed as JSON.
     */
    private String serverTemperature() throws Exception {
        URL url = new URL(support.serverUrl + "tq-go/api/widget/common?styleId=1&areaId="
                + city.getRealNetAreaId() + "&areaType=" + city.getRealNetAreaType());
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            JsonObject body = JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            return body.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject()
                    .getAsJsonObject("realtimeWeather").get("temperature").getAsString();
        }
    }

    /**
     * Asks the controller for a refresh with true and two callbacks that answer true, and blocks
     * until its future completes. It then returns the view the widget host now shows for widgetId,
     * so callers inspect the freshly drawn layout.
     */
    private View refresh(int widgetId) {
        WidgetTestSupport.await(Universal4x2WidgetController.getInstance().refresh(true, () -> true, published -> true));
        return support.widgets().getViewFor(widgetId);
    }

    @Test
    public void updateDrawsTheCityTemperature() throws Exception {
        int id = support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        View view = refresh(id);
        // The degree sign is stripped so the drawn text only has to start with the digits; a
        // server value of "23°" matches a drawn "23" or "23°".
        String temperature = serverTemperature().replace("°", "");
        // The message lists every drawn text, so a failure shows what the widget did draw.
        assertTrue(WidgetTestSupport.texts(view).toString(),
                WidgetTestSupport.texts(view).stream().anyMatch(text -> text.startsWith(temperature)));
        assertTrue(WidgetTestSupport.texts(view).contains(city.getWidgetDisplayedName()));
    }

    @Test
    public void chosenSkinDecidesTheNextLayout() {
        int id = support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        // submit takes the current settings and a copy changed only in its style id; the next
        // refresh must then inflate the hourly layout, whose container view is looked up.
        Universal4x2WidgetSettings saved = WidgetTestSupport.await(Universal4x2WidgetController.getInstance().loadSettingsAsync());
        WidgetTestSupport.await(Universal4x2WidgetController.getInstance()
                .submit(saved, saved.withStyleId(Universal4x2WidgetSkinRegistry.Skin.HOURLY.getStyleId())));
        assertNotNull(refresh(id).findViewById(R.id.ll_hourly_container));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guofengSkinShowsTheWholeWeatherNameAndTheAirSkinThePollutants() throws Exception {
        int id = support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        // a city whose temperature takes three glyphs today (two digits or a minus sign)
        for (String name : new String[]{"北京", "广州", "哈尔滨", "成都", "西安", "昆明", "拉萨"}) {
            // Checks the current city before switching, so the default city is kept if it already
            // qualifies; if no listed city fits, the assertion below fails.
            if (serverTemperature().length() == 3) {
                break;
            }
            city = support.addDefaultCity(name);
        }
        assertEquals(3, serverTemperature().length());
        Universal4x2WidgetSettings saved = WidgetTestSupport.await(Universal4x2WidgetController.getInstance().loadSettingsAsync());
        // Pins the guofeng skin to this single city, so the widget draws the city whose
        // temperature was just checked.
        Universal4x2WidgetSettings guofeng = WidgetTestSupport.await(Universal4x2WidgetController.getInstance().submit(saved,
                saved.withStyleId(Universal4x2WidgetSkinRegistry.Skin.GUOFENG_REALTIME.getStyleId()).withSingleCity(
                        new Universal4x2WidgetSettings.City(city.getAreaId(), city.getAreaType(), city.getAoiId()))));
        // laid out at the widget's declared size, 250x110dp
        View view = refresh(id);
        // The declared size is turned into pixels by the density, e.g. at density 1.5 that is
        // 375x165. Measuring with EXACTLY at that size gives the text views real widths under
        // NATIVE graphics.
        float dp = view.getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.round(250 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(110 * dp), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView weather = view.findViewById(R.id.tv_guofeng_weather);
        // The weather name counts as whole when its view is at least as wide as the paint needs
        // for the full text.
        assertTrue(weather.getText() + " " + weather.getWidth(),
                weather.getWidth() >= weather.getPaint().measureText(weather.getText().toString()));

        // Switches from the guofeng settings that submit returned, so the single city stays and
        // only the skin changes to the air-quality detail.
        WidgetTestSupport.await(Universal4x2WidgetController.getInstance().submit(guofeng,
                guofeng.withStyleId(Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_DETAIL.getStyleId())));
        List<String> air = WidgetTestSupport.texts(refresh(id));
        // The air skin must draw the PM2.5 pollutant label.
        assertTrue(air.toString(), air.contains("PM2.5"));
    }

    @After
    public void tearDown() {
        // The controller and the store are reached through getInstance, so their state would
        // otherwise carry into the next test.
        WidgetTestSupport.reset();
    }

    @Test
    public void switchSkinButtonMovesToTheNextSkin() {
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        // Settings are loaded first, so the switch has a current skin to move from.
        WidgetTestSupport.await(Universal4x2WidgetController.getInstance().loadSettingsAsync());
        support.app.sendBroadcast(new Intent(support.app, WidgetProcessReceiver.class)
                .setAction("com.zalrevio.widget.universalSwitchSkin"));
        // Polls until the style id leaves 1, the starting value the test assumes; the skin that
        // follows is expected to be COMMUTE.
        WidgetTestSupport.waitUntil(() -> Universal4x2WidgetStore.getInstance().getSettings().getStyleId() != 1);
        assertEquals(Universal4x2WidgetSkinRegistry.Skin.COMMUTE.getStyleId(),
                Universal4x2WidgetStore.getInstance().getSettings().getStyleId());
    }

    /**
     * Returns the single pending job, or null when none or more than one is pending, so the merge
     * tests also fail if triggers queue separate jobs.
     */
    private JobInfo pendingRefreshJob() {
        List<JobInfo> jobs = support.app.getSystemService(JobScheduler.class).getAllPendingJobs();
        return jobs.size() == 1 ? jobs.get(0) : null;
    }

    @Test
    public void refreshTriggersMergeIntoOneJob() {
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        // A timer-driven data trigger naming the 4x2 clock style; it is sent again with and
        // without isNeedRefreshNow.
        Intent trigger = new Intent(support.app, WidgetProcessReceiver.class)
                .setAction("com.zalrevio.widget.managerWidgetData")
                .putExtra("WIDGET_STYLE", "Widget4x2Clock")
                .putExtra("from", "timer");
        support.app.sendBroadcast(trigger);
        WidgetTestSupport.waitUntil(() -> pendingRefreshJob() != null);
        // A timer trigger alone queues a job that is not forced (force 0).
        assertEquals(0, pendingRefreshJob().getExtras().getInt("force"));
        // The same trigger asking for an immediate refresh must merge into the one job and raise
        // force to 1.
        support.app.sendBroadcast(new Intent(trigger).putExtra("isNeedRefreshNow", true));
        WidgetTestSupport.waitUntil(() -> pendingRefreshJob() != null
                && pendingRefreshJob().getExtras().getInt("force") == 1);
        // A weaker trigger arriving later must not lower the flag, so force stays 1 after idling.
        support.app.sendBroadcast(trigger);
        WidgetTestSupport.idle();
        assertEquals(1, pendingRefreshJob().getExtras().getInt("force"));
    }

    @Test
    public void manualRefreshRunsTheJobAndQueuesTheTriggerThatArrivedMeanwhile() {
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        // the refresh button of the 4x2 widget (click position 12)
        support.app.sendBroadcast(new Intent(support.app, WidgetProcessReceiver.class)
                .setAction("com.zalrevio.widget.refresh").putExtra("widget_refresh_click_position", 12));
        // The manual refresh must queue a job marked user_operate 1.
        WidgetTestSupport.waitUntil(() -> pendingRefreshJob() != null
                && pendingRefreshJob().getExtras().getInt("user_operate") == 1);
        JobInfo job = pendingRefreshJob();
        // Cancels the scheduled job so the test can run it by hand; any job pending afterwards has
        // been queued anew.
        support.app.getSystemService(JobScheduler.class).cancelAll();
        Universal4x2WidgetRefreshJobService service = Robolectric.buildService(Universal4x2WidgetRefreshJobService.class).create().get();
        // Starts the job with the captured id and extras; the other JobParameters fields are empty
        // or false.
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), new Bundle(), null, 0,
                false, false, false, null, null, null));
        // A timer trigger arrives while the job runs; right after idling no job may be pending, so
        // the trigger is held back.
        support.app.sendBroadcast(new Intent(support.app, WidgetProcessReceiver.class)
                .setAction("com.zalrevio.widget.managerWidgetData").putExtra("from", "timer"));
        WidgetTestSupport.idle();
        assertNull(pendingRefreshJob());
        // Once the job finishes, the user gets the "刷新成功" (refresh succeeded) toast, and the held
        // trigger is queued as a new job with user_operate 0.
        WidgetTestSupport.waitUntil(() -> shadowOf(service).getIsJobFinished());
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        WidgetTestSupport.waitUntil(() -> pendingRefreshJob() != null);
        assertEquals(0, pendingRefreshJob().getExtras().getInt("user_operate"));
    }

    @Test
    public void clicksOpenTheAppAtTheWidgetsCityOrTheSkinPage() {
        int id = support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        View view = refresh(id);
        // The clock time opens the main activity with the widget's city as redirect_city_id and
        // "from_widget" as its source.
        view.findViewById(R.id.tc_widget42_clock_time).performClick();
        Intent time = shadowOf(support.app).getNextStartedActivity();
        assertEquals(WidgetIntentHelper.MAIN_ACTIVITY_CLASS, time.getComponent().getClassName());
        assertEquals(city.getAreaId(), time.getStringExtra("redirect_city_id"));
        assertEquals("from_widget", time.getStringExtra("from"));
        view.findViewById(R.id.ll_head).performClick();
        Intent head = shadowOf(support.app).getNextStartedActivity();
        assertEquals("app://" + support.app.getPackageName() + "/ar/activity/universalWidgetStyle",
                head.getStringExtra("operationLink"));

        // The main screen takes them: the widget's city comes on screen, the operation's page opens.
        DBMenuArea other = support.addDefaultCity("北京");
        // Another city is selected first, so the later assertion proves the intent moved the main
        // screen to the widget's city.
        AreaModel.getInstance().refreshAreas(support.app);
        AreaModel.getInstance().selectArea(other.getAreaId(), other.getAoiId());
        Robolectric.buildActivity(NewMainActivity.class, time).setup();
        assertEquals(city.getAreaId(), AreaModel.getInstance().getSelectedArea().getAreaId());
        // Given the head intent, the main activity must follow its operation link and start the
        // skin gallery.
        Robolectric.buildActivity(NewMainActivity.class, head).setup();
        assertEquals(UniversalWidgetStyleActivity.class.getName(),
                shadowOf(support.app).getNextStartedActivity().getComponent().getClassName());

        // The assistant skin's "查看明天": the server's link names the app by a placeholder.
        Universal4x2WidgetSettings saved = WidgetTestSupport.await(Universal4x2WidgetController.getInstance().loadSettingsAsync());
        Universal4x2WidgetSettings assistant = WidgetTestSupport.await(Universal4x2WidgetController.getInstance()
                .submit(saved, saved.withStyleId(Universal4x2WidgetSkinRegistry.Skin.WEATHER_ASSISTANT.getStyleId())));
        // Clicks the assistant's second item, then submits the saved settings back before reading
        // the started intent.
        refresh(id).findViewById(R.id.ll_widget42_assistant_item_2).performClick();
        WidgetTestSupport.await(Universal4x2WidgetController.getInstance().submit(assistant, saved));
        Intent tomorrow = shadowOf(support.app).getNextStartedActivity();
        // The statistics column carries the item's label, "查看明天" (view tomorrow).
        assertEquals("查看明天", tomorrow.getStringExtra("statistics_column3"));
        // The main activity must still resolve the server's link to the fifteen-day detail page.
        Robolectric.buildActivity(NewMainActivity.class, tomorrow).setup();
        assertEquals(FifteenDaysDetailActivity.class.getName(),
                shadowOf(support.app).getNextStartedActivity().getComponent().getClassName());
    }
}
