/*
 * Adapts the Honor SDK video playback callbacks to a CloudVideoListener, forwarding each event
 * under the matching common method name. When the listener passed in is null, every event is
 * ignored.
 */
package com.zalbevan.honor.core;

import org.jetbrains.annotations.Nullable;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudVideoListener;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;

public final class VideoPlayListenerAdapter extends OnVideoPlayListener {

    private final CloudVideoListener videoListener;

    public VideoPlayListenerAdapter(CloudVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void onVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            // Resume maps to continue-play, end maps to completed, and prepared maps to load.
            videoListener.onVideoContinuePlay();
        }
    }

    @Override
    public void onVideoEnd() {
        if (videoListener != null) {
            videoListener.onVideoCompleted();
        }
    }

    @Override
    public void onVideoError(int code, @Nullable String msg) {
        if (videoListener != null) {
            // The SDK's code and message are wrapped into a CloudError before being passed on.
            videoListener.onVideoError(CloudError.obtain(code, msg));
        }
    }

    @Override
    public void onVideoPrepared() {
        if (videoListener != null) {
            videoListener.onVideoLoad();
        }
    }

    @Override
    public void onProgressUpdate(long currentPosition, long bufferedPosition, long duration) {
        if (videoListener != null) {
            // The buffered position is dropped, and only the current position and the duration are
            // forwarded.
            videoListener.onVideoProgressUpdate(currentPosition, duration);
        }
    }
}
