package com.talrelin.locate.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;

/**
 * Set-up shared by the Tencent location, search and map parts: the application context their
 * clients are built with, and the names of Tencent's location providers.
 */
public class LocateConfig2 {

    private static volatile Context appContext;

    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The context given by setAppContext or init, else the application's.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            setAppContext(AppContextProvider.getContext());
        }
        return appContext;
    }

    public static void init(Context context) {
        setAppContext(context);
    }

    public static void init() {
        getAppContext();
    }

    public static void initSearchSdk() {
        init();
    }

    public static void initMapSdk(Context context) {
        init(context);
    }

    /**
     * "gps", "network" and "fused" as the locate type shows them; anything else as given.
     */
    public static String getProviderDesc(String provider) {
        if (TextUtils.isEmpty(provider)) {
            return "unknown";
        }
        switch (provider.toLowerCase()) {
            case "gps":
                return "GPS";
            case "network":
                return "NETWORK";
            case "fused":
                return "FUSED";
            default:
                return provider;
        }
    }
}
