// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.common.video;

/** Playback events of an ad video; override those needed. */
public abstract class OnVideoPlayListener {
    public void onVideoPrepared() {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoEnd() {
    }

    public void onVideoError(int code, String msg) {
    }

    public void onProgressUpdate(long currentPosition, long bufferedPosition, long duration) {
    }
}
