/*
 * Reports whether device location is switched on, using the context from AppContextProvider; a
 * missing context or LocationManager counts as off.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public class LocationServiceUtils {

    private LocationServiceUtils() {
    }

    /**
     * Whether the system location switch is on.
     */
    public static boolean isLocationServiceEnabled() {
        Context context = AppContextProvider.getContext();
        LocationManager lm = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // LocationManagerCompat gives the answer across API levels.
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }
}
