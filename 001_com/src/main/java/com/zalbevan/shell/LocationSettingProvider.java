/*
 * Supplies ad networks with a location and with the permission gate for locating themselves.
 * Coordinates set through the update methods live in two static volatile fields shared by every
 * caller. The single ILocationSetting reads them on each call, merged with the host's location by
 * current(). When no location is found, the getters return 0 and getType returns 0.
 */
package com.zalbevan.shell;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.setting.IHostSetting;
import com.zalbevan.shell.sdk.setting.ILocationSetting;

/**
 * The location handed to the ad networks: the host's last known location, replaced value by value
 * through updateLatitude/updateLongitude. Networks may locate by themselves only while the app
 * holds a location permission.
 */
public final class LocationSettingProvider {

    /**
     * Null until its update method is called. The setters take primitives, so once set an override
     * is not cleared again.
     */
    private static volatile Double latitude;
    private static volatile Double longitude;

    private static final ILocationSetting SETTING = new ILocationSetting() {
        @Override
        public boolean allowThirdSdkObtainLocation() {
            Context context = CloudSdk.getContext();
            // Either fine or coarse permission is enough; with no context the answer is false.
            return context != null
                    && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }

        @Override
        public double getLatitude() {
            Pair<Double, Double> location = current();
            return location == null ? 0 : location.first;
        }

        @Override
        public double getLongitude() {
            Pair<Double, Double> location = current();
            return location == null ? 0 : location.second;
        }

        @Override
        public int getType() {
            // 1 when some location is known, 0 when none.
            return current() == null ? 0 : 1;
        }
    };

    private LocationSettingProvider() {
    }

    public static ILocationSetting getLocationSetting() {
        return SETTING;
    }

    public static void updateLatitude(double value) {
        latitude = value;
    }

    public static void updateLongitude(double value) {
        longitude = value;
    }

    private static Pair<Double, Double> current() {
        // With both overrides set, the host is not asked.
        if (latitude != null && longitude != null) {
            return new Pair<>(latitude, longitude);
        }
        IHostSetting host = CloudSdk.getHostSetting();
        Pair<Double, Double> location = host == null ? null : host.getLocation();
        // With no host location a single override is dropped too: setting only the latitude, with
        // no host location, gives null.
        if (location == null) {
            return null;
        }
        // Overrides win value by value: latitude 30.5 set and host (31.2, 121.4) give (30.5,
        // 121.4).
        return new Pair<>(latitude != null ? latitude : location.first,
                longitude != null ? longitude : location.second);
    }
}
