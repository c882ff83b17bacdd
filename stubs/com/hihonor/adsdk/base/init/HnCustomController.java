// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.init;

/** What the SDK may read of the device; by default nothing. */
public abstract class HnCustomController {
    public String getOaid() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }
}
