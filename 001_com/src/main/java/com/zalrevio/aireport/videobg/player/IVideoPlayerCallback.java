package com.zalrevio.aireport.videobg.player;

/**
 * What LocalVideoPlayerView reports while it plays a video.
 */
public interface IVideoPlayerCallback {

    void onPrepared();

    /** The first frame is on screen. */
    void onRenderStart();

    /** The remaining time has fallen to the near-completion time. */
    void onNearCompletion();

    void onCompleted();

    void onPaused();

    void onPlaying();

    void onError(String errorMsg);
}
