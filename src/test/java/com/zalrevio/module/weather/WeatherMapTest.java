package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.WeatherPageSupport.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Overlay;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import weatherserver.ServerRequest;
import weatherserver.WeatherServer;

/**
 * The weather map opened for a map type shows that type's layer with its time ranges and
 * time bar from the server's map data; a tapped time range loads its own frames on the time bar;
 * a type picked in the tools loads that type's data. With map version 3 in the server's config a
 * data layer plays the server's red-black frames as a ground overlay over the map.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTest {

    private HostAppTestSupport support;

    @Before
    public void setUp() {
        support = new HostAppTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    private WeatherMapActivity open(WeatherMapTypeEnum type) {
        DBMenuArea area = new DBMenuArea(54511, 2, "北京", "北京", null, null, 116.4, 39.9);
        WeatherMapActivity.startWithArea(area, type.getType());
        return Robolectric.buildActivity(WeatherMapActivity.class, support.nextStarted()).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensTheTypeWithItsTimeRangesAndTimeBar() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        View tabs = activity.findViewById(R.id.weather_map_type_tab_layout);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("未来24小时"));
        String screen = HostAppTestSupport.screen(activity);
        assertTrue(screen, screen.contains("过去48小时"));
        assertEquals(WeatherMapTypeEnum.Temp, WeatherMapManager.getInstance().getSelectedMapType());
        assertEquals("futureAll", WeatherMapManager.getInstance().getSelectedTimeArea().getCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_map_seekbar).getVisibility());
        // The frame's layer picture, a file the page downloaded, is decoded onto the map (in the
        // app's start's graphics, which read the file's descriptor).
        HostAppTestSupport.waitUntil(() -> {
            TextureMapView map = mapIn(activity.getWindow().getDecorView());
            for (Overlay overlay : map == null ? new ArrayList<Overlay>() : map.getMap().getOverlays()) {
                if (overlay instanceof GroundOverlay && ((GroundOverlay) overlay).getImage() != null) {
                    return true;
                }
            }
            return false;
        });
    }

    private static View itemWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            HostAppTestSupport.waitUntil(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && joined(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static String joined(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(joined(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return builder.toString();
    }

    @Test
    public void aTappedTimeRangeSetsTheTimeBarToItsFrames() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        WeatherMapManager manager = WeatherMapManager.getInstance();
        RecyclerView tabs = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.weather_map_type_tab_layout)).getChildAt(0);
        itemWithText(tabs, "过去48小时").performClick();
        HostAppTestSupport.waitUntil(() -> "past48h".equals(manager.getSelectedTimeArea().getCode()));

        // 48 hours in hourly steps, one 3-hour frame every third step: step 4 still shows the
        // frame of hour 3, step 6 the frame of hour 6.
        assertEquals(48, manager.getMaxProgress());
        long start = manager.getSelectedTimeArea().getStart();
        assertEquals(start + 3 * 3600, manager.getImageAtFrame(4).getTimestamp());
        assertEquals(start + 6 * 3600, manager.getImageAtFrame(6).getTimestamp());
        assertEquals(48, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());
    }

    @Test
    public void aTypePickedInTheToolsLoadsItsData() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        itemWithText(activity.findViewById(R.id.rcv_type_list), "降水").performClick();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("未来2小时"));
        WeatherMapManager manager = WeatherMapManager.getInstance();
        assertEquals(WeatherMapTypeEnum.Rain, manager.getSelectedMapType());
        assertEquals("future120m", manager.getSelectedTimeArea().getCode());
        assertTrue(manager.hasWebTutorial());
        assertTrue(HostAppTestSupport.screen(activity).contains("过去2小时"));
    }

    @Test
    public void afterTheTyphoonLayerAnotherLayerCanBePicked() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        RecyclerView types = activity.findViewById(R.id.rcv_type_list);
        itemWithText(types, "台风").performClick();
        HostAppTestSupport.waitUntil(() -> activity.findViewById(R.id.cv_typhoon_tools).isShown());
        itemWithText(types, "降水").performClick();
        HostAppTestSupport.waitUntil(() -> WeatherMapManager.getInstance().getSelectedMapType() == WeatherMapTypeEnum.Rain);
    }

    @Test
    public void aCityFoundBySearchIsShownOnTheMap() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        activity.findViewById(R.id.ll_search).performClick();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, support.nextStarted()).setup().get();
        EditText input = picker.findViewById(R.id.et_search);
        assertTrue("the picker opens on its search box", input.isShown());
        input.setText("成都");
        RecyclerView results = picker.findViewById(R.id.recycler_search);
        HostAppTestSupport.waitUntil(() -> results.isShown() && results.getChildCount() > 0);
        results.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("成都"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEarthquakeListShowsTheQuakes() throws InterruptedException {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        itemWithText(activity.findViewById(R.id.rcv_type_list), "地震").performClick();
        // One task at a time, so that a list that keeps posting ends the test instead of hanging it.
        View list = activity.findViewById(R.id.view_earthquake_list);
        runTasksUntil(() -> list.isShown() && Pattern.compile("附近\\|\\d\\.\\d级").matcher(joined(list)).find());
        assertTrue(joined(list).contains("地震列表"));
        // The rows are a white sheet (rows scrolled up lie over the map), and at rest the first
        // quake shows over the time bar: its level pill is seen in its class's colour.
        View row = ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        TextView pill = row.findViewById(R.id.tv_earthquake_level_desc);
        int colour = Map.of("弱震", 0xFFFFC100, "有感地震", 0xFFFF9F0F, "中强震", 0xFFFF2B00, "强震", 0xFFDA0092).get(pill.getText().toString());
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        Rect at = box(pill);
        assertEquals(colour, shot.getPixel(at.left + 3, at.centerY()));
    }

    /**
     * The tools over the map are white tiles that stay clear of each other: a type shows its icon
     * over its name in the middle of the type column, the time labels sit above the time bar, the
     * red leaf legend lies on a card, and the typhoon and earthquake buttons are 48dp tiles one
     * under the other on the left.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theToolsLegendAndTimeBarAreLaidOutOverTheMap() throws InterruptedException {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        RecyclerView types = activity.findViewById(R.id.rcv_type_list);
        itemWithText(types, "降水").performClick();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("未来2小时"));
        View type = itemWithText(types, "降水");
        Rect icon = box(type.findViewById(R.id.iv_icon));
        Rect name = box(type.findViewById(R.id.tv_name));
        Rect column = box(types);
        assertTrue(icon + " over " + name + " in " + column, icon.width() == 48 && icon.centerX() == column.centerX()
                && name.top >= icon.bottom && Math.abs(name.centerX() - column.centerX()) <= 1);
        ViewGroup labels = activity.findViewById(R.id.time_label_container);
        Rect label = box(labels.getChildAt(0));
        Rect bar = box(activity.findViewById(R.id.seek_bar));
        assertTrue(label + " above " + bar, label.height() > 0 && bar.top >= label.bottom);

        itemWithText(types, "红叶").performClick();
        View legend = activity.findViewById(R.id.iv_legend);
        HostAppTestSupport.waitUntil(legend::isShown);
        assertTrue("the legend lies on a card", legend.getBackground() != null && legend.getWidth() >= legend.getPaddingLeft() + 48 + 16);

        itemWithText(types, "台风").performClick();
        HostAppTestSupport.waitUntil(() -> activity.findViewById(R.id.cv_typhoon_tools).isShown());
        assertTilesInAColumn(activity, R.id.toggle_button, R.id.help_button, R.id.detail_button);
        assertTrue("the typhoon tools end under their last tile", activity.findViewById(R.id.cv_typhoon_tools).getHeight() < 400);

        itemWithText(types, "地震").performClick();
        runTasksUntil(() -> activity.findViewById(R.id.first_button).isShown() && activity.findViewById(R.id.first_button).getWidth() > 0);
        assertTilesInAColumn(activity, R.id.first_button, R.id.second_button);
    }

    /**
     * Under the 降水 time bar the date labels and their ticks sit at their frames' places on the
     * bar: left to right (those clamped at the start share it), all within the bar's width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDateLabelsStayUnderTheTimeBar() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        itemWithText(activity.findViewById(R.id.rcv_type_list), "降水").performClick();
        ViewGroup dates = activity.findViewById(R.id.date_text_container);
        ViewGroup marks = activity.findViewById(R.id.date_indicator_container);
        HostAppTestSupport.waitUntil(() -> dates.isShown() && dates.getChildCount() > 1 && dates.getChildAt(0).getWidth() > 0);
        Rect bar = box(activity.findViewById(R.id.seek_bar));
        int left = bar.left;
        for (int i = 0; i < dates.getChildCount(); i++) {
            Rect date = box(dates.getChildAt(i));
            Rect mark = box(marks.getChildAt(i));
            assertTrue(bar + " holds " + date + " and " + mark + " after " + left, date.left >= left && date.right <= bar.right
                    && mark.left >= bar.left && mark.right <= bar.right);
            left = date.left;
        }
    }

    /**
     * In the typhoon season (the server answers for an August day) typhoon mode lists each typhoon
     * as its name on a 32dp pill of its strength's colour under the header, and 图例 pops up a
     * card of 12dp swatches, the wind circles in a column right of the strength classes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTyphoonListAndItsLegendAreLaidOut() throws Exception {
        inTyphoonSeason(() -> {
            WeatherMapActivity activity = open(WeatherMapTypeEnum.Typhoon);
            HostAppTestSupport.waitUntil(() -> activity.findViewById(R.id.rv_typhoon_list) != null
                    && ((RecyclerView) activity.findViewById(R.id.rv_typhoon_list)).getChildCount() > 0);
            RecyclerView typhoons = activity.findViewById(R.id.rv_typhoon_list);
            Rect pill = box(typhoons.getChildAt(0).findViewById(R.id.vg_typhoon_item));
            assertTrue(pill.toString(), pill.equals(box(typhoons.getChildAt(0).findViewById(R.id.tv_typhoon_name)))
                    && pill.height() == 64 && pill.width() < 200 && pill.left >= 24);

            activity.findViewById(R.id.toggle_button).performClick();
            View legend = shadowOf(support.app).getLatestPopupWindow().getContentView();
            HostAppTestSupport.waitUntil(() -> legend.getWidth() > 0);
            Rect depression = box(legend.findViewById(R.id.tropical_depression_item));
            Rect ring = box(legend.findViewById(R.id.wind7_ring));
            assertTrue(depression + " " + ring + " in " + legend.getWidth(), depression.width() == 24 && depression.height() == 24
                    && ring.width() == 24 && ring.left > depression.right && legend.getWidth() < 480);
        });
    }

    /**
     * In typhoon mode the selected typhoon's panel rests at the bottom, over the time bar (its
     * bottom 136dp): the source tabs on a white sheet clear of 返回; scrolled up, under them the
     * first forecast point is a row the screen's width, its wind level and pressure side by side.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTyphoonPanelRestsAtTheBottom() throws Exception {
        inTyphoonSeason(() -> {
            WeatherMapActivity activity = open(WeatherMapTypeEnum.Typhoon);
            RecyclerView content = activity.findViewById(R.id.rv_typhoon_content);
            HostAppTestSupport.waitUntil(() -> joined(content).contains("中国预测") && content.findViewById(R.id.tv_typhoon_path_time) != null);
            Rect tabs = box(activity.findViewById(R.id.rv_typhoon_source));
            assertTrue(tabs.toString(), !Rect.intersects(tabs, box(activity.findViewById(R.id.ssl_back_button))) && tabs.top >= 1280 - 272 && tabs.bottom <= 1280);
            content.scrollBy(0, 400);
            HostAppTestSupport.waitUntil(() -> true);
            tabs = box(activity.findViewById(R.id.rv_typhoon_source));
            View row = content.findViewById(R.id.tv_typhoon_path_time);
            while (row.getParent() != content) {
                row = (View) row.getParent();
            }
            Rect point = box(row);
            Rect wind = box(row.findViewById(R.id.tv_typhoon_path_wind_level));
            Rect pressure = box(row.findViewById(R.id.tv_typhoon_path_pressure_value));
            assertTrue(tabs + " " + point, tabs.bottom <= point.top && point.bottom <= 1280 && point.width() == 720 && point.height() < 300
                    && pressure.left > wind.right && pressure.top < wind.bottom);
        });
    }

    /** At rest the panel keeps 72dp under its tabs for the first point: its row fits them, down to its wind level. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFirstTyphoonPointFitsThePanelAtRest() throws Exception {
        inTyphoonSeason(() -> {
            WeatherMapActivity activity = open(WeatherMapTypeEnum.Typhoon);
            RecyclerView content = activity.findViewById(R.id.rv_typhoon_content);
            HostAppTestSupport.waitUntil(() -> {
                TextView wind = content.findViewById(R.id.tv_typhoon_path_wind_level);
                return wind != null && wind.length() > 0 && !content.isLayoutRequested();
            });
            View row = content.findContainingItemView(content.findViewById(R.id.tv_typhoon_path_wind_level));
            Rect wind = box(row.findViewById(R.id.tv_typhoon_path_wind_level));
            assertTrue(box(row) + " " + wind, row.getHeight() <= 144 && wind.bottom <= box(row).bottom);
        });
    }

    /**
     * Typhoon mode is free: the member guide's grey mask is hidden there, also after a member
     * layer (滑雪) showed the guide to a non-member.
     */
    @Test
    public void typhoonModeIsNotGreyedByTheMemberGuide() throws Exception {
        inTyphoonSeason(() -> {
            WeatherMapActivity activity = open(WeatherMapTypeEnum.Typhoon);
            RecyclerView content = activity.findViewById(R.id.rv_typhoon_content);
            View guide = activity.findViewById(R.id.weather_map_member);
            assertTrue(!guide.isShown());
            HostAppTestSupport.waitUntil(() -> content.findViewById(R.id.tv_typhoon_path_time) != null);
            RecyclerView types = activity.findViewById(R.id.rcv_type_list);
            itemWithText(types, "滑雪").performClick();
            HostAppTestSupport.waitUntil(() -> guide.findViewById(R.id.container).isShown());
            itemWithText(types, "台风").performClick();
            HostAppTestSupport.waitUntil(() -> content.isShown() && content.findViewById(R.id.tv_typhoon_path_time) != null);
            HostAppTestSupport.waitUntil(() -> !guide.isShown());
        });
    }

    /** With a typhoon on the rain map its start point is a white bubble: the name, then a blue tap mark. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTyphoonStartPointIsABubbleWithATapMark() throws Exception {
        inTyphoonSeason(() -> {
            WeatherMapActivity activity = open(WeatherMapTypeEnum.Rain);
            Bitmap[] bubble = new Bitmap[1];
            HostAppTestSupport.waitUntil(() -> {
                TextureMapView map = mapIn(activity.getWindow().getDecorView());
                for (Overlay overlay : map == null ? new ArrayList<Overlay>() : map.getMap().getOverlays()) {
                    if (overlay instanceof Marker && ((Marker) overlay).getObject() instanceof DTOTyphoon) {
                        bubble[0] = ((Marker) overlay).getIcon().getBitmap();
                    }
                }
                return bubble[0] != null;
            });
            // The bubble's top edge, and the middle of the 8dp mark that ends 8dp inside its end.
            assertEquals(Color.WHITE, bubble[0].getPixel(bubble[0].getWidth() / 2, 2));
            assertEquals(0xFF0D75FF, bubble[0].getPixel(bubble[0].getWidth() - 24, bubble[0].getHeight() / 2));
        });
    }

    /** In a spot layer each nearby spot is a card, its picture with its name beside it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theNearbySpotsAreCards() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.RedLeaf);
        RecyclerView spots = activity.findViewById(R.id.rv_nearby_poi);
        HostAppTestSupport.waitUntil(() -> spots.isShown() && spots.getChildCount() > 0);
        assertCardWithItsNameBesideItsPicture(spots.getChildAt(0), R.id.iv_poi, R.id.tv_poi_name);
    }

    /**
     * The strip's last item is a 查看更多 card as high as the spots' cards; in 预警 a nearby warning
     * is a card too, its icon with its name beside it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMoreItemAndTheNearbyWarningsAreCards() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Skiing);
        RecyclerView strip = activity.findViewById(R.id.rv_nearby_poi);
        HostAppTestSupport.waitUntil(() -> strip.isShown() && strip.getChildCount() > 1);
        int last = strip.getAdapter().getItemCount() - 1;
        strip.scrollToPosition(last);
        HostAppTestSupport.waitUntil(() -> strip.findViewHolderForAdapterPosition(last) != null);
        View more = strip.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.ll_root);
        Rect spot = box(strip.findViewHolderForAdapterPosition(last - 1).itemView.findViewById(R.id.ll_root));
        assertTrue(box(more) + " " + spot, more.getBackground() != null && box(more).height() == spot.height() && joined(more).contains("查看更多"));

        itemWithText(activity.findViewById(R.id.rcv_type_list), "预警").performClick();
        HostAppTestSupport.waitUntil(() -> strip.findViewById(R.id.iv_warning) != null && strip.findViewById(R.id.iv_warning).getWidth() > 0);
        assertCardWithItsNameBesideItsPicture(strip.findContainingItemView(strip.findViewById(R.id.iv_warning)), R.id.iv_warning, R.id.tv_warning_name);
    }

    /** The item's ll_root is a card (it has a background) holding the picture and, right of it, the name. */
    private static void assertCardWithItsNameBesideItsPicture(View item, int pictureId, int nameId) {
        View card = item.findViewById(R.id.ll_root);
        Rect picture = box(item.findViewById(pictureId));
        Rect name = box(item.findViewById(nameId));
        assertTrue(box(card) + " " + picture + " " + name, card.getBackground() != null && box(card).contains(picture)
                && box(card).contains(name) && name.left >= picture.right + 8 && name.top < picture.bottom);
    }

    /** Runs the test with the server's typhoons of 2026-08-05 (it has typhoons June-October only). */
    private void inTyphoonSeason(ThrowingRunnable test) throws Exception {
        String path = "/tq-lm/api/topic/disaster/list";
        Field field = WeatherServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        WeatherServer.Endpoint today = ((Map<String, WeatherServer.Endpoint>) field.get(WeatherServer.get())).get(path);
        Constructor<ServerRequest> request = ServerRequest.class.getDeclaredConstructor(String.class, String.class, String.class, byte[].class, String.class, String.class);
        request.setAccessible(true);
        WeatherServer.get().register(path, asked -> {
            try {
                return today.answer(request.newInstance("GET", path, "disasterType=" + asked.param("disasterType") + "&date=20260805", new byte[0], null, ""));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            test.run();
        } finally {
            WeatherServer.get().register(path, today);
        }
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    private static void assertTilesInAColumn(WeatherMapActivity activity, int... ids) {
        Rect above = null;
        for (int id : ids) {
            View tile = activity.findViewById(id);
            Rect rect = box(tile);
            assertTrue(rect.toString(), tile.getBackground() != null && rect.width() == 96 && rect.height() >= 48 && rect.left == 24
                    && (above == null || rect.top >= above.bottom));
            above = rect;
        }
    }

    private static void runTasksUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theHeaderButtonsHoldTheirIconsAndWords() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(activity).contains("过去48小时"));
        int[][] buttons = {{R.id.ll_location, R.id.iv_location, R.id.tv_location}, {R.id.ll_search, R.id.iv_search, R.id.tv_search},
                {R.id.ll_more, R.id.iv_mode_more, R.id.tv_more}};
        for (int[] button : buttons) {
            View target = activity.findViewById(button[0]);
            View icon = target.findViewById(button[1]);
            assertTrue(((TextView) target.findViewById(button[2])).getText() + " can be tapped and shows its icon",
                    target.getWidth() > 0 && target.getHeight() > 0 && icon.getWidth() > 0 && ((ImageView) icon).getDrawable() != null);
        }
        activity.findViewById(R.id.ll_more).performClick();
        assertEquals("更多", ((TextView) activity.findViewById(R.id.tv_more)).getText().toString());
    }

    private static TextureMapView mapIn(View view) {
        if (view instanceof TextureMapView) {
            return (TextureMapView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextureMapView found = mapIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void versionThreeShowsTheRedBlackFrames() {
        System.setProperty(WeatherServer.MAP_VERSION_PROPERTY, "3");
        try {
            HostAppTestSupport.waitUntil(() -> {
                AppConfigManager.getInstance().requestAppConfig("test");
                return WeatherMapManager.isWeatherMapV3Enabled();
            });
            WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
            GroundOverlay[] shown = new GroundOverlay[1];
            HostAppTestSupport.waitUntil(() -> {
                // The map comes 600 ms after the start.
                TextureMapView map = mapIn(activity.getWindow().getDecorView());
                for (Overlay overlay : map == null ? new ArrayList<Overlay>() : map.getMap().getOverlays()) {
                    // The layer image of version 2 stays empty; the renderer adds its own overlay.
                    if (overlay instanceof GroundOverlay && ((GroundOverlay) overlay).getImage() != null) {
                        shown[0] = (GroundOverlay) overlay;
                    }
                }
                return shown[0] != null;
            });
            WeatherMapManager manager = WeatherMapManager.getInstance();
            assertTrue(manager.isRedBlackPicMode());
            // The next 24 hours: 25 hourly frames, the time bar in 5-minute steps.
            assertEquals(288, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());
            assertEquals(18, shown[0].getBounds().southwest.latitude, 0);
            assertEquals(135, shown[0].getBounds().northeast.longitude, 0);
            // The served 124 x 72 data picture, coloured (alpha 190) at half resolution.
            Bitmap frame = shown[0].getImage().getBitmap();
            assertEquals(62, frame.getWidth());
            assertEquals(190, Color.alpha(frame.getPixel(31, 18)));
        } finally {
            // The app keeps the config it got: the server's usual one goes back in.
            System.clearProperty(WeatherServer.MAP_VERSION_PROPERTY);
            HostAppTestSupport.waitUntil(() -> {
                AppConfigManager.getInstance().requestAppConfig("test");
                return !WeatherMapManager.isWeatherMapV3Enabled();
            });
        }
    }
}
