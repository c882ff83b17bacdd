// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

/** One ad request: position id and display options. */
public class SAAllianceAdParams {
    private String posId;
    private boolean mute;
    private boolean enableShake;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getEnableShake() {
        return enableShake;
    }

    public void setEnableShake(boolean enableShake) {
        this.enableShake = enableShake;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public void setImageAcceptedWidth(int width) {
        imageAcceptedWidth = width;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public void setImageAcceptedHeight(int height) {
        imageAcceptedHeight = height;
    }
}
