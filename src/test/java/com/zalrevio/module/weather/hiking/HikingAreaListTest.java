package com.zalrevio.module.weather.hiking;

import static com.zalrevio.module.weather.WeatherPageSupport.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.HostAppTestSupport;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.list.HikingAreaListActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;


/**
 * The hiking area list, as the weather map's hiking layer opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HikingAreaListTest {

    private final HostAppTestSupport support = new HostAppTestSupport();

    @After
    public void tearDown() {
        support.close();
    }

    @Test
    public void listsNearbyAreasThenOpensTheDetail() {
        // The map has loaded every hiking area and located the user in Tai'an (as its layer does).
        mapHasLoadedHikingAreas(true, new DTOLocationInfo(36.20, 117.08, "泰安", 10f, null));

        HikingAreaListActivity.launch(support.app);
        Intent started = Shadows.shadowOf(support.app).getNextStartedActivity();
        ActivityController<HikingAreaListActivity> controller =
                Robolectric.buildActivity(HikingAreaListActivity.class, started).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        HostAppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("no error block under the results", View.GONE, activity.findViewById(R.id.no_data_layout).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);

        String screen = HostAppTestSupport.screen(activity);
        assertTrue(screen, screen.contains("|附近300km景区|"));
        // Nearest first: Mount Tai lies a few km away, then the mountains within 300 km.
        assertEquals("泰山", firstRowName(list));
        // A row is a card: the picture on the left, the name, level and tags beside it, one under another.
        View row = list.getChildAt(0);
        View name = row.findViewById(R.id.tv_name);
        View level = row.findViewById(R.id.ll_level);
        View tags = row.findViewById(R.id.tv_tags);
        assertTrue("the name beside the picture", box(name).left >= box(row.findViewById(R.id.iv_poi)).right);
        assertTrue("level and tags under the name", box(level).left == box(name).left && box(tags).left == box(name).left
                && level.getTop() > 0 && tags.getTop() > level.getTop() && level.getHeight() > 0);

        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent detail = Shadows.shadowOf(support.app).getNextStartedActivity();
        assertEquals(HikingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("scenicId"));
    }

    @Test
    public void withoutNearbyPoisListsTheNationwideHotAreas() {
        // No POIs near the user: the page offers and preselects "全国热门", so that list is loaded.
        mapHasLoadedHikingAreas(false, new DTOLocationInfo(36.20, 117.08, "泰安", 10f, null));

        Activity activity = Robolectric.buildActivity(HikingAreaListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        HostAppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);

        String screen = HostAppTestSupport.screen(activity);
        assertTrue(screen, screen.contains("|全国热门景区|"));
    }

    @Test
    public void withoutLocationShowsTheErrorView() {
        mapHasLoadedHikingAreas(true, null);

        Activity activity = Robolectric.buildActivity(HikingAreaListActivity.class).setup().get();

        assertEquals("error block with retry", View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals("no loading left", View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    /** The map has loaded every hiking area, found POIs near the user or none, and located the user (as its layer does). */
    private static void mapHasLoadedHikingAreas(boolean havePois, DTOLocationInfo location) {
        WeatherMapManager manager = WeatherMapManager.getInstance();
        manager.setHikingAreas(RequestApiFactory.getRequestApi().getHikingAll().blockingFirst());
        manager.setHavePois(havePois);
        manager.setCurrentLocation(location);
    }

    private static String firstRowName(RecyclerView list) {
        View row = list.getChildAt(0);
        return ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }
}
