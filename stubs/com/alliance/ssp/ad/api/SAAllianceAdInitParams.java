// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

/** What the SDK may read of the device, and identifiers handed in instead. */
public final class SAAllianceAdInitParams {
    private final Builder values;

    private SAAllianceAdInitParams(Builder values) {
        this.values = values;
    }

    public static final class Builder {
        private boolean canUseImei;
        private boolean canUseLocation;
        private boolean canUseMac;
        private boolean canUseOaid;
        private boolean canUseCarrier;
        private boolean canUseInstallAppList;
        private boolean canUseMotionSensor;
        private boolean canUseWifiState;
        private boolean canUseAndroidId;
        private String customImei;
        private String customOaid;

        public Builder setCanUseIMei(boolean can) {
            canUseImei = can;
            return this;
        }

        public Builder setCanUseLocation(boolean can) {
            canUseLocation = can;
            return this;
        }

        public Builder setCanUseMac(boolean can) {
            canUseMac = can;
            return this;
        }

        public Builder setCanUseOaid(boolean can) {
            canUseOaid = can;
            return this;
        }

        public Builder setCanUseCarrier(boolean can) {
            canUseCarrier = can;
            return this;
        }

        public Builder setCanUseInstallAppList(boolean can) {
            canUseInstallAppList = can;
            return this;
        }

        public Builder setCanUseMotionSensor(boolean can) {
            canUseMotionSensor = can;
            return this;
        }

        public Builder setCanUseWifiState(boolean can) {
            canUseWifiState = can;
            return this;
        }

        public Builder setCanUseAndroidId(boolean can) {
            canUseAndroidId = can;
            return this;
        }

        public Builder setCustomImei(String imei) {
            customImei = imei;
            return this;
        }

        public Builder setCustomOaid(String oaid) {
            customOaid = oaid;
            return this;
        }

        public SAAllianceAdInitParams build() {
            return new SAAllianceAdInitParams(this);
        }
    }
}
