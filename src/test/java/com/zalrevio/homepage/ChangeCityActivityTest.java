/*
 * Opens ChangeCityActivity under Robolectric over cities added through HomeTestSupport and checks
 * the list against AreaModel's singleton state. The tests cover how rows are ordered, deleting a
 * city through edit mode and its confirmation dialog, dragging a row while keeping the selection,
 * and tapping a row to select it and close. AreaModel outlives each test, so setUp makes a new
 * helper and tearDown resets shared state before the next test.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.talrelin.locate.helper.LocationMatcher;
import com.zalrevio.R;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * City management lists the added cities; a city is deleted from edit mode, and a tap selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    private HomeTestSupport support;

    @Before
    public void setUp() {
        support = new HomeTestSupport();
    }

    @After
    public void tearDown() {
        HomeTestSupport.reset();
    }

    /**
     * A RecyclerView makes no rows until it is measured and laid out. measure(0, 0) passes two
     * unspecified specs and layout gives a 1080 by 1920 box, so getChildAt finds rows. Call this
     * again after anything that changes the list, since rows are rebound only on layout.
     */
    private RecyclerView cities(ChangeCityActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_cities);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void deleteInEditModeRemovesTheCity() {
        support.addCity("北京");
        support.addCity("上海");
        ActivityController<ChangeCityActivity> controller = Robolectric.buildActivity(ChangeCityActivity.class).setup();
        ChangeCityActivity activity = controller.get();
        RecyclerView list = cities(activity);
        assertEquals(2, list.getAdapter().getItemCount());

        // Edit mode is what shows each row's delete control, which is why the list is laid out
        // again before touching it.
        activity.findViewById(R.id.tv_edit).performClick();
        list = cities(activity);
        // Added cities go first, so 上海 is on top.
        TextView firstName = list.getChildAt(0).findViewById(R.id.tv_city_name);
        // The row shows the full name the area carries, so 上海 reads 上海市.
        assertEquals("上海市", firstName.getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_city_delete).performClick();
        // Deleting asks first, and the positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted after the confirmation, so the model and the
        // adapter both drop to one.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, AreaModel.getInstance().getAreas().size());
        assertEquals(1, cities(activity).getAdapter().getItemCount());
    }

    @Test
    public void dragKeepsTheSelectedCitySelected() throws ReflectiveOperationException {
        support.addCity("成都");
        support.addCity("杭州");
        support.addCity("北京");
        // Selects the area at position 1, the second row, which the drag below moves to the top.
        AreaModel.getInstance().setPosition(1);
        DBMenuArea selected = AreaModel.getInstance().getSelectedArea();
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        activity.findViewById(R.id.tv_edit).performClick();
        RecyclerView list = cities(activity);
        // The row's drag, as ItemTouchHelper reports it: moved over the row above, then dropped.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // onMove returns true when the callback accepts moving row 1 over row 0. clearView is what
        // ItemTouchHelper calls when a drag ends, so it plays the drop.
        assertTrue(drag.onMove(list, row, list.findViewHolderForAdapterPosition(0)));
        drag.clearView(list, row);

        // Compared by area flag: the selected city must now be first in the model and must still
        // be the selected one after the reorder.
        assertEquals(selected.getAreaFlag(), AreaModel.getInstance().getAreas().get(0).getAreaFlag());
        assertEquals(selected.getAreaFlag(), AreaModel.getInstance().getSelectedArea().getAreaFlag());
    }

    /** A city added after locating follows the located city, which stays first and marked. */
    @Test
    public void aCityAddedAfterLocatingFollowsTheLocatedCity() {
        support.addCity("南京");
        // A located city, built from a LocationMatcher result for a province, city, district and
        // coordinates, is added between the two picked cities.
        AreaModel.getInstance().addArea(support.app, new DBMenuArea(LocationMatcher.matchLocation("广东省", "深圳市",
                "福田区", null, null, 22.54, 114.05, null, null, false).first));
        support.addCity("苏州");
        RecyclerView list = cities(Robolectric.buildActivity(ChangeCityActivity.class).setup().get());

        TextView first = list.getChildAt(0).findViewById(R.id.tv_city_tag);
        assertEquals("定位", first.getText().toString());
        assertEquals("苏州市", ((TextView) list.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString());
    }

    @Test
    public void tapSelectsTheCityAndCloses() {
        DBMenuArea beijing = support.addCity("北京");
        support.addCity("上海");
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        // Child 1 is 北京, since the later 上海 sits on top; tapping it selects 北京 and finishes the
        // activity.
        cities(activity).getChildAt(1).performClick();

        assertEquals(beijing.getAreaFlag(), AreaModel.getInstance().getSelectedArea().getAreaFlag());
        assertTrue(activity.isFinishing());
    }
}
