package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * B17: the weather map opened for a map type shows that type's layer with its time ranges and
 * time bar from the server's map data; a tapped time range loads its own frames on the time bar;
 * a type picked in the tools loads that type's data.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTest {

    private WeatherTwoTestSupport support;

    @Before
    public void setUp() {
        support = new WeatherTwoTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    private WeatherMapActivity open(WeatherMapTypeEnum type) {
        DBMenuArea area = new DBMenuArea(54511, 2, "北京", "北京", null, null, 116.4, 39.9);
        WeatherMapActivity.startWithArea(area, type.getType());
        Intent intent = support.nextStarted();
        return Robolectric.buildActivity(WeatherMapActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheTypeWithItsTimeRangesAndTimeBar() {
        WeatherMapActivity activity = open(WeatherMapTypeEnum.Temp);
        View tabs = activity.findViewById(R.id.weather_map_type_tab_layout);
        WeatherTwoTestSupport.waitUntil(() -> WeatherTwoTestSupport.screen(activity).contains("未来24小时"));
        String screen = WeatherTwoTestSupport.screen(activity);
        assertTrue(screen, screen.contains("过去48小时"));
        assertEquals(WeatherMapTypeEnum.Temp, WeatherMapManager.getInstance().getSelectedMapType());
        assertEquals("futureAll", WeatherMapManager.getInstance().getSelectedTimeArea().getCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_map_seekbar).getVisibility());
    }

    private static View itemWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            WeatherTwoTestSupport.waitUntil(() -> true);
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
        WeatherTwoTestSupport.waitUntil(() -> WeatherTwoTestSupport.screen(activity).contains("过去48小时"));
        WeatherMapManager manager = WeatherMapManager.getInstance();
        RecyclerView tabs = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.weather_map_type_tab_layout)).getChildAt(0);
        itemWithText(tabs, "过去48小时").performClick();
        WeatherTwoTestSupport.waitUntil(() -> "past48h".equals(manager.getSelectedTimeArea().getCode()));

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
        WeatherTwoTestSupport.waitUntil(() -> WeatherTwoTestSupport.screen(activity).contains("过去48小时"));
        itemWithText(activity.findViewById(R.id.rcv_type_list), "降水").performClick();
        WeatherTwoTestSupport.waitUntil(() -> WeatherTwoTestSupport.screen(activity).contains("未来2小时"));
        WeatherMapManager manager = WeatherMapManager.getInstance();
        assertEquals(WeatherMapTypeEnum.Rain, manager.getSelectedMapType());
        assertEquals("future120m", manager.getSelectedTimeArea().getCode());
        assertTrue(manager.hasWebTutorial());
        assertTrue(WeatherTwoTestSupport.screen(activity).contains("过去2小时"));
    }
}
