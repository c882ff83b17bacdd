// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.common.video;

/** Size asked for a video view, in px. */
public final class AdVideoSize {
    private final int width;
    private final int height;

    public AdVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
