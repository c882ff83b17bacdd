// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.core.api;

/** What the SDK may read of the device; by default nothing. */
public abstract class UMNPrivacyConfig {
    public boolean isCanUseLocation() {
        return false;
    }

    public boolean appList() {
        return false;
    }

    public boolean isCanUseMacAddress() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    /** Whether the SDK may read the OAID itself. */
    public boolean isO() {
        return false;
    }

    /** The OAID handed in by the app. */
    public String getO() {
        return null;
    }

    public String getDevImei() {
        return null;
    }
}
