package com.talrelin.locate.util;

import android.location.Location;

/**
 * Distance between two coordinates on the WGS84 ellipsoid.
 */
public class DistanceUtil {

    /**
     * In meters.
     */
    public static float getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
