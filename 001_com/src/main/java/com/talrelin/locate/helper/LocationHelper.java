/*
 * Persists the last accepted location and the locate config JSON through PrefsHelper, and provides
 * coordinate and location-service checks. The main path is applyLocationResponse: it validates the
 * coordinates, passes them to WlbReporter, saves them as strings with a description through
 * saveLocation, and then adds a LocationRecordHelper record. getLocateConfig reads the same
 * "location_config" key that saveLocateConfig writes or removes.
 */
package com.talrelin.locate.helper;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.JsonUtils;
import com.talrelin.locate.model.LocateConfig;
import com.talrelin.locate.model.LocateResponse;

import java.util.Date;

public class LocationHelper {

    private static final String SP_KEY_USER_COUNT_LAST_RECORD_DATE = "auto_location_user_count";

    /**
     * Returns without writing when either coordinate is empty, so both coordinate keys are always
     * written together. desc is written as given, so a null or empty value replaces the previous
     * description.
     */
    public static void saveLocation(String latitude, String longitude, String desc) {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) return;
        PrefsHelper.getInstance().saveString("location_latitude_key", latitude);
        PrefsHelper.getInstance().saveString("location_longitude_key", longitude);
        PrefsHelper.getInstance().saveString("location_desc_key", desc);
    }

    public static String getLocationDesc() {
        return PrefsHelper.getInstance().getString("location_desc_key", "");
    }

    /**
     * Returns null when nothing has been saved, unlike getLocationDesc, which falls back to "".
     */
    public static String getSavedLatitude() {
        return PrefsHelper.getInstance().getString("location_latitude_key",
            null);
    }

    public static String getSavedLongitude() {
        return PrefsHelper.getInstance().getString("location_longitude_key",
            null);
    }

    /**
     * Returns null when the key is absent or empty. InputHintSearch and
     * LocateConfig.resolveInputHintDelay treat a null config as "use defaults".
     */
    public static LocateConfig getLocateConfig() {
        String json = PrefsHelper.getInstance().getString("location_config");
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, LocateConfig.class);
        }
        return null;
    }

    public static boolean isValidCoordinate(double latitude, double longitude) {
        // The exact pair (0, 0) is rejected even though it is in range. A single zero, such as
        // (0.0, 116.4), still passes.
        if (latitude == 0.0D && longitude == 0.0D) {
            return false;
        }
        // The bounds are inclusive. For example, latitude 90.0 passes and 90.5 fails, and
        // longitude -180.0 passes and -180.1 fails.
        if (Math.abs(latitude) > 90.0D || Math.abs(longitude) > 180.0D) {
            return false;
        }
        return true;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        // The permission check runs before LocationManager is touched, so a missing permission
        // gives false whatever the provider state is.
        if (!AppContextProvider.hasLocationPermission(context)) {
            return false;
        }

        LocationManager locationManager = null;
        // A failure in getSystemService is caught and ends in the same false result as a null
        // manager.
        try {
            locationManager = (LocationManager) context.
                getSystemService(Context.LOCATION_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationManager == null) {
            return false;
        }

        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is enabled.
        return isGpsProviderEnabled || isNetworkProviderEnabled;
    }

    /**
     * 保存当天日期，每天最多写入一次
     */
    public static void recordDailyUser() {
        String todayDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        String lastRecordDate = PrefsHelper.getInstance().
            getString(SP_KEY_USER_COUNT_LAST_RECORD_DATE, "");
        // The comparison is by day string, so repeated calls on the same day write nothing. The
        // first call after the day changes overwrites the stored date.
        if (!todayDate.equals(lastRecordDate)) {
            PrefsHelper.getInstance().saveString(SP_KEY_USER_COUNT_LAST_RECORD_DATE,
                todayDate);
        }
    }

    public static void applyLocationResponse(LocateResponse response) {
        // A null response or invalid coordinates (see isValidCoordinate) leave the reporter, the
        // prefs and the record list unchanged.
        if (response == null) return;
        double latitude = response.getLatitude();
        double longitude = response.getLongitude();
        if (LocationHelper.isValidCoordinate(latitude, longitude)) {
            // String.valueOf keeps the double's text form; for example, 31.2304 is stored as
            // "31.2304".
            String latitudeStr = String.valueOf(latitude);
            String longitudeStr = String.valueOf(longitude);
            WlbReporter.updateLocation(latitude, longitude);
            // A response without a location object stores "", which clears the older description.
            saveLocation(latitudeStr, longitudeStr,
                response.getLocation() == null ? "" : response.getLocation().getDescription());

            // 保存到定位记录
            LocationRecordHelper.getInstance().saveRecord(
                latitude,
                longitude);
        }
    }

    public static void saveLocateConfig(LocateConfig locateConfig) {
        // A null config removes the key, so getLocateConfig returns null afterwards.
        if (locateConfig == null) {
            PrefsHelper.getInstance().remove("location_config");
        } else {
            String json = JsonUtils.toJson(locateConfig);
            PrefsHelper.getInstance().saveString("location_config", json);
        }
    }

}
