package com.zalrevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.sdkmanager.DeepLinkHandler;
import com.zalrevio.widget.activity.WidgetSettingAlertActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.widget.base.BaseAppWidgetProvider;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.presenter.WidgetManager;
import com.zalrevio.widget.provider.Widget4x1Provider;
import com.zalrevio.widget.provider.Widget4x2AdviceProvider;
import com.zalrevio.widget.provider.Widget4x2AreasProvider;
import com.zalrevio.widget.provider.Widget4x2ToolsProvider;
import com.zalrevio.widget.provider.Widget4x3Provider;
import com.zalrevio.widget.remote.WidgetAddManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The classic widgets: placing the 4x1 widget requests the weather of its city and draws it (and
 * draws it again with the transparency its settings saved; a tap on its city opens its settings
 * through the main screen; a tap on its voice button, the city's broadcast), the tools widget
 * shows its buttons at its size and its 40-day button opens the 40-day tab, its settings page
 * saves the chosen
 * city (opened again from the widget, it shows the saved transparency, saves a new one tapped on
 * its slider and opens the city wheel from its 地区 row; the areas widget's page
 * fits its 确定 on a 360x640dp screen), a one-key add (refused where the launcher cannot pin) asks the launcher to pin the widget,
 * the date texts of the placed areas widget follow the minute tick only while the screen is on,
 * and the advice widget shows the advice of its city.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicWidgetTest {

    private WidgetTestSupport support;
    private DBMenuArea city;

    @Before
    public void setUp() {
        support = new WidgetTestSupport(":widget");
        city = support.addDefaultCity("杭州");
        WidgetAreaManager.syncAreas();
    }

    @After
    public void tearDown() {
        WidgetTestSupport.reset();
    }

    @Test
    public void placedWidgetDrawsItsCityWeatherRedrawsWithTheSavedTransparencyAndOpensItsSettings() {
        int id = placeWidget(Widget4x1Provider.class, R.layout.common_view_widget_4_1);
        String today = WidgetAreaManager.getCachedWeather(city.getRealNetAreaId()).getTodayWeather().getTempText();
        View view = support.widgets().getViewFor(id);
        assertEquals(today, ((TextView) view.findViewById(R.id.tv_widget41_clock_temp_today)).getText().toString());
        assertEquals(city.getWidgetDisplayedName(),
                ((TextView) view.findViewById(R.id.tv_widget41_clock_city_name)).getText().toString());

        // the settings page saves a new transparency and tells the widget process
        PrefsHelper.getInstance().saveInt("Widget4x1_alpha", 20);
        WidgetManager.getDefault().sendAlphaStatus("Widget4x1");
        WidgetTestSupport.idle();
        assertEquals(51, ((ImageView) support.widgets().getViewFor(id)
                .findViewById(R.id.iv_widget41_clock_background)).getImageAlpha());

        // a tap on its city opens the main screen, which hands it to the widget's settings page
        Intent settings = settingsIntentFromItsCity(id, R.id.tv_widget41_clock_city_name);
        assertEquals(WidgetSettingAlertActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Widget4x1", settings.getStringExtra("WIDGET_STYLE"));
    }

    @Test
    public void voiceClickOnAColdStartPlaysTheCitysBroadcast() {
        int id = placeWidget(Widget4x1Provider.class, R.layout.common_view_widget_4_1);
        AreaModel.getInstance().refreshAreas(support.app);
        support.widgets().getViewFor(id).findViewById(R.id.fl_widget41_voice_play).performClick();
        Robolectric.buildActivity(NewMainActivity.class, shadowOf(support.app).getNextStartedActivity()).setup();
        WidgetTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView location = ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_location);
        assertTrue(location.getText().toString(), location.getText().toString().contains("杭州"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolsWidgetShowsItsButtonsAtItsSizeAndItsFortyDayButtonOpensTheFortyDayTab() {
        int id = placeWidget(Widget4x2ToolsProvider.class, R.layout.common_view_widget_4_2_tools);
        // laid out at the size its widget info declares, 250x110dp
        ViewGroup view = (ViewGroup) support.widgets().getViewFor(id);
        float dp = view.getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.round(250 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(110 * dp), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView forty = view.findViewById(R.id.tv_simple_widget_tool_forty);
        Rect bounds = new Rect();
        forty.getDrawingRect(bounds);
        view.offsetDescendantRectToMyCoords(forty, bounds);
        assertTrue(bounds.toString(), bounds.height() > 0 && bounds.bottom <= view.getHeight());
        assertEquals("40天", forty.getText().toString());

        forty.performClick();
        Robolectric.buildActivity(NewMainActivity.class, shadowOf(support.app).getNextStartedActivity()).setup();
        assertEquals(NewMainActivity.TAB_FORTY_DAYS, NewMainActivity.currentTabType);
    }

    @Test
    public void settingsPageSavesTheChosenCityAndAnswersTheHost() {
        WidgetSettingAlertActivity activity = Robolectric.buildActivity(WidgetSettingAlertActivity.class,
                new Intent().putExtra("WIDGET_STYLE", "Widget4x3")
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        assertEquals(city.getWidgetDisplayedName(),
                ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertFalse("the universal page's 保存 stays off the classic page", activity.findViewById(R.id.save_button).isShown());
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(city.getAreaId(), WidgetAreaManager.getSelectedArea("Widget4x3").getAreaId());
    }

    /** The city wheel opens on the page's city (the default, not the first added), and 确定 keeps it. */
    @Test
    public void cityWheelConfirmedAsItOpensKeepsTheCityItShows() {
        DBMenuArea beijing = support.addDefaultCity("北京");
        WidgetAreaManager.syncAreas();
        WidgetSettingAlertActivity activity = Robolectric.buildActivity(WidgetSettingAlertActivity.class,
                new Intent().putExtra("WIDGET_STYLE", "Widget4x3")).setup().get();
        activity.findViewById(R.id.con_city_one_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals(beijing.getAreaId(), WidgetAreaManager.getSelectedArea("Widget4x3").getAreaId());
    }

    /** A city added from the page's 添加城市 is saved for the areas widget's second slot, which then shows it. */
    @Test
    public void cityAddedFromTheSettingsPageIsSavedForTheSecondSlot() {
        int id = placeWidget(Widget4x2AreasProvider.class, R.layout.common_view_widget_4_2_areas);
        WidgetSettingAlertActivity activity = openSettingsFromItsCity(id, R.id.tv_widget42_areas_city_name_area1);
        activity.findViewById(R.id.tv_add_city).performClick();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class,
                shadowOf(support.app).getNextStartedActivity()).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText("昆明");
        RecyclerView results = picker.findViewById(R.id.recycler_search);
        WidgetTestSupport.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0);
        results.measure(0, 0);
        results.layout(0, 0, 720, 1280);
        results.getChildAt(0).performClick();
        // the wheel of the empty second slot opens on the newest city, 昆明
        activity.findViewById(R.id.con_city_two_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        WidgetTestSupport.waitUntil(() -> ((TextView) support.widgets().getViewFor(id)
                .findViewById(R.id.tv_widget42_areas_city_name_area2)).getText().toString().contains("昆明"));
    }

    /**
     * Places the widget and waits until it has its city's weather.
     */
    private int placeWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        int id = support.widgets().createWidget(provider, layout);
        WidgetTestSupport.waitUntil(() -> WidgetAreaManager.getCachedWeather(city.getRealNetAreaId()) != null);
        return id;
    }

    /**
     * Taps the placed widget's city as a user would: the main screen opens and hands it to the
     * widget's settings page, whose start is returned.
     */
    private Intent settingsIntentFromItsCity(int id, int cityView) {
        support.widgets().getViewFor(id).findViewById(cityView).performClick();
        Robolectric.buildActivity(NewMainActivity.class, shadowOf(support.app).getNextStartedActivity()).setup();
        return shadowOf(support.app).getNextStartedActivity();
    }

    private WidgetSettingAlertActivity openSettingsFromItsCity(int id, int cityView) {
        return Robolectric.buildActivity(WidgetSettingAlertActivity.class, settingsIntentFromItsCity(id, cityView)).setup().get();
    }

    /**
     * A finger's tap on the page's window at the given point of the view.
     */
    private static void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        }
        WidgetTestSupport.idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settingsPageOpenedAgainShowsTheSavedTransparencySavesANewOneAndOpensTheCityWheel() {
        int id = placeWidget(Widget4x3Provider.class, R.layout.common_view_widget_4_3);
        WidgetSettingAlertActivity first = openSettingsFromItsCity(id, R.id.tv_simple_widget_city);
        SeekBar bar = first.findViewById(R.id.tran_seekBar);
        tap(first, bar, bar.getWidth() / 5f, bar.getHeight() / 2f);
        int alpha = bar.getProgress();
        assertTrue(String.valueOf(alpha), alpha != 50);
        first.findViewById(R.id.tv_confirm).performClick();

        WidgetSettingAlertActivity second = openSettingsFromItsCity(id, R.id.tv_simple_widget_city);
        assertEquals(alpha, ((SeekBar) second.findViewById(R.id.tran_seekBar)).getProgress());
        assertEquals((int) (alpha * 2.55), second.findViewById(R.id.rl_widget_bg).getBackground().getAlpha());

        // there a tap on the slider saves the new transparency at once, and a tap on the 地区 row opens the city wheel
        bar = second.findViewById(R.id.tran_seekBar);
        tap(second, bar, bar.getWidth() * 4 / 5f, bar.getHeight() / 2f);
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 60);
        assertEquals(bar.getProgress(), PrefsHelper.getInstance().getInt("Widget4x3_alpha", -1));
        View row = second.findViewById(R.id.con_city_one_area);
        tap(second, row, row.getWidth() / 2f, row.getHeight() / 2f);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.popup_content_wheel_city).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void areasSettingsPageConfirmFitsA640dpScreenAndSaves() {
        int id = placeWidget(Widget4x2AreasProvider.class, R.layout.common_view_widget_4_2_areas);
        WidgetSettingAlertActivity activity = openSettingsFromItsCity(id, R.id.tv_widget42_areas_city_name_area1);
        View confirm = activity.findViewById(R.id.tv_confirm);
        tap(activity, confirm, confirm.getWidth() / 2f, confirm.getHeight() / 2f);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void oneKeyAddFromItsDeepLinkPinsTheWidgetAndThePinCallbackEndsTheWait() {
        AtomicBoolean failed = new AtomicBoolean();
        WidgetAddManager.OneKeyAddListener listener = new WidgetAddManager.OneKeyAddListener() {
            @Override
            public void onNotSupport() {
                failed.set(true);
            }

            @Override
            public void onOneKeyAddFail() {
                failed.set(true);
            }
        };
        support.widgets().setRequestPinAppWidgetSupported(false);
        WidgetAddManager.oneKeyAddWidget(support.app, "Widget4x3", "test", false, false, listener);
        assertTrue(failed.getAndSet(false));

        support.widgets().setRequestPinAppWidgetSupported(true);
        assertTrue(DeepLinkHandler.dispatchDeepLink(
                "app://" + support.app.getPackageName() + "/ar/special/addWidget?widgetType=Widget4x3"));
        assertTrue(WidgetHelper.isWidgetAdded("Widget4x3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(WidgetAddManager.isOneKeyAddPending());
        int id = AppWidgetManager.getInstance(support.app).getAppWidgetIds(
                new ComponentName(support.app, Widget4x3Provider.class))[0];
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(support.app, Widget4x3Provider.class);
        support.widgets().putWidgetInfo(id, info);
        support.app.sendBroadcast(new Intent(support.app, BaseAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        WidgetTestSupport.idle();
        assertFalse(WidgetAddManager.isOneKeyAddPending());
    }

    private long dateTextRefreshesAfterATick() {
        shadowOf(support.app).clearBroadcastIntents();
        support.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        WidgetTestSupport.idle();
        return shadowOf(support.app).getBroadcastIntents().stream()
                .filter(intent -> "com.zalrevio.widget.managerLocalDateText".equals(intent.getAction())).count();
    }

    @Test
    public void placedAreasWidgetFollowsTheMinuteTickWhileTheScreenIsOn() {
        support.widgets().createWidget(Widget4x2AreasProvider.class, R.layout.common_view_widget_4_1);
        // The placed widget's weather comes first, so no fetch is left under way for the next test.
        WidgetTestSupport.waitUntil(() -> WidgetAreaManager.getCachedWeather(city.getRealNetAreaId()) != null);
        assertEquals(1, dateTextRefreshesAfterATick());
        support.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        WidgetTestSupport.idle();
        assertEquals(0, dateTextRefreshesAfterATick());
        support.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        WidgetTestSupport.idle();
        assertEquals(1, dateTextRefreshesAfterATick());
    }

    @Test
    public void adviceWidgetShowsTheAdviceOfItsCity() {
        int id = support.widgets().createWidget(Widget4x2AdviceProvider.class, R.layout.common_view_widget_4_1);
        WidgetTestSupport.waitUntil(() -> {
            TextView advice = support.widgets().getViewFor(id).findViewById(R.id.tv_widget42_travel_advice_content);
            return advice != null && advice.getText().length() > 0;
        });
        assertEquals(city.getWidgetDisplayedName(), ((TextView) support.widgets().getViewFor(id)
                .findViewById(R.id.tv_widget42_travel_advice_city_name)).getText().toString());
    }
}
