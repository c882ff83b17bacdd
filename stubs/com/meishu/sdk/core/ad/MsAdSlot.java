// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad;

/** One ad request: placement id and display options. */
public final class MsAdSlot {
    private final Builder values;

    private MsAdSlot(Builder values) {
        this.values = values;
    }

    public String getPid() {
        return values.pid;
    }

    public static final class Builder {
        private String pid;
        private int fetchCount = 1;
        private boolean hideSkipBtn;
        private boolean clickToClose;
        private int width;
        private int height;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setFetchCount(int count) {
            fetchCount = count;
            return this;
        }

        public Builder setIsHideSkipBtn(boolean hide) {
            hideSkipBtn = hide;
            return this;
        }

        public Builder setIsClickToClose(boolean close) {
            clickToClose = close;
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

        public MsAdSlot build() {
            return new MsAdSlot(this);
        }
    }
}
