// Stand-in for the Maplehaze ads SDK (com.maplehaze.adsdk, "Fenglan"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onNoAD callback.
package com.maplehaze.adsdk;

/** Start settings of the SDK. */
public class MaplehazeAdConfig {
    private String appId;
    private boolean debug;
    private String oaid;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
