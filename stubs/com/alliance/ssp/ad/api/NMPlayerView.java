// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

import android.view.ViewGroup;

/** The video player of a native ad. */
public interface NMPlayerView {

    interface NMAPAdNativeVideoViewListener {
        void onVideoReady();

        void onVideoLoading();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoCompleted();

        void onVideoError(int code);
    }

    void setVideoMute(boolean mute);

    void showVideo(ViewGroup container);

    void setNMApAdNativeVideoviewListener(NMAPAdNativeVideoViewListener listener);

    void startVideo();

    void pauseVideo();
}
