package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
 * time bar from the server's map data.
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
}
