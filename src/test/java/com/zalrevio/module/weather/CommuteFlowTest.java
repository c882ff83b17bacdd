package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.WeatherPageSupport.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.commute.CommuteEntryActivity;
import com.zalrevio.module.weather.commute.address.CommuteAddressActivity;
import com.zalrevio.module.weather.commute.detail.CommuteDetailActivity;
import com.zalrevio.module.weather.commute.model.CommuteDayOption;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.setting.CommuteInitialSetupActivity;
import com.zalrevio.module.weather.commute.setting.CommuteManageActivity;
import com.zalrevio.module.weather.commute.setting.CommuteRoutePickActivity;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The first setup plans both trips for the chosen mode, saves them and opens the detail,
 * which shows the journey's weather. The settings page saves the commute days picked in its
 * day dialog (a custom choice needs one day at least), the route picked for a trip and a place
 * found by the address picker's search (the device geocoder answers it) or, with location allowed,
 * on its map around the fix.
 */
@RunWith(RobolectricTestRunner.class)
public class CommuteFlowTest {

    private HostAppTestSupport support;

    @Before
    public void setUp() {
        support = new HostAppTestSupport();
        PrivacyStateManager.agree();
    }

    @After
    public void tearDown() {
        support.close();
    }

    @Test
    public void setupSavesTheTripsAndOpensTheDetail() {
        DTOCommuteSettings known = new DTOCommuteSettings();
        known.setHomePosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("家", "", 39.99, 116.31, "北京", false)));
        known.setJobPosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("公司", "", 39.91, 116.40, "北京", false)));
        CommuteInitialSetupActivity setup = Robolectric.buildActivity(CommuteInitialSetupActivity.class,
                CommuteInitialSetupActivity.createIntentFromSettings(support.app, known)).setup().get();
        assertEquals("确定", ((android.widget.TextView) setup.findViewById(R.id.tv_confirm)).getText().toString());
        setup.findViewById(R.id.mode_walk).performClick();
        setup.findViewById(R.id.tv_confirm).performClick();

        Intent detailIntent = support.nextStarted();
        assertEquals(CommuteDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DTOCommuteSettings saved = RequestApiFactory.getRequestApi().getCommuteConfig().blockingFirst();
        assertEquals(TravelMode.WALK.toProtocol(), saved.getGoToWork().getCommuteType());
        assertEquals("18:00", saved.getGetOffWork().getTime());

        CommuteDetailActivity detail = Robolectric.buildActivity(CommuteDetailActivity.class, detailIntent).setup().get();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(detail).contains("|步行约"));
        String screen = HostAppTestSupport.screen(detail);
        // The detail shows the coming trip: to work (08:00 from home) or home (18:00 from work).
        assertTrue(screen, (screen.contains("|出发|08:00|家|") || screen.contains("|出发|18:00|公司|")) && screen.contains("|到达|"));
        // The scroll guide is due a second after the result: it scrolls the detail's content rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.sv_content)).getChildCount());
        // The mode tag lays its icon and label in a row within its 30dp; 管理 stands apart from the back icon.
        View label = detail.findViewById(R.id.tv_mode_label);
        View icon = detail.findViewById(R.id.iv_mode_icon);
        assertTrue(label.getLeft() >= icon.getRight() && label.getBottom() <= ((View) label.getParent()).getHeight());
        assertTrue(detail.findViewById(R.id.manage).getLeft() > detail.findViewById(R.id.back).getRight());
    }

    /**
     * From the entry, each timeline step is a row; its weather lies in its coloured pill and its connector has a height;
     * the map's place bubbles are rows too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailTimelineStepsAreRows() {
        saveTransitCommute();
        Intent entry = new Intent(support.app, CommuteEntryActivity.class).putExtra("journeyType", 1);
        Robolectric.buildActivity(CommuteEntryActivity.class, entry).setup();
        CommuteDetailActivity detail = Robolectric.buildActivity(CommuteDetailActivity.class, support.nextStarted()).setup().get();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(detail).contains("|到达|"));
        View step = ((ViewGroup) detail.findViewById(R.id.timeline)).getChildAt(0);
        ViewGroup pill = step.findViewById(R.id.ll_step_info);
        assertTrue(pill.indexOfChild(step.findViewById(R.id.iv_step_weather)) >= 0 && pill.indexOfChild(step.findViewById(R.id.tv_step_weather)) >= 0);
        assertTrue(step.findViewById(R.id.v_step_line).getHeight() > 0 && apart(step.findViewById(R.id.iv_step_dot), step.findViewById(R.id.tv_step_title)));
        // The map's place bubbles are rows (kind icon, name over time, weather, temperature), not a column.
        HostAppTestSupport.waitUntil(() -> !mapBubbles(detail).isEmpty());
        for (android.graphics.Bitmap bubble : mapBubbles(detail)) {
            assertTrue(bubble.getWidth() + "x" + bubble.getHeight(), bubble.getWidth() > bubble.getHeight());
        }
    }

    /** The bubbles over the places of the detail's map (the markers the map lays above its points and weather previews). */
    private static List<android.graphics.Bitmap> mapBubbles(Activity detail) {
        TextureMapView map = (TextureMapView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.fl_map)).getChildAt(0)).getChildAt(0);
        List<android.graphics.Bitmap> bubbles = new java.util.ArrayList<>();
        for (com.tencent.tencentmap.mapsdk.maps.model.Marker marker : map.getMap().getMapScreenMarkers()) {
            if (marker.getZIndex() >= 30f) {
                bubbles.add(marker.getIcon().getBitmap());
            }
        }
        return bubbles;
    }

    /** Saved settings: transit both ways on workdays. */
    private static void saveTransitCommute() {
        DTOCommuteSettings settings = new DTOCommuteSettings();
        settings.setHomePosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("家", "", 39.99, 116.31, "北京", false)));
        settings.setJobPosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("公司", "", 39.91, 116.40, "北京", false)));
        settings.setGoToWork(CommuteSettingHelper.buildCommute(TravelMode.TRANSIT, 8 * 60, RouteProvider.AMAP, null));
        settings.setGetOffWork(CommuteSettingHelper.buildCommute(TravelMode.TRANSIT, 18 * 60, RouteProvider.AMAP, null));
        settings.setDateInfo(CommuteSettingHelper.buildDateInfo(CommuteDayOption.WORKDAY, 0));
        RequestApiFactory.getRequestApi().setCommuteConfig(settings).blockingFirst();
    }

    /** The manage page over saved settings: transit both ways on workdays. */
    private static CommuteManageActivity openManage() {
        saveTransitCommute();
        CommuteManageActivity manage = Robolectric.buildActivity(CommuteManageActivity.class).setup().get();
        HostAppTestSupport.waitUntil(() -> HostAppTestSupport.screen(manage).contains("工作日"));
        return manage;
    }

    /** Both views have a size and neither lies over the other. */
    private static boolean apart(View a, View b) {
        return a.getWidth() > 0 && b.getWidth() > 0 && !Rect.intersects(box(a), box(b));
    }

    /** Hands what the started activity finished with back to the page that started it. */
    private static void returnResult(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        ShadowActivity finished = shadowOf(child);
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started.intent, finished.getResultCode(), finished.getResultIntent());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void addressPickerSavesASearchedPlace() {
        Address found = new Address(Locale.CHINA);
        found.setFeatureName("望京SOHO");
        found.setAddressLine(0, "北京市朝阳区望京街10号");
        found.setLocality("北京");
        found.setLatitude(39.996);
        found.setLongitude(116.481);
        DeviceGeocoder.answers = Collections.singletonList(found);

        CommuteManageActivity manage = openManage();
        manage.findViewById(R.id.home_address_row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
        CommuteAddressActivity picker = Robolectric.buildActivity(CommuteAddressActivity.class, started.intent).setup().get();
        HostAppTestSupport.waitUntil(() -> picker.findViewById(R.id.search_input).isShown());
        assertTrue(apart(picker.findViewById(R.id.tv_title), picker.findViewById(R.id.tv_confirm)));
        ((EditText) picker.findViewById(R.id.search_input)).setText("望京");
        RecyclerView results = picker.findViewById(R.id.place_list);
        HostAppTestSupport.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1000);
        results.getChildAt(0).performClick();
        HostAppTestSupport.waitUntil(() -> picker.findViewById(R.id.tv_confirm).isEnabled());
        picker.findViewById(R.id.tv_confirm).performClick();

        returnResult(manage, started, picker);
        HostAppTestSupport.waitUntil(() -> "望京SOHO".equals(RequestApiFactory.getRequestApi().getCommuteConfig()
                .blockingFirst().getHomePosition().getName()));
    }

    /** With location allowed, the picker shows the map centred on the fix; a place near it is picked. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void addressPickerMapSavesAPlaceNearTheFix() {
        Address near = new Address(Locale.CHINA);
        near.setFeatureName("中关村广场");
        near.setAddressLine(0, "北京市海淀区中关村大街1号");
        near.setAdminArea("北京市");
        near.setLocality("北京市");
        near.setSubLocality("海淀区");
        near.setLatitude(39.981);
        near.setLongitude(116.311);
        DeviceGeocoder.answers = Collections.singletonList(near);
        shadowOf(support.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager service = (LocationManager) support.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(service).setLocationEnabled(true);
        shadowOf(service).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf(service).simulateLocation(fix);

        // The first setup, with only the workplace known yet, asks for the home.
        DTOCommuteSettings known = new DTOCommuteSettings();
        known.setJobPosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("公司", "", 39.91, 116.40, "北京", false)));
        CommuteInitialSetupActivity setup = Robolectric.buildActivity(CommuteInitialSetupActivity.class,
                CommuteInitialSetupActivity.createIntentFromSettings(support.app, known)).setup().get();
        setup.findViewById(R.id.tv_home).performClick();
        ShadowActivity.IntentForResult started = shadowOf(setup).getNextStartedActivityForResult();
        CommuteAddressActivity picker = Robolectric.buildActivity(CommuteAddressActivity.class, started.intent).setup().get();
        RecyclerView places = picker.findViewById(R.id.rv_places);
        HostAppTestSupport.waitUntil(() -> places.getAdapter().getItemCount() > 1);
        TextureMapView map = (TextureMapView) ((ViewGroup) picker.findViewById(R.id.fl_map)).getChildAt(0);
        assertEquals(39.98, map.getMap().getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(116.31, map.getMap().getCameraPosition().target.getLongitude(), 1e-9);
        places.measure(0, 0);
        places.layout(0, 0, 1080, 1000);
        places.getChildAt(1).performClick();
        HostAppTestSupport.waitUntil(() -> picker.findViewById(R.id.tv_confirm).isEnabled());
        picker.findViewById(R.id.tv_confirm).performClick();

        HostAppTestSupport.waitUntil(picker::isFinishing);
        returnResult(setup, started, picker);
        setup.findViewById(R.id.tv_confirm).performClick();
        HostAppTestSupport.waitUntil(() -> "中关村广场".equals(RequestApiFactory.getRequestApi().getCommuteConfig()
                .blockingFirst().getHomePosition().getName()));
    }

    @Test
    public void routePickSavesTheChosenScheme() {
        CommuteManageActivity manage = openManage();
        manage.findViewById(R.id.go_to_work_mode_row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
        CommuteRoutePickActivity pick = Robolectric.buildActivity(CommuteRoutePickActivity.class, started.intent).setup().get();
        // A tab tap is ignored while the first mode's routes are still being planned.
        HostAppTestSupport.waitUntil(() -> {
            pick.findViewById(R.id.walk_tab).performClick();
            return pick.findViewById(R.id.walk_tab).isSelected();
        });
        // Confirm takes a route once the walking routes are planned (or cached).
        HostAppTestSupport.waitUntil(() -> {
            pick.findViewById(R.id.tv_confirm).performClick();
            return pick.isFinishing();
        });
        // 取消, the title and 确定 stand apart over the modes, and the walking routes show as cards.
        assertTrue(apart(pick.findViewById(R.id.tv_cancel), pick.findViewById(R.id.tv_subtitle))
                && apart(pick.findViewById(R.id.tv_subtitle), pick.findViewById(R.id.tv_confirm))
                && apart(pick.findViewById(R.id.tv_confirm), pick.findViewById(R.id.walk_tab)));
        assertTrue(((ViewGroup) pick.findViewById(R.id.ll_schemes)).getChildAt(0).getWidth() > 0);

        returnResult(manage, started, pick);
        HostAppTestSupport.waitUntil(() -> RequestApiFactory.getRequestApi().getCommuteConfig().blockingFirst()
                .getGoToWork().getCommuteType() == TravelMode.WALK.toProtocol());
    }

    @Test
    public void manageSavesCustomDays() {
        CommuteManageActivity manage = openManage();
        // Each row names what it holds: the two times and the two modes can be told apart.
        assertTrue(HostAppTestSupport.screen(manage).contains("|上班出发时间|08:00|上班出行方式|公共交通|"));
        manage.findViewById(R.id.day_option_row).performClick();
        HostAppTestSupport.waitUntil(() -> manage.getSupportFragmentManager().findFragmentByTag("commute_day_option") != null);
        View dialog = ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("commute_day_option")).requireView();
        dialog.findViewById(R.id.ll_option_custom).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("至少选择一天", ShadowToast.getTextOfLatestToast());

        RecyclerView days = dialog.findViewById(R.id.rv_custom_days);
        days.measure(0, 0);
        days.layout(0, 0, 1080, 200);
        days.getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The first cell is Sunday: the custom days go out as weeks [7].
        HostAppTestSupport.waitUntil(() -> RequestApiFactory.getRequestApi().getCommuteConfig().blockingFirst()
                .getDateInfo().getDateType() == CommuteDayOption.CUSTOM.toProtocol());
        assertEquals(Arrays.asList(7), RequestApiFactory.getRequestApi().getCommuteConfig().blockingFirst().getDateInfo().getWeeks());
    }

    /** The day sheet: 取消, title and 确定 in a row over the three choices as cards; 自定义 opens the weekdays side by side. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void daySheetShowsItsChoicesAndWeekdaysInRows() {
        CommuteManageActivity manage = openManage();
        manage.findViewById(R.id.day_option_row).performClick();
        HostAppTestSupport.waitUntil(() -> manage.getSupportFragmentManager().findFragmentByTag("commute_day_option") != null);
        View dialog = ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("commute_day_option")).requireView();
        dialog.findViewById(R.id.ll_option_custom).performClick();
        RecyclerView days = dialog.findViewById(R.id.rv_custom_days);
        HostAppTestSupport.waitUntil(() -> days.getChildCount() == 7 && !days.isLayoutRequested());
        assertTrue(apart(dialog.findViewById(R.id.tv_cancel), dialog.findViewById(R.id.tv_title))
                && apart(dialog.findViewById(R.id.tv_title), dialog.findViewById(R.id.tv_confirm))
                && dialog.findViewById(R.id.tv_cancel).getTop() == dialog.findViewById(R.id.tv_confirm).getTop());
        assertTrue(dialog.findViewById(R.id.ll_option_daily).getHeight() > 0 && dialog.findViewById(R.id.ll_option_workday).getHeight() > 0
                && apart(dialog.findViewById(R.id.ll_option_daily), dialog.findViewById(R.id.ll_option_custom))
                && apart(dialog.findViewById(R.id.ll_option_custom), days) && apart(days, dialog.findViewById(R.id.ll_option_workday)));
        for (int i = 1; i < 7; i++) {
            assertTrue("weekday " + i, days.getChildAt(i).getLeft() > days.getChildAt(i - 1).getRight()
                    && days.getChildAt(i).getTop() == days.getChildAt(0).getTop());
        }
    }

    /** The device's geocoder: it knows the places the test gives it, by name and around a point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> answers = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answers;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return answers;
        }
    }
}
