package com.melvinex.core.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.melvinex.core.utils.Trace;

/**
 * Plays a local video into a TextureView, so it can be animated, faded and clipped like any view.
 * A start asked for before the surface exists or the player is prepared happens as soon as both
 * are ready. The video plays once, muted.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    private MediaPlayer player;
    private Surface surface;
    private String videoPath;
    private boolean prepared;
    private boolean playRequested;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /**
     * Sets the video file; the previous video is stopped. An empty path plays nothing.
     */
    public void setVideoPath(Context context, String path) {
        stopPlayback();
        videoPath = path;
        openVideo();
    }

    /**
     * Loads the video so a following play starts without delay.
     */
    public void prepare(Context context, String path) {
        setVideoPath(context, path);
    }

    public void start() {
        playRequested = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        } else if (player == null) {
            openVideo();
        }
    }

    public void play() {
        start();
    }

    /**
     * Stops and releases the player; a later start opens the same video again.
     */
    public void stopPlayback() {
        playRequested = false;
        prepared = false;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
            player.release();
            player = null;
        }
    }

    public void stop() {
        stopPlayback();
    }

    private void openVideo() {
        if (TextUtils.isEmpty(videoPath) || surface == null || player != null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(videoPath);
            mp.setSurface(surface);
            mp.setVolume(0f, 0f);
            mp.setOnPreparedListener(p -> {
                prepared = true;
                if (playRequested) {
                    p.start();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                Trace.w(TAG, "play error " + what + "/" + extra + " for " + videoPath);
                stopPlayback();
                return true;
            });
            mp.prepareAsync();
            player = mp;
        } catch (Exception e) {
            Trace.w(TAG, "cannot open " + videoPath + ": " + e.getMessage());
            mp.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        boolean resume = playRequested;
        stopPlayback();
        playRequested = resume;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }
}
