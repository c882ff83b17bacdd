package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.WeatherPageSupport.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The red leaf list shows every spot; a tap opens its detail, which loads the spot's stage
 * and best season; a flower detail loads by its map type.
 */
@RunWith(RobolectricTestRunner.class)
public class SeasonalSpotsTest {

    /**
     * Each test gets a new instance, which sets the server URL and route tables before any
     * activity is built.
     */
    private HostAppTestSupport support;

    @Before
    public void setUp() {
        support = new HostAppTestSupport();
    }

    @After
    public void tearDown() {
        // Clears the server URL property so the next test starts without it.
        support.close();
    }

    @Test
    public void redLeafListOpensTheSpotDetail() {
        // The intent is only recorded, not launched, so the test can start the detail page itself
        // with the same extras.
        Intent detailIntent = openFirstRedLeafSpot();
        assertEquals(RedLeafDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        RedLeafDetailActivity detail = Robolectric.buildActivity(RedLeafDetailActivity.class, detailIntent).setup().get();
        // The best-season label appears once the spot's data has loaded, so later checks see the
        // loaded page.
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(detail).contains("最佳观赏期："));
        // The page shows the spot name that the list passed in the "poiName" extra.
        assertTrue(HostAppTestSupport.screen(detail).contains(detailIntent.getStringExtra("poiName")));
    }

    /**
     * The spot page has a title bar (a 48dp back button, the name in the middle of the screen),
     * then the picture across the page within 12dp margins and under it the card of the spot's
     * lines, 16dp inside it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSpotDetailIsATitleBarOverItsPictureAndCard() {
        RedLeafDetailActivity detail = Robolectric.buildActivity(RedLeafDetailActivity.class, openFirstRedLeafSpot()).setup().get();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(detail).contains("最佳观赏期："));
        View back = detail.findViewById(R.id.back_view);
        View title = detail.findViewById(R.id.title_text);
        View image = detail.findViewById(R.id.image_view);
        View bestTime = detail.findViewById(R.id.best_time_text);
        // 48dp back button times 2 gives 96px.
        assertEquals(96, back.getWidth());
        // The title's centre is at 180dp, the middle of the 360dp screen, which is 360px.
        assertEquals(360, box(title).centerX());
        assertEquals(24, box(image).left);
        // 360dp minus two 12dp margins is 336dp, which is 672px.
        assertEquals(672, image.getWidth());
        // 12dp page margin plus 16dp card padding is 28dp, which is 56px.
        assertEquals(56, box(bestTime).left);
        // Top to bottom, the order is back bar, then picture, then the best-season line.
        assertTrue(box(bestTime).top > box(image).bottom && box(image).top >= box(back).bottom);
    }

    /**
     * The spot list has the same title bar (48dp back button, the page's name in the middle) over
     * its rows on a white card 12dp inside the page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSpotListIsATitleBarOverItsCard() {
        RedLeafListActivity list = Robolectric.buildActivity(RedLeafListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        // Rows are added only after the list data loads, so the positions are checked after that.
        HostAppTestSupport.waitUntil(() -> rows.getChildCount() > 0);
        View back = list.findViewById(R.id.back_view);
        View title = list.findViewById(R.id.title_text);
        assertEquals(96, back.getWidth());
        assertEquals(360, box(title).centerX());
        assertEquals(24, box(rows).left);
        // The card is at least 12dp (24px) below the back bar and has its own background.
        assertTrue(rows.getBackground() != null && box(rows).top >= box(back).bottom + 24);
    }

    private Intent openFirstRedLeafSpot() {
        RedLeafListActivity list = Robolectric.buildActivity(RedLeafListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.list_view);
        // The adapter fills in after the server responds, so the test waits for items before
        // laying out the list.
        HostAppTestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() > 0);
        recycler.measure(0, 0);
        // The list is measured and laid out at 1080 by 1920 px so that a view holder exists for
        // position 0.
        recycler.layout(0, 0, 1080, 1920);
        // The list must include the expected spot, and on failure the message shows everything on
        // the screen.
        assertTrue(HostAppTestSupport.screen(list), HostAppTestSupport.screen(list).contains("香山"));

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits until the row's click has started the next activity, then returns its intent.
        return support.nextStarted();
    }

    @Test
    public void flowerDetailLoadsByType() {
        // Id "200" with the sakura type is a spot the server knows.
        Intent intent = new Intent(support.app, FlowersDetailActivity.class)
                .putExtra("id", "200").putExtra("name", "武汉大学").putExtra("type", FlowersDetailActivity.TYPE_SAKURA);
        FlowersDetailActivity detail = Robolectric.buildActivity(FlowersDetailActivity.class, intent).setup().get();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(detail).contains("地址："));

        Intent unknown = new Intent(support.app, FlowersDetailActivity.class)
                .putExtra("id", "999").putExtra("type", FlowersDetailActivity.TYPE_OILSEED);
        FlowersDetailActivity missing = Robolectric.buildActivity(FlowersDetailActivity.class, unknown).setup().get();
        // Waits until the loading text goes away, so the check below looks at the finished page.
        HostAppTestSupport.waitUntil(() -> !HostAppTestSupport.screen(missing).contains("加载中…"));
        // An unknown id with the oilseed type finishes loading without showing an address.
        assertFalse(HostAppTestSupport.screen(missing).contains("地址："));
    }
}
