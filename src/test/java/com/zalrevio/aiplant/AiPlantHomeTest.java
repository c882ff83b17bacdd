/*
 * Drives the AI-plant home screen under Robolectric against the server that AiPlantTestSupport
 * points the app at. Each test creates plants through the repository and builds
 * AiPlantHomeActivity, either from its route, directly, or by handing it the scene page's intent.
 * It then idles the main looper with waitUntil until the tab list, the grid or the pager shows the
 * expected state. activityPlantOnPage reads the plant id at a pager position from the tab
 * adapter's data at that same index. That is how the tests check which plant a page holds. setUp
 * gives each test a fresh AiPlantTestSupport, and tearDown closes it so the process-wide holders
 * are cleared between tests.
 */
package com.zalrevio.aiplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.utils.JsonUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecogInfo;
import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.aiplant.ui.scene.AiPlantSceneActivity;
import com.zalrevio.appstart.RouteTableRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home, opened by its route, lists the user's plants under tabs; a plant's card
 * pages to its detail, which shows the diagnosing overlay until the server's diagnosis is done and
 * then its growth stages and care plans.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPlantHomeTest {

    /**
     * Rebuilt before each test. Its constructor sets the API base URL property and the app context
     * holder, so it must exist before any activity or repository call.
     */
    private AiPlantTestSupport support;

    @Before
    public void setUp() {
        support = new AiPlantTestSupport();
    }

    @After
    public void tearDown() {
        // Closing waits for weather-page workers, then clears the static holders and the user-area
        // database, so the next test starts from nothing of this one.
        support.close();
    }

    @Test
    public void homeListsPlantsAndPagesToTheDiagnosedDetail() throws Exception {
        // The route tables are in before anything starts the router, as in the app's start.
        RouteTableRegistry.register();
        // ARouter needs init with the application before any build(...).navigation() call can
        // resolve a path.
        ARouter.init(support.app);
        // createPlant answers {plantId, diagnosisId}. Index 0 is the plant id, which the page
        // opened by this plant's card must later match.
        int plantId = support.createPlant(11, "绿萝", "室内")[0];
        // Navigating without a context starts the page from the application. Robolectric records
        // that start instead of running it, so the next line takes the recorded intent and builds
        // the home from it.
        ARouter.getInstance().build("/aiplant/activity/home").navigation();
        Intent route = shadowOf(support.app).getNextStartedActivity();
        // setup runs create, start, resume and makes the views visible, so texts() sees them.
        AiPlantHomeActivity activity = Robolectric.buildActivity(AiPlantHomeActivity.class, route).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.rv_plant_tab);
        // The tabs fill in after the server answers. Waiting on the plant's name in the visible
        // texts avoids asserting against an empty list.
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(tabs).contains("绿萝"));
        // joined keeps view order with "|" between texts, so startsWith checks that "全部" is the
        // first tab.
        assertTrue(AiPlantTestSupport.joined(tabs).startsWith("全部"));

        ViewPager pager = activity.findViewById(R.id.vp_plant);
        RecyclerView grid = activity.findViewById(R.id.rv_plant_list);
        // rv_plant_list is the grid on the pager's first page, which lists the plants as cards.
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(grid).contains("绿萝"));
        View card = null;
        // Each bound child of the grid is scanned. Its vg_item (the clickable card) is kept when
        // the child's texts contain the plant name, so the last matching child wins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AiPlantTestSupport.joined(grid.getChildAt(i)).contains("绿萝")) {
                card = grid.getChildAt(i).findViewById(R.id.vg_item);
            }
        }
        card.performClick();
        // The card click is expected to move the pager off page 0 onto that plant's detail page.
        AiPlantTestSupport.waitUntil(() -> pager.getCurrentItem() > 0);

        View page = activity.getWindow().getDecorView();
        // The whole window is searched because the stage name "缓苗期" only appears once the
        // diagnosing overlay gives way to the diagnosed stages.
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(page).contains("缓苗期"));
        String screen = AiPlantTestSupport.joined(page);
        // Passing the screen text as the message makes a failure print everything that was
        // visible.
        assertTrue(screen, screen.contains("浇水"));
        assertEquals(plantId, activityPlantOnPage(activity, pager.getCurrentItem()));
        // The diagnosis panel: 设置 at the end of its title row, the first stage's name beside the
        // timeline column, its dates under its dot.
        View detail = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        // box uses window coordinates, so views from different parents in the detail panel can be
        // compared directly.
        Rect setting = box(detail.findViewById(R.id.tv_plant_setting)), name = box(detail.findViewById(R.id.tv_stage_name));
        Rect dot = box(detail.findViewById(R.id.iv_icon)), date = box(detail.findViewById(R.id.tv_date));
        // A height above zero shows that 设置 was laid out. It must end right of the stage name
        // without overlapping it.
        assertTrue(setting + " " + name, setting.height() > 0 && setting.right > name.right && !Rect.intersects(setting, name));
        // The date sits under the dot, and their centers may differ by 1 pixel because
        // Rect.centerX uses integer division. The name starts right of the dot's column.
        assertTrue(dot + " " + date + " " + name, date.top >= dot.bottom && Math.abs(date.centerX() - dot.centerX()) <= 1
                && name.left >= dot.right && date.height() > 0);
    }

    /**
     * Turns a view's window position and size into a Rect. For example, a view at (10, 200) that
     * is 40 wide and 20 high gives Rect(10, 200, 50, 220).
     */
    private static Rect box(View view) {
        int[] at = new int[2];
        // getLocationInWindow fills at[0] with x and at[1] with y.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * A plant deleted from its settings (opened on its detail in the home's pager) drops out of
     * the home, which stays open on "全部" with the plants that remain.
     */
    @Test
    public void aDeletedPlantLeavesTheHomeOpenWithTheOthers() throws Exception {
        RouteTableRegistry.register();
        ARouter.init(support.app);
        support.createPlant(12, "绿萝", "室内");
        // Only this plant's id is kept. It is the one deleted, while 绿萝 must remain.
        int deleted = support.createPlant(13, "吊兰", "阳台")[0];
        AiPlantHomeActivity activity = Robolectric.buildActivity(AiPlantHomeActivity.class).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.rv_plant_tab);
        ViewPager pager = activity.findViewById(R.id.vp_plant);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(tabs).contains("吊兰"));
        // Page 2 is picked without asserting what it holds. The next wait confirms, through the
        // tab data, that the plant there is the one to delete.
        pager.setCurrentItem(2, false);
        AiPlantTestSupport.waitUntil(() -> activityPlantOnPage(activity, pager.getCurrentItem()) == deleted);

        Fragment detail = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The settings icon starts the settings page for a result. Robolectric records that start,
        // and the next line takes its intent so the result can be paired with it.
        detail.getView().findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        DTOAiPlantDeleteRequest delete = new DTOAiPlantDeleteRequest();
        delete.setPlantId(deleted);
        // The settings activity is never built, so the deletion is sent through the repository
        // here. blockingFirst returns only after the server answers, before the home hears the
        // result.
        new AiPlantRepository().removePlant(delete).blockingFirst();
        // The result carries "extraResultAction" = 2 as the settings page's outcome. The home must
        // react by dropping the plant.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("extraResultAction", 2));

        AiPlantTestSupport.waitUntil(() -> !AiPlantTestSupport.joined(tabs).contains("吊兰"));
        // The home stays open even though the page it showed is gone.
        assertFalse(activity.isFinishing());
        // After the plant leaves, the pager is back on the first page.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView grid = activity.findViewById(R.id.rv_plant_list);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(grid).contains("绿萝"));
        assertFalse(AiPlantTestSupport.joined(grid).contains("吊兰"));
    }

    /**
     * A third plant, archived on the scene page while the home is open, comes to the home with the
     * scene page's intent: the home rebuilds its pages and pages to the new plant's detail (the
     * pages made before the jump are destroyed in the same turn).
     */
    @Test
    public void aThirdPlantFromTheScenePagePagesTheOpenHomeToIt() throws Exception {
        RouteTableRegistry.register();
        ARouter.init(support.app);
        int first = support.createPlant(14, "吊兰", "阳台")[0];
        int second = support.createPlant(15, "月季", "阳台")[0];
        // The controller is kept so the home's lifecycle can be driven again when the scene page's
        // intent arrives.
        ActivityController<AiPlantHomeActivity> home = Robolectric.buildActivity(AiPlantHomeActivity.class).setup();
        RecyclerView tabs = home.get().findViewById(R.id.rv_plant_tab);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(tabs).contains("月季"));
        // Pausing and stopping puts the home behind the scene page, so the later restart and
        // resume follow the order Android uses when an activity comes back to the front.
        home.pause().stop();

        // PlantCreateFlow is static, so the draft is reset before this plant's photo URL and name
        // are put in it.
        PlantCreateFlow.reset();
        PlantCreateFlow.getDraft().setUploadedUrl(support.upload(support.photo(16, true)));
        // The recognition info holds only plantName. The scene page archives the plant under that
        // name.
        PlantCreateFlow.getDraft().saveRecogInfo(JsonUtil.fromJson("{\"plantName\":\"文竹\"}", DTOAiPlantRecogInfo.class));
        AiPlantSceneActivity scene = Robolectric.buildActivity(AiPlantSceneActivity.class).setup().get();
        // The confirm button is enabled once the scene page is ready to archive.
        AiPlantTestSupport.waitUntil(() -> scene.findViewById(R.id.btn_confirm).isEnabled());
        scene.findViewById(R.id.btn_confirm).performClick();
        // Confirming archives the plant on the server and finishes the scene page.
        AiPlantTestSupport.waitUntil(scene::isFinishing);
        Intent toHome = shadowOf(scene).getNextStartedActivity();
        // newIntent hands the scene page's intent to the existing home instance before it restarts
        // and resumes. The home is not rebuilt.
        home.newIntent(toHome).restart().resume();

        // The new plant's id comes from the intent's "plantId" extra. The fallback 0 would match
        // no plant.
        int plantId = toHome.getIntExtra("plantId", 0);
        ViewPager pager = home.get().findViewById(R.id.vp_plant);
        // An index above 2 means the pager has gone beyond the first page and the two pages at 1
        // and 2. The plant at that index must be the new one.
        AiPlantTestSupport.waitUntil(() -> pager.getCurrentItem() > 2 && activityPlantOnPage(home.get(), pager.getCurrentItem()) == plantId);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(page).contains("缓苗期"));
        assertTrue(AiPlantTestSupport.joined(tabs).contains("文竹"));
        // The stand-in keeps its plants for the other tests of this class, which look for theirs.
        for (int id : new int[]{first, second, plantId}) {
            DTOAiPlantDeleteRequest delete = new DTOAiPlantDeleteRequest();
            delete.setPlantId(id);
            new AiPlantRepository().removePlant(delete).blockingFirst();
        }
    }

    /**
     * A plant the server no longer has when its detail is paged to: the detail's failure panel
     * reads its words (加载失败, 重新加载).
     */
    @Test
    public void aPlantGoneFromTheServerShowsTheLoadFailurePanelInWords() throws Exception {
        // Routes are not registered here. The home is built directly, and only its pager and tabs
        // are used.
        int kept = support.createPlant(17, "吊兰", "阳台")[0];
        int gone = support.createPlant(18, "文竹", "书房")[0];
        AiPlantHomeActivity activity = Robolectric.buildActivity(AiPlantHomeActivity.class).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.rv_plant_tab);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(tabs).contains("文竹"));
        // Deleting after the tabs have loaded leaves the plant in the tab data while the server no
        // longer has it.
        remove(gone);
        ViewPager pager = activity.findViewById(R.id.vp_plant);
        // The last page is taken because the plant was created last. The next assertion checks
        // this through the tab data.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The page's view is null until its fragment has built it, so the wait checks that before
        // looking up the overlay title.
        AiPlantTestSupport.waitUntil(() -> pageView(pager) != null && pageView(pager).findViewById(R.id.tv_overlay_title) != null);
        assertEquals(gone, activityPlantOnPage(activity, pager.getCurrentItem()));
        assertEquals("加载失败", ((TextView) pageView(pager).findViewById(R.id.tv_overlay_title)).getText().toString());
        assertEquals("重新加载", ((TextView) pageView(pager).findViewById(R.id.tv_overlay_primary)).getText().toString());
        // The kept plant is removed too, so later tests do not see it.
        remove(kept);
    }

    /**
     * Asks the adapter for the fragment at the current position and returns its view. Callers
     * check for null, because the view may not exist yet.
     */
    private static View pageView(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static void remove(int plantId) {
        DTOAiPlantDeleteRequest delete = new DTOAiPlantDeleteRequest();
        delete.setPlantId(plantId);
        // blockingFirst waits until the server has answered the deletion.
        new AiPlantRepository().removePlant(delete).blockingFirst();
    }

    /**
     * Relies on the tab list and the pager sharing indexes. Position p in the pager reads the
     * plantId of the tab data's item p.
     */
    private static int activityPlantOnPage(AiPlantHomeActivity activity, int position) {
        RecyclerView tabs = activity.findViewById(R.id.rv_plant_tab);
        com.zalrevio.aiplant.ui.home.adapter.AiPlantHomeTabAdapter adapter =
                (com.zalrevio.aiplant.ui.home.adapter.AiPlantHomeTabAdapter) tabs.getAdapter();
        return adapter.getData().get(position).getPlantId();
    }
}
