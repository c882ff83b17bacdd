/*
 * The texture may be ready before or after play is called. play stores the path, and
 * onSurfaceTextureAvailable starts it if no player exists yet; destroying the texture releases
 * both the player and the surface. Each startPlayer builds a new muted MediaPlayer that starts
 * itself once prepared. A 100 ms poll on the main handler then runs while it plays and fires
 * near-completion at most once per run. stop keeps the player so resume can prepare it again,
 * while release discards it.
 */
package com.zalrevio.aireport.videobg.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Plays a local video file, muted and without controls, on a texture (so the frame can be read
 * back with getBitmap and faded). It keeps the given aspect ratio in its measured size, and tells
 * its callback when the video is prepared, shows its first frame, nears its end (by the
 * near-completion time) and ends.
 */
public class LocalVideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * With this interval, near-completion fires up to about 100 ms after the remaining time
     * reaches the threshold.
     */
    private static final long PROGRESS_CHECK_MILLIS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private MediaPlayer player;
    @Nullable
    private Surface surface;
    @Nullable
    private IVideoPlayerCallback callback;
    /**
     * Cleared by release, so once the texture has been destroyed nothing restarts on its own.
     */
    @Nullable
    private String pendingPath;
    /**
     * Milliseconds before the end. With 0 it fires only when no time remains.
     */
    private long nearCompletionTime;
    private boolean nearCompletionTold;
    /**
     * True between stop and resume, because a stopped MediaPlayer has to be prepared again before
     * it can start.
     */
    private boolean stopped;
    private int aspectWidth;
    private int aspectHeight;

    private final Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            MediaPlayer current = player;
            // The poll ends itself once playback is not running. onPrepared and resume post it
            // again.
            if (current == null || !current.isPlaying()) {
                return;
            }
            int duration = current.getDuration();
            // Example: duration 10000, threshold 1500, position 8600 leaves 1400, so it fires. An
            // unknown duration of 0 or less never triggers it.
            if (!nearCompletionTold && duration > 0
                    && duration - current.getCurrentPosition() <= nearCompletionTime) {
                nearCompletionTold = true;
                if (callback != null) {
                    callback.onNearCompletion();
                }
            }
            handler.postDelayed(this, PROGRESS_CHECK_MILLIS);
        }
    };

    public LocalVideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public LocalVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // Not opaque, so transparent parts of the frame show what lies behind the view.
        setOpaque(false);
    }

    public void setCallback(@Nullable IVideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setNearCompletionTime(long millis) {
        // A negative value is clamped to 0.
        this.nearCompletionTime = Math.max(0, millis);
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
        // requestLayout makes onMeasure apply the new ratio.
        requestLayout();
    }

    /**
     * Plays the file from the start; when the texture is not ready yet, as soon as it is.
     */
    public void play(@NonNull String path) {
        pendingPath = path;
        if (surface != null) {
            // Without a surface, the path waits for onSurfaceTextureAvailable.
            startPlayer(path);
        }
    }

    public void seekTo(long millis) {
        if (player != null) {
            player.seekTo((int) millis);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressCheck);
            if (callback != null) {
                callback.onPaused();
            }
        }
    }

    public void resume() {
        // A stopped player goes back through prepareAsync, whose onPrepared starts it and the poll
        // again. Near-completion is re-armed first.
        if (player != null && stopped) {
            stopped = false;
            nearCompletionTold = false;
            player.prepareAsync();
            return;
        }
        // Otherwise a paused player continues from where it was and the poll restarts.
        if (player != null && !player.isPlaying()) {
            player.start();
            handler.post(progressCheck);
            if (callback != null) {
                callback.onPlaying();
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(progressCheck);
        if (player != null) {
            player.stop();
            // The player is kept, not released, so resume can prepare it again.
            stopped = true;
        }
    }

    public void release() {
        handler.removeCallbacks(progressCheck);
        pendingPath = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void startPlayer(String path) {
        // Releasing first keeps at most one MediaPlayer. release clears pendingPath, so it is set
        // again right after.
        release();
        pendingPath = path;
        nearCompletionTold = false;
        stopped = false;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            // Both callers reach this with a non-null surface taken from the current texture.
            mediaPlayer.setSurface(surface);
            // Volume is 0 on both channels, so the video always plays silent.
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(mp -> {
                if (callback != null) {
                    callback.onPrepared();
                }
                // Playback starts by itself once prepared, including after stop and resume.
                mp.start();
                handler.post(progressCheck);
                if (callback != null) {
                    callback.onPlaying();
                }
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && callback != null) {
                    callback.onRenderStart();
                }
                // Returns false: the info event is reported as not handled.
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                handler.removeCallbacks(progressCheck);
                if (callback != null) {
                    callback.onCompleted();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (callback != null) {
                    callback.onError("video error " + what + "/" + extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not call the
                // completion listener for it.
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                // Setup exceptions reach the callback as text, and a null message becomes "null".
                callback.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectWidth <= 0 || aspectHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Covers the measured area while keeping the ratio (the overflow is cropped by the parent).
        if (width * aspectHeight > height * aspectWidth) {
            height = width * aspectHeight / aspectWidth;
        } else {
            width = height * aspectWidth / aspectHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // Each new texture gets a new Surface.
        surface = new Surface(texture);
        // A waiting path starts only when no player exists, so an arriving texture does not
        // restart a running player.
        if (pendingPath != null && player == null) {
            startPlayer(pendingPath);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
