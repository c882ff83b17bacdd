/*
 * Holds one commute location with name, address, city, coordinates and a center-point flag, and
 * has no setters. The constructor normalizes the text fields. validCoordinate decides whether a
 * location is usable. pointKey and samePoint compare locations, and withMetadata builds a new
 * place instead of changing this one.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.Locale;

public final class DTOCommutePlace extends DTOBaseModel {

    private String mName = "";
    private String mAddress = "";
    private String mCity = "";
    private double mLatitude;
    private double mLongitude;
    private boolean mCenterPoint;

    public DTOCommutePlace() {
    }

    public DTOCommutePlace(String name, String address,
            double latitude, double longitude, String city, boolean centerPoint) {
        mName = text(name);
        mAddress = text(address);
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = text(city);
        mCenterPoint = centerPoint;
    }

    /**
     * Normalizes text input: null becomes the empty string and any other value is trimmed, so the
     * full constructor never stores null.
     */
    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Rejects NaN, latitudes outside [-90, 90], longitudes outside [-180, 180] and the exact point
     * (0, 0); infinities fail the range tests. For example, latitude 39.9 with longitude 116.4
     * passes, while (0, 0) fails.
     */
    public static boolean validCoordinate(double latitude, double longitude) {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude)
                && latitude >= -90d && latitude <= 90d
                && longitude >= -180d && longitude <= 180d
                && !(latitude == 0d && longitude == 0d);
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public boolean hasCoordinate() {
        return validCoordinate(mLatitude, mLongitude);
    }

    @Override
    public boolean isAvailable() {
        // Usable only when the coordinate is valid and the name and address pass
        // StringUtils.isNotEmpty.
        return hasCoordinate() && StringUtils.isNotEmpty(mName, mAddress);
    }

    public boolean isCenterPoint() {
        return mCenterPoint;
    }

    public String pointKey() {
        return pointKey(mLongitude, mLatitude);
    }

    /**
     * Compares each axis with a tolerance of 1e-6 degrees rather than exact equality; a null other
     * gives false.
     */
    public boolean samePoint(DTOCommutePlace other) {
        return other != null
                && Math.abs(mLatitude - other.mLatitude) < 1e-6d
                && Math.abs(mLongitude - other.mLongitude) < 1e-6d;
    }

    /**
     * Returns a new place that keeps this coordinate and flag. A center point takes metadata's
     * address as its name, an empty address is filled from metadata, and the city always comes
     * from metadata; the constructor trims all of them again. metadata must be non-null, or a
     * NullPointerException is thrown.
     */
    public DTOCommutePlace withMetadata(DTOCommutePlace metadata) {
        return new DTOCommutePlace(
                mCenterPoint ? metadata.getAddress() : mName,
                StringUtils.isNotEmpty(mAddress) ? mAddress : metadata.getAddress(),
                mLatitude,
                mLongitude,
                metadata.getCity(),
                mCenterPoint);
    }

    /**
     * Formats longitude before latitude with six decimals under Locale.US, so the separator is
     * always a dot; longitude 116.4 and latitude 39.9 give "116.400000,39.900000".
     */
    public static String pointKey(double longitude, double latitude) {
        return String.format(Locale.US, "%.6f,%.6f", longitude, latitude);
    }
}
