/*
 * Each test gets a fresh HostAppTestSupport and closes it afterwards. entryTarget opens the
 * commute entry with a journey type and reports which page the entry started. The test saves a
 * complete commute through the request API between two entry openings, so the second opening sees
 * that saved state.
 */
package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.commute.CommuteEntryActivity;
import com.zalrevio.module.weather.commute.detail.CommuteDetailActivity;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.setting.CommuteInitialSetupActivity;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The commute entry opens the first setup while the user has no commute, and the detail of
 * the asked journey once home, work and both trips are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CommuteEntryTest {

    /**
     * Created anew for each test, so the saved commute settings do not carry over.
     */
    private HostAppTestSupport support;

    @Before
    public void setUp() {
        support = new HostAppTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * The entry only routes elsewhere, so after setup the test just reads the class of the page it
     * started.
     */
    private String entryTarget(int journeyType) {
        Intent intent = new Intent(support.app, CommuteEntryActivity.class).putExtra("journeyType", journeyType);
        Robolectric.buildActivity(CommuteEntryActivity.class, intent).setup();
        return support.nextStarted().getComponent().getClassName();
    }

    @Test
    public void choosesSetupThenDetail() {
        // With no saved commute, the entry goes to the first setup page.
        assertEquals(CommuteInitialSetupActivity.class.getName(), entryTarget(1));

        DTOCommuteSettings settings = new DTOCommuteSettings();
        settings.setHomePosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("家", "", 39.99, 116.31, "北京", false)));
        settings.setJobPosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("公司", "", 39.91, 116.40, "北京", false)));
        // Times are minutes after midnight: 8 * 60 = 480 is 08:00, and 18 * 60 = 1080 is 18:00.
        settings.setGoToWork(CommuteSettingHelper.buildCommute(TravelMode.TRANSIT, 8 * 60, RouteProvider.AMAP, null));
        settings.setGetOffWork(CommuteSettingHelper.buildCommute(TravelMode.TRANSIT, 18 * 60, RouteProvider.AMAP, null));
        // blockingFirst waits for the save to finish, so the next entry opening sees the settings.
        RequestApiFactory.getRequestApi().setCommuteConfig(settings).blockingFirst();

        // Once home, work and both trips are saved, the entry opens the detail page for journey
        // type 2.
        assertEquals(CommuteDetailActivity.class.getName(), entryTarget(2));
    }
}
