// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core;

/** Start settings of the SDK. */
public final class MSAdConfig {
    private final Builder values;

    private MSAdConfig(Builder values) {
        this.values = values;
    }

    public String getAppId() {
        return values.appId;
    }

    /** What the SDK may read of the device; by default nothing. */
    public abstract static class CustomController {
        public boolean canUseMacAddress() {
            return false;
        }

        public boolean canUseStoragePermission() {
            return false;
        }

        public boolean isCanUsePhoneState() {
            return false;
        }

        public boolean isCsjUsePhoneState() {
            return false;
        }

        public String getDevImei() {
            return null;
        }

        public boolean isCanUseLocation() {
            return false;
        }

        public boolean canReadInstalledPackages() {
            return false;
        }

        public String getOaid() {
            return null;
        }

        public boolean isCanUseImsi() {
            return false;
        }
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private int downloadConfirm;
        private CustomController customController;
        private int disabledSensorTypes;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder downloadConfirm(int confirm) {
            downloadConfirm = confirm;
            return this;
        }

        public Builder customController(CustomController controller) {
            customController = controller;
            return this;
        }

        public Builder disableSensorType(int type) {
            disabledSensorTypes |= type;
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig(this);
        }
    }
}
