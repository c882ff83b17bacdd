package com.zalbevan.shell.sdk.setting;

/**
 * The device location the host app knows, for the ad networks that take one from the app.
 */
public interface ILocationSetting {

    /**
     * Whether the networks may locate the device themselves.
     */
    boolean allowThirdSdkObtainLocation();

    double getLatitude();

    double getLongitude();

    /**
     * 0 while no location is known, 1 for a location handed over by the host app.
     */
    int getType();
}
