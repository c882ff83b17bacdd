package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.lifeindex.GridLineView;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.DailyHourTrendView;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenTabView;
import com.zalrevio.utils.WeatherRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B6 and B16: a day of the home's 15-day list opens the 15-day page on that day, with the day
 * tabs and the day's hourly trend; an index of the page's life-index card opens that index for
 * the page's day. The zodiac card (B7) is tested on the life tab (WeatherDetailPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FifteenDaysDetailTest {

    private WeatherPageSupport support;

    @Before
    public void setUp() {
        support = new WeatherPageSupport();
        support.addDefaultCity("杭州");
    }

    @After
    public void tearDown() {
        support.close();
    }

    @Test
    public void dayOfTheListOpensItsPageWithTabsAndHourlyTrend() {
        String tomorrow = DateUtil.formatDate(System.currentTimeMillis() + 24L * 3600 * 1000);
        WeatherRouter.openFifteenDaysPage(tomorrow);
        FragmentActivity activity = support.openStarted();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View root = activity.getWindow().getDecorView();
        WeatherPageSupport.waitUntil(() -> find(root, DailyHourTrendView.class) != null);
        String tabs = WeatherPageSupport.texts(activity.findViewById(R.id.magic_indicator));
        assertTrue(tabs, tabs.startsWith("昨天|") && tabs.contains("今天|") && tabs.contains("明天|"));
        assertTrue("the day tab titles can be seen",
                activity.findViewById(R.id.magic_indicator).findViewById(R.id.tv_tab_title).getHeight() > 0);
        // The day tabs sit on the light page: every title is dark, the picked day's (on its pill) too.
        ViewGroup strip = (ViewGroup) find(activity.findViewById(R.id.magic_indicator), FifteenTabView.class).getParent();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView title = strip.getChildAt(i).findViewById(R.id.tv_tab_title);
            assertTrue(title.getText().toString(), Color.luminance(title.getCurrentTextColor()) < 0.5f);
        }
        assertEquals(15, pager.getAdapter().getCount());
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
        RecyclerView rows = (RecyclerView) find(root, DailyHourTrendView.class).getParent().getParent();
        for (int row = 0; row < rows.getAdapter().getItemCount() && find(root, GridLineView.class) == null; row++) {
            rows.scrollToPosition(row);
            WeatherPageSupport.waitUntil(() -> !rows.isLayoutRequested());
        }
        GridLineView grid = find(root, GridLineView.class);
        View first = clickable(grid);
        String level = WeatherPageSupport.texts(first);
        first.performClick();
        Activity detail = support.openStarted();
        assertEquals(tomorrow, detail.getIntent().getStringExtra("date"));
        String day = "杭州市 " + DateUtil.formatDate(System.currentTimeMillis() + 24L * 3600 * 1000, "M月d日") + "|";
        WeatherPageSupport.waitUntil(() -> WeatherPageSupport.screen(detail).contains(day));
        assertTrue(WeatherPageSupport.screen(detail).contains(day + level));
    }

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
