package com.talrelin.locate.sdk;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;

/**
 * The AMap location and search SDKs: their privacy consent (needed before any use) and the names
 * of AMap's location types.
 */
public class AmapLocationType {

    private static volatile boolean initialized;

    /**
     * Gives the SDKs the privacy consent; callers run it only after the user agreed to the privacy
     * policy. Runs once; a failing SDK leaves the flag unset so a later call tries again.
     */
    public static void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            AMapLocationClient.updatePrivacyShow(app, true, true);
            AMapLocationClient.updatePrivacyAgree(app, true);
            ServiceSettings.updatePrivacyShow(app, true, true);
            ServiceSettings.updatePrivacyAgree(app, true);
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void initialize(Application application) {
        init(application);
    }

    /**
     * Names of AMapLocation.getLocationType() values: 1 GPS, 2 same request, 4 cache, 5 Wi-Fi,
     * 6 cell, 7 AMap, 8 offline, 9 last location cache, 11 coarse.
     */
    public static String getTypeDesc(int locationType) {
        switch (locationType) {
            case 1:
                return "gps";
            case 2:
                return "same_req";
            case 4:
                return "fix_cache";
            case 5:
                return "wifi";
            case 6:
                return "cell";
            case 7:
                return "amap";
            case 8:
                return "offline";
            case 9:
                return "last_location_cache";
            case 11:
                return "coarse";
            default:
                return "unknown_" + locationType;
        }
    }
}
