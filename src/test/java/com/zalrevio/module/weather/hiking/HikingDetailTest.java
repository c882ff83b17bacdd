/*
 * Saves a city, opens the hiking detail for one scenic id, and waits until the daily pages show
 * their clothing advice before each test. The tests read screen texts through a helper that splits
 * on "|", and they check positions in window coordinates through box. Some tests tap the route or
 * spot mode buttons. openRoute then opens the route schedule from the first route card, and the
 * expand button opens the spot weather page. Each activity is built from the intent the app last
 * started. Further tests feed null list entries to the adapters, open the share page, open an
 * unknown scenic and check the departure picker's layout.
 */
package com.zalrevio.module.weather.hiking;

import static com.zalrevio.module.weather.WeatherPageSupport.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.module.weather.WeatherPageSupport;
import com.zalrevio.module.weather.HostAppTestSupport;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingRouteDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingSpotDetailActivity;
import com.zalrevio.module.weather.hiking.detail.adapter.HikingRouteListAdapter;
import com.zalrevio.module.weather.hiking.detail.adapter.HikingSpotHourlyAdapter;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;

/**
 * The scenic hiking detail as a row of the area list opens it, and the route and spot
 * details its along-route weather opens.
 * The user's city is saved first: the detail asks the weather of the selected saved city.
 */
@RunWith(RobolectricTestRunner.class)
public class HikingDetailTest {

    /**
     * JUnit makes a new instance for every test, so each test gets a fresh support object before
     * openDetail runs.
     */
    private final HostAppTestSupport support = new HostAppTestSupport();
    /**
     * Set by openDetail, and the tests rely on it already showing loaded data.
     */
    private Activity detail;

    @Before
    public void openDetail() {
        DBMenuArea area = new DBMenuArea();
        area.setAreaId("54827");
        area.setAreaType(2);
        area.setAreaName("泰安");
        // The city has to be saved before the detail starts, because the detail looks it up on
        // launch.
        AreaModel.getInstance().addArea(support.app, area);
        // Uses the same scenic id 1001 that a row of the area list passes for 泰山.
        HikingDetailActivity.start(support.app, "1001", "泰山");
        Intent started = Shadows.shadowOf(support.app).getNextStartedActivity();
        detail = Robolectric.buildActivity(HikingDetailActivity.class, started).setup().get();
        // Waiting for 穿衣建议 makes every test start on a page whose daily data has arrived.
        HostAppTestSupport.waitUntil(() -> texts(detail).contains("穿衣建议"));
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * A list from the server may hold an empty entry; its row is bound blank instead of crashing.
     */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void anEmptyHourOrRouteEntryIsBoundBlank() {
        FrameLayout parent = new FrameLayout(detail);
        HikingSpotHourlyAdapter hours = new HikingSpotHourlyAdapter();
        // A list of two nulls mimics empty server entries. Binding position 0 must leave the hour
        // text empty without throwing.
        hours.setData(Arrays.asList(null, null), 8, System.currentTimeMillis());
        RecyclerView.Adapter hourRows = hours;
        RecyclerView.ViewHolder hour = hourRows.createViewHolder(parent, 0);
        hourRows.bindViewHolder(hour, 0);
        assertEquals("", ((TextView) hour.itemView.findViewById(R.id.tv_hour)).getText().toString());

        HikingRouteListAdapter routes = new HikingRouteListAdapter();
        // The route adapter gets the same treatment: a null entry must bind to a blank name.
        routes.updateRoutes(Arrays.asList(null, null), 0);
        RecyclerView.Adapter routeRows = routes;
        RecyclerView.ViewHolder route = routeRows.createViewHolder(parent, 0);
        routeRows.bindViewHolder(route, 0);
        assertEquals("", ((TextView) route.itemView.findViewById(R.id.tv_route_name)).getText().toString());
    }

    private static List<String> texts(Activity activity) {
        // split takes a regex, and a bare | would match the empty string and split between every
        // character, so it is escaped.
        return Arrays.asList(HostAppTestSupport.screen(activity).split("\\|"));
    }

    @Test
    public void showsDailyPagesWithClothingAndWarnings() {
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("泰山"));
        assertTrue(texts.toString(), texts.contains("今天"));
        assertTrue(texts.toString(), texts.contains("各景点实时天气"));
    }

    @Test
    public void dailyCardsShowEachValueBesideItsCaption() {
        View summary = detail.findViewById(R.id.index_summary_view);
        View clothing = detail.findViewById(R.id.clothing_view);
        assertBeside(WeatherPageSupport.find(summary, "适宜指数"), summary.findViewById(R.id.tv_score));
        assertBeside(WeatherPageSupport.find(summary, "观星概率"), summary.findViewById(R.id.tv_star_rate));
        assertBeside(WeatherPageSupport.find(clothing, "体感温度"), clothing.findViewById(R.id.tv_feel_temp));
        assertBeside(clothing.findViewById(R.id.iv_inside), clothing.findViewById(R.id.tv_inside));
    }

    private static void assertBeside(View caption, View value) {
        // When the caption is missing there is nothing to name it by, so the message names the
        // value by its resource entry name.
        assertTrue(value.getResources().getResourceEntryName(value.getId()) + " has a caption", caption != null);
        Rect c = box(caption);
        Rect v = box(value);
        // The value must start at or right of the caption's right edge, and their vertical spans
        // must overlap. For example, a caption with x 0–100 and y 10–40 and a value with x 110–200
        // and y 20–50 passes.
        assertTrue(((TextView) value).getText() + " sits beside its caption", v.left >= c.right && v.top < c.bottom && c.top < v.bottom);
    }

    @Test
    public void dayTabsModeButtonsAndTrendAreReadable() {
        // The status pill, day and date share one tab parent, so the lookups are made inside that
        // tab.
        View tab = (View) detail.findViewById(R.id.tv_tab_status).getParent();
        Rect status = box(tab.findViewById(R.id.tv_tab_status));
        assertTrue("the level pill leaves the day and date readable", !Rect.intersects(status, box(tab.findViewById(R.id.tv_tab_day)))
                && !Rect.intersects(status, box(tab.findViewById(R.id.tv_tab_date))) && status.bottom <= box(detail.findViewById(R.id.tab_indicator)).bottom);
        assertEquals("路线模式", ((TextView) detail.findViewById(R.id.btn_mode_route)).getText().toString());
        assertEquals("景点模式", ((TextView) detail.findViewById(R.id.btn_mode_spot)).getText().toString());
        detail.findViewById(R.id.btn_mode_spot).performClick();
        View panel = detail.findViewById(R.id.spot_weather_panel);
        // Widths are read only once the spot mode has finished its layout pass. Before that the
        // panel may still have its old size.
        HostAppTestSupport.waitUntil(() -> !panel.isLayoutRequested());
        assertEquals("the spot weather spans the block", ((View) panel.getParent()).getWidth(), panel.getWidth());

        detail.findViewById(R.id.btn_mode_switch).performClick();
        // After the switch, the wait lasts until the 温度 caption shows, meaning the trend view has
        // been bound.
        HostAppTestSupport.waitUntil(() -> texts(detail).contains("温度"));
        View trend = detail.findViewById(R.id.fifteen_trend_view);
        View label = WeatherPageSupport.find(trend, "温度");
        // Equal vertical centres mean a day's temperature lines up with the 温度 label of its row.
        assertEquals("a day's temperature sits on the 温度 row", box(label).centerY(), box(trend.findViewById(R.id.tv_temp)).centerY());
    }

    @Test
    public void shareOpensTheLongPicture() {
        // Agrees to the policy again right before tapping share.
        PrivacyStateManager.agree();
        detail.findViewById(R.id.share_view).performClick();
        assertEquals(ShareLongActivity.class.getName(), support.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnknownScenicShowsTheErrorWithRetry() {
        // A second detail activity is started in the same test. Its intent is the next one started
        // after the one consumed in openDetail.
        HikingDetailActivity.start(support.app, "9999", "无名山");
        Activity unknown = Robolectric.buildActivity(HikingDetailActivity.class,
                Shadows.shadowOf(support.app).getNextStartedActivity()).setup().get();
        // The error text and the retry text are both required.
        HostAppTestSupport.waitUntil(() -> texts(unknown).contains("暂时无法获取该处数据"));
        assertTrue(texts(unknown).toString(), texts(unknown).contains("重试"));
    }

    private Activity openRoute() {
        detail.findViewById(R.id.btn_mode_route).performClick();
        RecyclerView routes = detail.findViewById(R.id.rv_route_list);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout to 1080×1000 then makes the list
        // create child rows so getChildAt(0) exists.
        routes.measure(0, 0);
        routes.layout(0, 0, 1080, 1000);
        routes.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(support.app).getNextStartedActivity();
        Activity route = Robolectric.buildActivity(HikingRouteDetailActivity.class, intent).setup().get();
        // Spot rows carry a time before the name, so the match uses endsWith. Waiting for 泰山半山亭
        // makes sure the schedule rows are bound.
        HostAppTestSupport.waitUntil(() -> layoutSpots(route).stream().anyMatch(t -> t.endsWith("泰山半山亭")));
        return route;
    }

    @Test
    public void routeModeOpensTheRouteSchedule() {
        Activity route = openRoute();
        // The detail's route list kept its earlier layout, so its first card can still be measured
        // after the route page opens.
        View card = ((RecyclerView) detail.findViewById(R.id.rv_route_list)).getChildAt(0);
        ViewGroup tags = card.findViewById(R.id.ll_route_tags);
        // Tags sit below the name, and the second tag starts at or right of the first tag's right
        // edge with a nonzero height.
        assertTrue("a route's tags sit side by side under its name", box(tags).top >= box(card.findViewById(R.id.tv_route_name)).bottom
                && box(tags.getChildAt(1)).left >= box(tags.getChildAt(0)).right && tags.getChildAt(1).getHeight() > 0);
        assertTrue(texts(route).toString(), texts(route).contains("全程5小时"));
        View departure = route.findViewById(R.id.ll_departure);
        assertTrue("the departure picker can be tapped", departure.getHeight() > 0 && departure.hasOnClickListeners());
        // Each spot is reached after the walk from the one before: the gate's 50 minutes by cable car.
        LocalTime gate = arrival(route, "泰山山门");
        // If the gate row reads 08:00, the half-way pavilion row must read 08:50.
        assertEquals(gate.plusMinutes(50), arrival(route, "泰山半山亭"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void departurePickerShowsItsWheelsSideBySideOverTheConfirmButton() {
        openRoute().findViewById(R.id.ll_departure).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Boxes are read only after the picker's window has been laid out.
        HostAppTestSupport.waitUntil(() -> !picker.getWindow().getDecorView().isLayoutRequested());
        Rect date = box(picker.findViewById(R.id.wheel_date));
        Rect hour = box(picker.findViewById(R.id.wheel_hour));
        Rect minute = box(picker.findViewById(R.id.wheel_minute));
        // The three wheels sit left to right, share the same top and have real height.
        assertTrue("day, hour and minute wheels side by side", hour.left >= date.right && minute.left >= hour.right
                && hour.top == date.top && minute.top == date.top && hour.height() > 0);
        TextView confirm = picker.findViewById(R.id.tv_confirm);
        // The button needs room for its whole measured text and a size of at least 11sp in pixels.
        // At xhdpi with the default font scale that is 22px.
        assertTrue(confirm.getText() + " under the wheels, its words whole", box(confirm).top >= hour.bottom
                && confirm.getWidth() > confirm.getPaint().measureText(confirm.getText().toString()) && confirm.getTextSize() >= 11 * confirm.getResources().getDisplayMetrics().scaledDensity);
        assertTrue("the title stands over the wheels", box(picker.findViewById(R.id.tv_title)).bottom <= date.top);
    }

    /** The route and spot pages show their back button's picture. */
    @Test
    public void routeAndSpotPagesShowTheirBackButton() {
        // A back view with no drawable would be blank even if it is clickable.
        assertNotNull(((ImageView) openRoute().findViewById(R.id.back_view)).getDrawable());
        detail.findViewById(R.id.btn_mode_spot).performClick();
        detail.findViewById(R.id.btn_expand).performClick();
        // Expand in spot mode starts the spot detail, and its intent comes from the support
        // object.
        Activity spot = Robolectric.buildActivity(HikingSpotDetailActivity.class, support.nextStarted()).setup().get();
        assertNotNull(((ImageView) spot.findViewById(R.id.back_view)).getDrawable());
    }

    @Test
    public void routeStatsSitSideBySideAndTheSummitHasNoLeg() {
        Activity route = openRoute();
        // Lays out the spot list first, because row only searches laid-out children.
        layoutSpots(route);
        View ascent = route.findViewById(R.id.stat_ascent);
        View distance = route.findViewById(R.id.stat_distance);
        assertTrue("累计爬升 and 步行距离 side by side", box(distance).left >= box(ascent).right);
        View summit = row(route.findViewById(R.id.rv_content), "泰山主峰");
        // isShown is false when the view or any ancestor is not visible, so the summit's leg text
        // must be hidden.
        assertTrue("the last spot shows no leg to a next one", !summit.findViewById(R.id.tv_segment).isShown());
    }

    private static View row(RecyclerView list, String spot) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Some children lack tv_spot_title, so the null check skips them.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_spot_title);
            if (title != null && title.getText().toString().endsWith(spot)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the spot's name when no laid-out row ends with it.
        throw new AssertionError("no row " + spot);
    }

    /** The route's texts with its spot rows laid out on a tall list (they lie below the map and the summary). */
    private static List<String> layoutSpots(Activity route) {
        RecyclerView spots = route.findViewById(R.id.rv_content);
        // Exact specs of 720×8000 make the list tall enough to bind every spot row below the map
        // and summary.
        spots.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        spots.layout(0, 0, 720, 8000);
        return texts(route);
    }

    private static LocalTime arrival(Activity route, String spot) {
        // Matching on " " + spot keeps the time prefix separate from the name. If no row matches,
        // the failure lists all screen texts.
        String row = layoutSpots(route).stream().filter(t -> t.endsWith(" " + spot)).findFirst()
                .orElseThrow(() -> new AssertionError(texts(route).toString()));
        // The first five characters are the HH:mm time, such as "08:50", which LocalTime.parse
        // reads.
        return LocalTime.parse(row.substring(0, 5));
    }

    @Test
    public void mapExpandOpensTheSpotWeather() {
        // Scenic mode (a scenic with routes opens in route mode, where expand opens the route).
        detail.findViewById(R.id.btn_mode_spot).performClick();
        // In spot mode, expand opens the spot weather page rather than the route.
        detail.findViewById(R.id.btn_expand).performClick();
        Intent intent = Shadows.shadowOf(support.app).getNextStartedActivity();
        Activity spot = Robolectric.buildActivity(HikingSpotDetailActivity.class, intent).setup().get();
        // 湿度 appears once the spot's weather has been bound.
        HostAppTestSupport.waitUntil(() -> texts(spot).contains("湿度"));
        View panel = spot.findViewById(R.id.spot_weather_panel);
        assertEquals("the spot's weather spans the panel", ((View) panel.getParent()).getWidth(), panel.getWidth());
        assertTrue("several hours show side by side", ((RecyclerView) spot.findViewById(R.id.rv_hourly)).getChildCount() > 1);
        ViewGroup grid = spot.findViewById(R.id.grid_detail);
        // The detail grid must hold exactly six cells.
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // In each cell, the value text view is the first child of the cell's second child.
            TextView value = (TextView) ((ViewGroup) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getChildAt(0);
            // A value wider than its view would be cut off, so the view's width must reach the
            // painted text width.
            assertTrue(value.getText() + " fits its cell", value.getWidth() >= value.getPaint().measureText(value.getText().toString()));
        }
    }
}
