/*
 * Holds the Android permission names that are requested together. There is one test for the two
 * location permissions, and fixed arrays for the calendar group and the location group.
 */
package com.galdetix.renbenia;

import android.Manifest;

/**
 * Permission names grouped the way the app asks for them.
 */
public final class Permissions {

    private Permissions() {
    }

    /**
     * Returns true only for fine or coarse location. A null argument gives false, because equals
     * is called on the constant.
     */
    public static boolean isLocationPermission(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
    }

    public static final class PermissionGroups {
        public static final String[] CALENDAR = new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };

        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        private PermissionGroups() {
        }
    }
}
