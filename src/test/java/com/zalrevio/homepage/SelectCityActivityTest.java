package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.repository.db.model.DBMenuArea;

import com.zalrevio.R;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The city search finds cities of the area database by name; a found city is added on a tap, an
 * unknown name finds none.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    private HomeTestSupport support;

    @Before
    public void setUp() {
        support = new HomeTestSupport();
    }

    @After
    public void tearDown() {
        HomeTestSupport.reset();
    }

    @Test
    public void searchFindsTheCityAndATapAddsIt() {
        support.addCity("北京");
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        assertEquals("添加城市", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        tapFirstFound(activity, "上海");

        assertEquals(2, AreaModel.getInstance().getAreas().size());
        assertTrue(AreaModel.getInstance().getAreas().stream().anyMatch(area -> area.getAreaName().contains("上海")));
    }

    /**
     * On the first run the launch page opens the picker; the first city found there opens
     * the main screen, and the launch page and the picker close, so back does not return to them.
     */
    @Test
    public void theFirstCityOpensTheMainScreenAndClosesTheFirstRunPages() {
        Intent launch = support.app.getPackageManager().getLaunchIntentForPackage(support.app.getPackageName());
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class, launch).setup().get();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class,
                shadowOf(covery).getNextStartedActivity()).setup().get();
        tapFirstFound(picker, "上海");
        ShadowLooper.idleMainLooper();

        assertEquals(NewMainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(covery.isFinishing());
        assertTrue(picker.isFinishing());
    }

    /**
     * A city already in the list, picked again while main shows another, is the one main shows.
     */
    @Test
    public void aListedCityPickedAgainIsShownOnMain() {
        DBMenuArea beijing = support.addCity("北京");
        DBMenuArea shanghai = support.addCity("上海");
        AreaModel.getInstance().selectArea(beijing.getAreaId(), beijing.getAoiId());
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        main.pause().stop();
        tapFirstFound(picker, "上海");
        main.newIntent(shadowOf(picker).getNextStartedActivity()).restart().resume();
        ShadowLooper.idleMainLooper();

        ViewGroup home = (ViewGroup) main.get().getSupportFragmentManager().findFragmentByTag("main").getView();
        int page = ((ViewPager) home.getChildAt(0)).getCurrentItem();
        assertEquals(shanghai.getAreaId(), AreaModel.getInstance().getAreas().get(page).getAreaId());
    }

    /**
     * While the system asks for the location, its explanation lies over the city picker as a
     * card on a dimmed page, not as bare text over the header and search box.
     */
    @Test
    public void locationPermissionIsExplainedOnACardOverThePage() {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        activity.findViewById(R.id.not_open_city_add_location).performClick();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentByTag("location_hint").getView()
                .findViewById(R.id.exact_location_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView title = activity.findViewById(R.id.tv_permission_cover_layer_title);
        assertEquals("定位权限使用说明", title.getText().toString());
        View card = (View) title.getParent().getParent();
        assertNotNull(card.getBackground());
        assertNotNull(((View) card.getParent()).getBackground());
    }

    @Test
    public void unknownNameFindsNone() {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("不存在的城");
        HomeTestSupport.waitUntil(() -> activity.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_search)).getAdapter().getItemCount());
    }

    /** Searches the picker for the name and taps the first city found. */
    private static void tapFirstFound(SelectCityActivity picker, String name) {
        RecyclerView results = picker.findViewById(R.id.recycler_search);
        ((EditText) picker.findViewById(R.id.et_search)).setText(name);
        HomeTestSupport.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
    }
}
