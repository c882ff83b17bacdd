// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.nativead.api;

/** One native request: slot, size and style. */
public final class UMNNativeParams {
    private final Builder values;

    private UMNNativeParams(Builder values) {
        this.values = values;
    }

    public String getSlotId() {
        return values.slotId;
    }

    public static final class Builder {
        private String slotId;
        private int width;
        private int height;
        private int adStyle;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdStyle(int adStyle) {
            this.adStyle = adStyle;
            return this;
        }

        public UMNNativeParams build() {
            return new UMNNativeParams(this);
        }
    }
}
