// Stand-in for the Maplehaze ads SDK (com.maplehaze.adsdk, "Fenglan"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onNoAD callback.
package com.maplehaze.adsdk;

import android.app.Application;

/** The SDK's entry: keeps the start settings. */
public final class MaplehazeSDK {
    private static final MaplehazeSDK INSTANCE = new MaplehazeSDK();
    private MaplehazeAdConfig config;

    public static MaplehazeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, MaplehazeAdConfig config) {
        this.config = config;
    }
}
