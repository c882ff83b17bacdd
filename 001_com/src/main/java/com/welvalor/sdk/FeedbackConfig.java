/*
 * Keeps the feedback screens' settings in one shared instance whose package-private fields start
 * at the defaults below. Code in this package writes the fields, and the screens read them through
 * the getters. The coordinates and their description are read only as the single string built by
 * getGps.
 */
package com.welvalor.sdk;

import android.graphics.Color;

/**
 * The host's settings of the feedback screens, filled through {@link FeedbackConfigApplier}.
 */
public class FeedbackConfig {

    private static final FeedbackConfig INSTANCE = new FeedbackConfig();

    public static FeedbackConfig getInstance() {
        return INSTANCE;
    }

    String appId = "";
    String appKey = "";
    String contentHint = "";
    int contentMinLength = 0;
    int theme = android.R.style.Theme_Light_NoTitleBar;
    boolean immersiveStatusBar = false;
    int statusBarColor = Color.WHITE;
    String uploadPictureTitle = "";
    String contactUsTitle = "";
    String contactHint = "";
    boolean requestPermission = false;
    String passId = "0";
    String gpsDescription = "";
    double longitude;
    double latitude;

    private FeedbackConfig() {
    }

    public int getTheme() {
        return theme;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getContentHint() {
        return contentHint;
    }

    public int getContentMinLength() {
        return contentMinLength;
    }

    public boolean isImmersiveStatusBar() {
        return immersiveStatusBar;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public String getContactUsTitle() {
        return contactUsTitle;
    }

    public String getContactHint() {
        return contactHint;
    }

    public String getPassId() {
        return passId;
    }

    /**
     * "description longitude,latitude", or empty when no place was given.
     */
    public String getGps() {
        // Both coordinates exactly 0 mean no place; one non-zero value is enough. For example,
        // longitude 116.4, latitude 39.9 and description "Park" give "Park 116.4,39.9", while an
        // empty description leaves a leading space.
        if (longitude == 0 && latitude == 0) {
            return "";
        }
        return gpsDescription + " " + longitude + "," + latitude;
    }
}
