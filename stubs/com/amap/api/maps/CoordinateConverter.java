// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: tells whether a coordinate lies where AMap has map data
// (mainland China and its near seas, taken as the box 3.86-53.56 N, 73.66-135.05 E).
package com.amap.api.maps;

import android.content.Context;

public class CoordinateConverter {
    public CoordinateConverter(Context context) {
    }

    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return latitude >= 3.86 && latitude <= 53.56 && longitude >= 73.66 && longitude <= 135.05;
    }
}
