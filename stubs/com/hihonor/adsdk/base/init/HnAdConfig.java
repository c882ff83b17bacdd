// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.init;

/** Start settings of the SDK. */
public final class HnAdConfig {
    private final String appId;
    private final String appKey;
    private final String appName;
    private final boolean supportMultiProcess;
    private final HnCustomController customController;

    private HnAdConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        appName = b.appName;
        supportMultiProcess = b.supportMultiProcess;
        customController = b.customController;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private String appId;
        private String appKey;
        private String appName;
        private boolean supportMultiProcess;
        private HnCustomController customController;

        public Builder setSupportMultiProcess(boolean support) {
            supportMultiProcess = support;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setCustomController(HnCustomController controller) {
            customController = controller;
            return this;
        }

        public HnAdConfig build() {
            return new HnAdConfig(this);
        }
    }
}
