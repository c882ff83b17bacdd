/*
 * Callbacks following an ad video from load through start, pause, resume and completion, plus
 * errors and progress.
 */
package com.zalbevan.protocol.core;

/**
 * Playback of an ad's video.
 */
public interface CloudVideoListener {

    void onVideoLoad();

    void onVideoStart();

    void onVideoPause();

    void onVideoContinuePlay();

    void onVideoCompleted();

    void onVideoError(CloudError error);

    void onVideoProgressUpdate(long current, long duration);
}
