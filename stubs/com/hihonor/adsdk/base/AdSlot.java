// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base;

/** Where an ad is asked for: the slot id and its options. */
public final class AdSlot {
    private final String slotId;
    private final String adContext;
    private final int renderType;
    private final int loadType;

    private AdSlot(Builder b) {
        slotId = b.slotId;
        adContext = b.adContext;
        renderType = b.renderType;
        loadType = b.loadType;
    }

    public String getSlotId() {
        return slotId;
    }

    public static final class Builder {
        private String slotId;
        private String adContext;
        private int renderType;
        private int loadType;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdContext(String adContext) {
            this.adContext = adContext;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
