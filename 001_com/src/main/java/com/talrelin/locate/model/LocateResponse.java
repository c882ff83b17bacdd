/*
 * Holds a fix's coordinates and a nested Location carrying the place description. The
 * three-argument constructor fills both. The no-argument one leaves the coordinates at 0 and
 * location null, which makes isAvailable false.
 */
package com.talrelin.locate.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A fix to keep as the last known location: its coordinates and the description of the place.
 */
public class LocateResponse extends DTOBaseModel {

    private double latitude;
    private double longitude;
    private Location location;

    public LocateResponse() {
    }

    public LocateResponse(double latitude, double longitude, String description) {
        this.latitude = latitude;
        this.longitude = longitude;
        // location is created even for a null description, so getLocation is non-null after this
        // constructor, but its isAvailable is then false.
        this.location = new Location();
        this.location.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isAvailable() {
        // (0, 0) counts as no fix, while one non-zero coordinate is enough: latitude 0 with
        // longitude 113 is available.
        return latitude != 0 || longitude != 0;
    }

    public static class Location extends DTOBaseModel {
        private String description;

        public String getDescription() {
            return description;
        }

        @Override
        public boolean isAvailable() {
            // Any non-null description counts, the empty string included.
            return description != null;
        }
    }
}
