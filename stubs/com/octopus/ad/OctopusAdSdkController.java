// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

/** What the SDK may read of the device, and identifiers handed in instead. */
public abstract class OctopusAdSdkController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
