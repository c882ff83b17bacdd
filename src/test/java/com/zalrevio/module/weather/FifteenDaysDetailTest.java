/*
 * Robolectric tests that open the 15-day weather page through WeatherRouter, take the started
 * activity from WeatherPageSupport, and wait until the hourly trend view is shown before
 * inspecting anything. The private helpers walk the live view tree: find and clickable search
 * depth-first for shown views, rowsOf climbs to the enclosing list, and bounds maps a view into
 * decor-view coordinates so positions can be compared across nesting levels. A fresh
 * WeatherPageSupport with 杭州 as its default city is built before each test and closed after it.
 * Tests run on a 360dp by 3000dp screen unless they set their own qualifiers.
 */
package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.module.weather.fifteendays.TabFifteenDaysFragment;
import com.zalrevio.module.weather.lifeindex.GridLineView;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.DailyHourTrendView;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.DailyPageHourAdapter;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.HourCurveView;
import com.zalrevio.module.weather.fifteendays.view.starry.FifteenStarryView;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenTabView;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.RecyclerViewPlus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A day of the home's 15-day list opens the 15-day page on that day, with the day
 * tabs and the day's hourly trend; an index of the page's life-index card opens that index for
 * the page's day. The zodiac card is tested on the life tab (WeatherDetailPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FifteenDaysDetailTest {

    private WeatherPageSupport support;

    @Before
    public void setUp() {
        support = new WeatherPageSupport();
        // The life-index test expects the detail title to begin with "杭州市 ", which comes from this
        // city.
        support.addDefaultCity("杭州");
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * The starry card of a day without a valid detail is left unbound; a tap on it does not crash.
     */
    @Test
    public void unboundStarryCardTapDoesNotCrash() {
        FifteenStarryView starry = new FifteenStarryView(support.app);
        // View.performClick returns true only when a click listener ran, so this also checks that
        // the unbound card still has a listener.
        assertTrue(starry.performClick());
    }

    @Test
    public void dayOfTheListOpensItsPageWithTabsAndHourlyTrend() {
        // Tomorrow is the current time plus 86,400,000 ms, formatted by DateUtil's default
        // pattern, which is the form the router takes.
        String tomorrow = DateUtil.formatDate(System.currentTimeMillis() + 24L * 3600 * 1000);
        WeatherRouter.openFifteenDaysPage(tomorrow);
        FragmentActivity activity = support.openStarted();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View root = activity.getWindow().getDecorView();
        // find only returns shown views, so this waits until the trend is laid out and visible,
        // not merely inflated.
        WeatherPageSupport.waitUntil(() -> find(root, DailyHourTrendView.class) != null);
        String tabs = WeatherPageSupport.texts(activity.findViewById(R.id.magic_indicator));
        // texts joins the visible texts with "|", so "昨天|" at the start means the strip begins one
        // day before today.
        assertTrue(tabs, tabs.startsWith("昨天|") && tabs.contains("今天|") && tabs.contains("明天|"));
        assertTrue("the day tab titles can be seen",
                activity.findViewById(R.id.magic_indicator).findViewById(R.id.tv_tab_title).getHeight() > 0);
        // The day tabs sit on the light page: every title is dark, the picked day's (on its pill) too.
        ViewGroup strip = (ViewGroup) find(activity.findViewById(R.id.magic_indicator), FifteenTabView.class).getParent();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView title = strip.getChildAt(i).findViewById(R.id.tv_tab_title);
            // A luminance below 0.5 counts as dark text on the light page.
            assertTrue(title.getText().toString(), Color.luminance(title.getCurrentTextColor()) < 0.5f);
        }
        assertEquals(15, pager.getAdapter().getCount());
        // Tabs run 昨天 at index 0, 今天 at index 1 and 明天 at index 2, so opening tomorrow lands on
        // index 2.
        assertEquals(2, pager.getCurrentItem());
        RecyclerView hours = find(find(root, DailyHourTrendView.class), RecyclerView.class);
        assertEquals(24, hours.getAdapter().getItemCount());
    }

    @Test
    public void lifeIndexCardOpensTheIndexOfThePageDay() {
        String tomorrow = DateUtil.formatDate(System.currentTimeMillis() + 24L * 3600 * 1000);
        WeatherRouter.openFifteenDaysPage(tomorrow);
        FragmentActivity activity = support.openStarted();
        View root = activity.getWindow().getDecorView();
        WeatherPageSupport.waitUntil(() -> find(root, DailyHourTrendView.class) != null);
        // The day's rows below the hourly trend are brought into view one by one.
        RecyclerView rows = rowsOf(find(root, DailyHourTrendView.class));
        // Scrolling stops as soon as the grid appears or the rows run out.
        for (int row = 0; row < rows.getAdapter().getItemCount() && find(root, GridLineView.class) == null; row++) {
            rows.scrollToPosition(row);
            // Waiting for the layout to settle after each scroll lets the newly bound rows be
            // searched.
            WeatherPageSupport.waitUntil(() -> !rows.isLayoutRequested());
        }
        GridLineView grid = find(root, GridLineView.class);
        // The first shown view in the grid that has a click listener stands for the first index.
        View first = clickable(grid);
        // The index's texts are read before the click so the detail screen can be checked for the
        // same level text.
        String level = WeatherPageSupport.texts(first);
        first.performClick();
        Activity detail = support.openStarted();
        assertEquals(tomorrow, detail.getIntent().getStringExtra("date"));
        // The detail title is the city, a space and tomorrow as "M月d日", followed by the "|"
        // separator.
        String day = "杭州市 " + DateUtil.formatDate(System.currentTimeMillis() + 24L * 3600 * 1000, "M月d日") + "|";
        WeatherPageSupport.waitUntil(() -> WeatherPageSupport.screen(detail).contains(day));
        // The level text directly after the title shows that the detail opened on the tapped index
        // for the page's day, not for today.
        assertTrue(WeatherPageSupport.screen(detail).contains(day + level));
    }

    /**
     * On a phone's screen, today's modules (weather, hours, rain, ultraviolet, life index, data
     * source) are cards with their content inside them, off the screen's edge; each hour is a fifth
     * of the screen (less 20dp) with a small icon, its time and icon above the temperature curve.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDaysModulesAreCardsWithTheirContentInside() {
        WeatherRouter.openFifteenDaysPage(DateUtil.formatDate(System.currentTimeMillis()));
        FragmentActivity activity = support.openStarted();
        View root = activity.getWindow().getDecorView();
        WeatherPageSupport.waitUntil(() -> find(root, DailyHourTrendView.class) != null);
        RecyclerView rows = rowsOf(find(root, DailyHourTrendView.class));
        View hour = find(find(root, DailyHourTrendView.class), RecyclerView.class).getChildAt(0);
        // With a 720px-wide decor view at xhdpi (density 2), 20dp is 40px, so each hour column is
        // (720 − 40) / 5 = 136px.
        int column = (root.getWidth() - Math.round(20 * activity.getResources().getDisplayMetrics().density)) / 5;
        assertEquals(column, hour.getWidth());
        View icon = hour.findViewById(R.id.detail_ic);
        // The icon must be narrower than its column and end at or above the top of the temperature
        // curve.
        assertTrue(icon.getWidth() < column && bounds(root, icon).bottom <= bounds(root, find(root, HourCurveView.class)).top);
        // In each array, the first id is the card container and the remaining ids are views that
        // must lie inside it.
        int[][] cards = {
                {R.id.sl_daily_detail_top_item, R.id.iv_weather, R.id.tv_weather, R.id.tv_weather_temp},
                {R.id.rl_hour_wea_trend_item, R.id.tv_daily_hour_wea_trend_info, R.id.slide_drag_relative_layout},
                {R.id.ll_precipitation, R.id.tv_live_weather_precipitation_title, R.id.live_weather_minute_precipitation_view},
                {R.id.rl_container, R.id.tv_title, R.id.tv_ultraviolet_title_desc, R.id.sun_rise_set_view},
                {R.id.fl_life_index, R.id.tv_calendar_suit, R.id.tv_cloth_index, R.id.grid_line_view},
                {R.id.fl_root, R.id.tv_data_publish}};
        for (int[] ids : cards) {
            View[] card = new View[1];
            // The card's row is searched by scrolling one position at a time until the container
            // appears.
            for (int row = 0; card[0] == null && row < rows.getAdapter().getItemCount(); row++) {
                rows.scrollToPosition(row);
                WeatherPageSupport.waitUntil(() -> !rows.isLayoutRequested());
                card[0] = rows.findViewById(ids[0]);
            }
            Rect cardRect = bounds(root, card[0]);
            for (int i = 1; i < ids.length; i++) {
                View view = card[0].findViewById(ids[i]);
                Rect rect = bounds(root, view);
                String name = view.getResources().getResourceEntryName(ids[i]);
                // rect.left > 0 keeps content off the screen's left edge; contains requires the
                // view to lie wholly within its card.
                assertTrue(name + " " + rect + " in " + cardRect, view.isShown() && rect.height() > 0
                        && rect.left > 0 && cardRect.contains(rect));
            }
        }
    }

    /** The page whose view is made again (as on coming back from the back stack) shows its day tabs again. */
    @Test
    public void thePageMadeAgainShowsItsDayTabs() {
        WeatherRouter.openFifteenDaysPage(DateUtil.formatDate(System.currentTimeMillis()));
        FragmentActivity activity = support.openStarted();
        View root = activity.getWindow().getDecorView();
        WeatherPageSupport.waitUntil(() -> find(root, DailyHourTrendView.class) != null);
        Fragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabFifteenDaysFragment) {
                page = fragment;
            }
        }
        // Detaching and then attaching the fragment destroys and recreates its view, just as a
        // return from the back stack would.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        WeatherPageSupport.waitUntil(() -> WeatherPageSupport.texts(activity.findViewById(R.id.magic_indicator)).contains("今天|"));
        // After the view is recreated, the loading view must be hidden again along with the tabs
        // coming back.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    /** An hour's row reused for a later hour shows that hour as a fresh row does, not faded as past. */
    @Test
    public void aRowReusedForALaterHourIsNotFaded() {
        // Six hours: hour 0 is past and the rest are future, so binding row 0 applies the faded
        // past styling.
        List<DTOHourData> hours = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            DTOHourData hour = new DTOHourData();
            hour.setTimeText(i + ":00");
            hour.setWeather("晴");
            hour.setTense(i == 0 ? DTOHourData.TENSE_PAST : DTOHourData.TENSE_FUTURE);
            hours.add(hour);
        }
        DailyPageHourAdapter adapter = new DailyPageHourAdapter();
        adapter.setData(hours);
        FrameLayout parent = new FrameLayout(support.app);
        // The fresh holder is bound only to future hour 1 and serves as the reference look.
        RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder fresh = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(fresh, 1);
        RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder reused = adapter.createViewHolder(parent, 0);
        // The reused holder first shows past hour 0 and is then rebound to hour 1; the alpha and
        // text colours must match the fresh holder, so binding has to reset the past styling.
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertEquals(1f, reused.itemView.findViewById(R.id.detail_ic).getAlpha(), 0f);
        for (int id : new int[]{R.id.tv_weather_desc, R.id.tv_wind, R.id.tv_wind_level}) {
            assertEquals(((TextView) fresh.itemView.findViewById(id)).getCurrentTextColor(),
                    ((TextView) reused.itemView.findViewById(id)).getCurrentTextColor());
        }
    }

    /**
     * Starts with the view's own size at origin 0,0 and shifts it into root coordinates; root must
     * be a ViewGroup ancestor of the view.
     */
    private static Rect bounds(View root, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /** The page's list of rows the view is in. */
    private static RecyclerView rowsOf(View view) {
        // The view must have a RecyclerView among its ancestors; the loop stops at the nearest
        // one.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    /**
     * Depth-first, parent before children: returns the first shown view with click listeners, or
     * null if there is none.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first shown instance of the type, or null; hidden matches
     * are skipped, so the caller can wait on a non-null result to know the view is visible.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
