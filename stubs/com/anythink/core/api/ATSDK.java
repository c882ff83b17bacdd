// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.core.api;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The SDK's entry: start settings and device data the app withholds. */
public final class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean started;
    private static final Set<String> DENIED = new HashSet<>();

    private ATSDK() {
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void start() {
        started = true;
    }

    public static void deniedUploadDeviceInfo(String... keys) {
        DENIED.addAll(Arrays.asList(keys));
    }
}
