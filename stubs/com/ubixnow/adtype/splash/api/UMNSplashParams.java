// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.splash.api;

/** One splash request: slot and size. */
public final class UMNSplashParams {
    private final Builder values;

    private UMNSplashParams(Builder values) {
        this.values = values;
    }

    public String getSlotId() {
        return values.slotId;
    }

    public static final class Builder {
        private String slotId;
        private int width;
        private int height;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSplashWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setSplashHeight(int height) {
            this.height = height;
            return this;
        }

        public UMNSplashParams build() {
            return new UMNSplashParams(this);
        }
    }
}
