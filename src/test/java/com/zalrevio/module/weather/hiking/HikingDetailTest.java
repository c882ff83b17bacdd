package com.zalrevio.module.weather.hiking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.WeatherTwoTestSupport;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingRouteDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingSpotDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/**
 * B12-B14: the scenic hiking detail as a row of the area list opens it, and the route and spot
 * details its along-route weather opens.
 * The user's city is saved first: the detail asks the weather of the selected saved city.
 */
@RunWith(RobolectricTestRunner.class)
public class HikingDetailTest {

    private final WeatherTwoTestSupport support = new WeatherTwoTestSupport();
    private Activity detail;

    @Before
    public void openDetail() {
        DBMenuArea area = new DBMenuArea();
        area.setAreaId("54827");
        area.setAreaType(2);
        area.setAreaName("泰安");
        AreaModel.getInstance().addArea(support.app, area);
        HikingDetailActivity.start(support.app, "1001", "泰山");
        Intent started = Shadows.shadowOf(support.app).getNextStartedActivity();
        detail = Robolectric.buildActivity(HikingDetailActivity.class, started).setup().get();
        WeatherTwoTestSupport.waitUntil(() -> texts(detail).contains("穿衣建议"));
    }

    @After
    public void tearDown() {
        support.close();
    }

    private static List<String> texts(Activity activity) {
        return Arrays.asList(WeatherTwoTestSupport.screen(activity).split("\\|"));
    }

    @Test
    public void showsDailyPagesWithClothingAndWarnings() {
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("泰山"));
        assertTrue(texts.toString(), texts.contains("今天"));
        assertTrue(texts.toString(), texts.contains("各景点实时天气"));
    }

    @Test
    public void routeModeOpensTheRouteSchedule() {
        detail.findViewById(R.id.btn_mode_route).performClick();
        RecyclerView routes = detail.findViewById(R.id.rv_route_list);
        routes.measure(0, 0);
        routes.layout(0, 0, 1080, 1000);
        routes.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(support.app).getNextStartedActivity();
        Activity route = Robolectric.buildActivity(HikingRouteDetailActivity.class, intent).setup().get();
        WeatherTwoTestSupport.waitUntil(() -> texts(route).stream().anyMatch(t -> t.endsWith("泰山山门")));
        assertTrue(texts(route).toString(), texts(route).contains("全程5小时"));
    }

    @Test
    public void mapExpandOpensTheSpotWeather() {
        // Scenic mode (a scenic with routes opens in route mode, where expand opens the route).
        detail.findViewById(R.id.btn_mode_spot).performClick();
        detail.findViewById(R.id.btn_expand).performClick();
        Intent intent = Shadows.shadowOf(support.app).getNextStartedActivity();
        Activity spot = Robolectric.buildActivity(HikingSpotDetailActivity.class, intent).setup().get();
        WeatherTwoTestSupport.waitUntil(() -> texts(spot).contains("湿度"));
    }
}
