// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.core.api;

/** Start settings of the SDK. */
public final class UMNAdConfig {
    private final Builder values;

    private UMNAdConfig(Builder values) {
        this.values = values;
    }

    public String getAppId() {
        return values.appId;
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private UMNPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPrivacyConfig(UMNPrivacyConfig config) {
            privacyConfig = config;
            return this;
        }

        public UMNAdConfig build() {
            return new UMNAdConfig(this);
        }
    }
}
