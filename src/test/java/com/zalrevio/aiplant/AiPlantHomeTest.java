package com.zalrevio.aiplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.appstart.RouteTableRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * I1 and I2: the home, opened by its route, lists the user's plants under tabs; a plant's card
 * pages to its detail, which shows the diagnosing overlay until the server's diagnosis is done and
 * then its growth stages and care plans.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPlantHomeTest {

    private AiPlantTestSupport support;

    @Before
    public void setUp() {
        support = new AiPlantTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    @Test
    public void homeListsPlantsAndPagesToTheDiagnosedDetail() throws Exception {
        // The route tables are in before anything starts the router, as in the app's start.
        RouteTableRegistry.register();
        ARouter.init(support.app);
        int plantId = support.createPlant(11, "绿萝", "室内")[0];
        ARouter.getInstance().build("/aiplant/activity/home").navigation();
        Intent route = shadowOf(support.app).getNextStartedActivity();
        AiPlantHomeActivity activity = Robolectric.buildActivity(AiPlantHomeActivity.class, route).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.rv_plant_tab);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(tabs).contains("绿萝"));
        assertTrue(AiPlantTestSupport.joined(tabs).startsWith("全部"));

        ViewPager pager = activity.findViewById(R.id.vp_plant);
        RecyclerView grid = activity.findViewById(R.id.rv_plant_list);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(grid).contains("绿萝"));
        View card = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AiPlantTestSupport.joined(grid.getChildAt(i)).contains("绿萝")) {
                card = grid.getChildAt(i).findViewById(R.id.vg_item);
            }
        }
        card.performClick();
        AiPlantTestSupport.waitUntil(() -> pager.getCurrentItem() > 0);

        View page = activity.getWindow().getDecorView();
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(page).contains("缓苗期"));
        String screen = AiPlantTestSupport.joined(page);
        assertTrue(screen, screen.contains("浇水"));
        assertEquals(plantId, activityPlantOnPage(activity, pager.getCurrentItem()));
    }

    private static int activityPlantOnPage(AiPlantHomeActivity activity, int position) {
        RecyclerView tabs = activity.findViewById(R.id.rv_plant_tab);
        com.zalrevio.aiplant.ui.home.adapter.AiPlantHomeTabAdapter adapter =
                (com.zalrevio.aiplant.ui.home.adapter.AiPlantHomeTabAdapter) tabs.getAdapter();
        return adapter.getData().get(position).getPlantId();
    }
}
