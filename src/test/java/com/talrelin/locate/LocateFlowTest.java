/*
 * Drives LocationManager.startLocate from an activity, using a faked device location service and
 * geocoder, and checks the LocateResult passed to the callback. The Geocoder shadow returns one
 * prepared Haidian address for any coordinates. The LocationManager shadow throws for GPS update
 * requests unless fine location is granted. The success tests grant permissions, start a locate,
 * feed a fix through the shadow, then idle the paused main looper until the result arrives.
 * Success is judged by the area name, the road and the values LocationHelper keeps. Without
 * permission, the run must fail with CODE_NO_PERMISSION and start no activity.
 */
package com.talrelin.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.talrelin.locate.flow.LocateCallback;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.helper.LocationHelper;
import com.talrelin.locate.model.LocateResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A fix from the location service is matched to its area and kept as the last fix. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {LocateFlowTest.AddressBook.class, LocateFlowTest.DeviceLocationService.class})
public class LocateFlowTest {

    /** The system geocoder of the run: it knows one address. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static so that setUp can fill the list that shadow instances, which Robolectric creates
         * itself, return.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // A caller that checks Geocoder.isPresent() is told a geocoder exists and goes on to
            // geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored; each lookup returns the same list.
            return addresses;
        }
    }

    /** The device's location service: GPS updates need the fine location permission. */
    @Implements(android.location.LocationManager.class)
    public static class DeviceLocationService extends ShadowLocationManager {
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance,
                                              LocationListener listener, Looper looper) {
            // Only GPS requests are gated here. Other providers go straight through, which lets
            // the network test succeed with coarse permission alone.
            if (android.location.LocationManager.GPS_PROVIDER.equals(provider)
                    && RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("\"gps\" location provider requires ACCESS_FINE_LOCATION permission.");
            }
            // Allowed requests reach ShadowLocationManager, which keeps the listener so a later
            // simulateLocation can deliver to it.
            super.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private android.location.LocationManager service;
    private LocateResult result;

    @Before
    public void setUp() {
        service = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and the GPS provider are on in every test; the network provider is enabled only
        // in the test that needs it.
        shadowOf(service).setLocationEnabled(true);
        shadowOf(service).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("海淀区");
        address.setThoroughfare("中关村大街");
        address.setAddressLine(0, "北京市海淀区中关村大街1号");
        // Reset in every test, so each geocoder lookup in the run yields this address.
        AddressBook.addresses = Collections.singletonList(address);
    }

    @Test
    public void aFixIsMatchedToItsDistrictAndKept() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        double[] told = new double[2];
        // Keeps the coordinates passed to this listener so the longitude can be checked at the
        // end.
        LocationManager.addLocationListener((latitude, longitude) -> {
            told[0] = latitude;
            told[1] = longitude;
        });
        // start runs before the fix, so its update request is already registered when the fix is
        // simulated.
        start();
        simulateFixInHaidian(android.location.LocationManager.GPS_PROVIDER);
        waitForResult();

        assertTrue(result.toString(), result.isSuccess());
        assertEquals("北京海淀", result.getLocationInfo().getAreaName());
        assertEquals("中关村大街", result.getLocationInfo().getLocationInfo().getRoad());
        // The saved latitude is compared as the text "39.98", so LocationHelper returns it as a
        // string.
        assertEquals("39.98", LocationHelper.getSavedLatitude());
        assertEquals("北京市海淀区中关村大街1号", LocationHelper.getLocationDesc());
        // A delta of 0 demands exactly the longitude of the simulated fix.
        assertEquals(116.31, told[1], 0);
    }

    @Test
    public void anApproximateLocationPermissionLocatesThroughTheNetwork() throws Exception {
        // Only coarse location is granted, so a GPS request would throw in DeviceLocationService.
        // Enabling the network provider gives the locate another route.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(service).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        start();
        simulateFixInHaidian(android.location.LocationManager.NETWORK_PROVIDER);
        waitForResult();

        assertTrue(result.toString(), result.isSuccess());
        assertEquals("北京海淀", result.getLocationInfo().getAreaName());
    }

    @Test
    public void anAutomaticRunWithoutPermissionFailsWithoutAsking() throws Exception {
        // No permission is granted and no fix is simulated; the result must still arrive by
        // itself.
        start();
        waitForResult();
        assertFalse(result.isSuccess());
        assertEquals(LocateResult.CODE_NO_PERMISSION, result.getCode());
        // Null means no activity was started, so the automatic run did not try to ask for
        // permission.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The location service reports a fix in Haidian from the given provider. */
    private void simulateFixInHaidian(String provider) {
        Location fix = new Location(provider);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to the listeners registered for its provider.
        shadowOf(service).simulateLocation(fix);
    }

    private void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback only stores the result in the field that waitForResult polls.
        LocationManager.startLocate(activity, LocationManager.autoLocateRequest(), false, new LocateCallback() {
            @Override
            public void onLocationRequestComplete(LocateResult locateResult) {
                result = locateResult;
            }
        });
    }

    private void waitForResult() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (result == null && System.currentTimeMillis() < deadline) {
            // The looper is idled before sleeping, so queued work runs at once. The loop ends when
            // a result exists or after 30 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A missing result fails with "no result" here, not with a NullPointerException in the
        // assertions that follow.
        assertTrue("no result", result != null);
    }
}
