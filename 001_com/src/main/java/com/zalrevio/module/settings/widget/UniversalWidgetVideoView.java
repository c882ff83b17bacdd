/*
 * Plays a video over a Glide-loaded cover image, with expand, pause, play, mute and retry
 * controls, and a downward drag gesture in fullscreen. setVideo asks UniversalWidgetCache on an io
 * thread for a local path or URL. preparePlayer builds a MediaPlayer once both that result and the
 * TextureView surface exist, whichever arrives second; the data source is set on io and
 * prepareAsync is called on main. Playback runs only while prepared, active, not user-paused and
 * not failed, and unmuted playback also needs audio focus. Player errors and a buffering timeout
 * go through fallbackOrFail, and after release every callback returns early.
 */
package com.zalrevio.module.settings.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewUniversalWidgetVideoBinding;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UniversalWidgetVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Host callbacks: onExpand comes from a preview tap or the expand button, onCollapse(true)
     * from a fullscreen video finishing, onCollapse(false) from the collapse button, and onFailure
     * is posted once the fallback is spent.
     */
    public interface Listener {
        void onExpand();

        void onCollapse(boolean playbackCompleted);

        void onFailure();
    }

    /**
     * onDragStart returns whether the host accepts the drag; onDrag gets the downward distance
     * clamped at 0; onDragEnd gets true on cancel, a second pointer or deactivation.
     */
    public interface DragListener {
        boolean onDragStart();

        void onDrag(float translationY);

        void onDragEnd(boolean cancelled);
    }

    /**
     * How long a buffering state may last before it counts as a failure; while the user has
     * paused, the wait is armed again instead.
     */
    private static final long bufferTimeoutMillis = 15000L;

    private final ViewUniversalWidgetVideoBinding binding;
    private final RequestManager glideManager;
    private final AudioManager audioManager;
    private final UniversalWidgetCache repository;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so removeCallbacks can cancel the timeout that postDelayed queued.
     */
    private final Runnable bufferTimeoutTask = this::onBufferingTimeout;
    private final int touchSlop;
    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus, which match the
     * listener.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            this::onAudioFocusChange;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Written on the main thread but read inside the io lambda of preparePlayer to spot a player
     * that was already replaced, hence volatile.
     */
    private volatile MediaPlayer mediaPlayer;
    private Disposable loadDisposable;
    private Listener listener;
    private DragListener dragListener;
    private String videoUrl;
    private String videoMd5;
    private String playUrl;
    private int videoWidth;
    private int videoHeight;
    private float touchDownX;
    private float touchDownY;
    private boolean prepared;
    /**
     * True from creating the player until its data source call reports back; releasePlayer uses it
     * to choose the release thread.
     */
    private volatile boolean preparing;
    private volatile boolean released;
    /**
     * Starts muted so the preview plays silently; updateFullscreen turns sound on only in
     * fullscreen.
     */
    private boolean muted = true;
    private boolean active;
    private boolean fullscreen;
    private boolean userPaused;
    private boolean buffering;
    private boolean failed;
    /**
     * Limits each load to one switch from a cached file to the original URL; retry clears it.
     */
    private boolean fallbackUsed;
    private boolean dragging;
    /**
     * Set once the current touch stream is ruled out as a drag, so updateDrag stops testing it
     * until the next ACTION_DOWN.
     */
    private boolean dragEnded;
    private boolean audioFocusGranted;
    /**
     * Remembers that focus was denied or lost, so startPlayback does not ask again; only a focus
     * gain or releaseAudioFocus clears it.
     */
    private boolean audioFocusLost;

    public UniversalWidgetVideoView(Context context) {
        this(context, null);
    }

    public UniversalWidgetVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewUniversalWidgetVideoBinding.inflate(LayoutInflater.from(context), this);
        glideManager = Glide.with(context);
        audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        repository = UniversalWidgetCache.getInstance(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        binding.videoTexture.setOpaque(false);
        setBackgroundColor(getResources().getColor(R.color.universal_widget_video_background));
        binding.videoTexture.setSurfaceTextureListener(this);
        setOnClickListener(this::onVideoClick);
        binding.expandButton.setOnClickListener(this::onExpandCollapseClick);
        binding.pauseButton.setOnClickListener(this::onPauseClick);
        binding.playButton.setOnClickListener(this::onPlayClick);
        binding.soundButton.setOnClickListener(this::onMuteClick);
        binding.videoRetryText.setOnClickListener(this::onRetryClick);
        // Every control starts hidden because nothing is prepared or failed yet.
        updateControls();
    }

    /**
     * The pair is retained in the cache here, and release later removes the same pair. The cover
     * stays visible until the first video frame renders.
     */
    public void setVideo(String videoUrl, String videoMd5, String coverUrl, Listener listener) {
        this.videoUrl = videoUrl;
        this.videoMd5 = videoMd5;
        this.listener = listener;
        repository.retain(videoUrl, videoMd5);
        glideManager.load(coverUrl)
                .centerCrop()
                .into(binding.coverView);
        loadVideo();
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * The released flag makes repeat calls no-ops. The listener is cleared first so nothing is
     * reported during teardown. The surface and texture are freed here because
     * onSurfaceTextureDestroyed returns false and leaves them owned by this view.
     */
    public void release() {
        if (released) return;
        released = true;
        active = false;
        listener = null;
        handler.removeCallbacks(bufferTimeoutTask);
        setDragListener(null);
        if (loadDisposable != null) loadDisposable.dispose();
        releaseAudioFocus();
        glideManager.clear(binding.coverView);
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (videoUrl != null) {
            repository.removeFromCache(videoUrl, videoMd5);
        }
        setKeepScreenOn(false);
    }

    /**
     * Works only from the failed state. Clearing fallbackUsed lets a cached file be tried again,
     * and setBuffering(true) shows the spinner and arms the timeout before the lookup finishes.
     */
    public void retry() {
        if (released || !failed) return;
        failed = false;
        fallbackUsed = false;
        userPaused = false;
        releasePlayer();
        setBuffering(true);
        loadVideo();
    }

    /**
     * In fullscreen looping is off so completion can report onCollapse(true), and sound is on; the
     * preview loops muted. If the player is not prepared yet, preparePlayer reads the fullscreen
     * field for looping instead. playFromStart also clears a user pause and rewinds.
     */
    public void updateFullscreen(boolean fullscreen, boolean playFromStart) {
        this.fullscreen = fullscreen;
        if (playFromStart) {
            userPaused = false;
        }
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setLooping(!fullscreen);
            if (playFromStart) {
                mediaPlayer.seekTo(0);
            }
        }
        setMuted(!fullscreen);
        updateControls();
        if (playFromStart) {
            startPlayback();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragListener == null) return super.onInterceptTouchEvent(event);
        // Outside fullscreen every touch is taken from the child buttons and handled by this view,
        // so a tap reaches onVideoClick.
        if (!fullscreen) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                dragging = false;
                dragEnded = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateDrag(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragEnded = true;
                break;
        }
        // Children keep receiving the gesture until updateDrag starts a drag.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null) return super.onTouchEvent(event);
        if (!fullscreen) return true;
        // Moves arrive here when no child took the touch, so the drag test runs here as well; a
        // second pointer rules the drag out.
        if (!dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            updateDrag(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            dragEnded = true;
        }
        // Without a drag, default handling keeps taps working as clicks.
        if (!dragging) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: down at raw y 100 and a move to y 140 reports 40; a move back to y 80
                // reports 0, never a negative distance.
                dragListener.onDrag(Math.max(0f, event.getRawY() - touchDownY));
                break;
            case MotionEvent.ACTION_UP:
                dragListener.onDrag(Math.max(0f, event.getRawY() - touchDownY));
                endDrag(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                endDrag(true);
                break;
        }
        return true;
    }

    /**
     * Repeat calls are ignored. Deactivating cancels an open drag, pauses and drops focus;
     * activating only tries to start, which does nothing before the player is prepared.
     */
    public void setActive(boolean active) {
        if (this.active == active) return;
        this.active = active;
        if (!active) {
            if (dragging && dragListener != null) {
                endDrag(true);
            }
            pausePlayback();
            releaseAudioFocus();
        } else {
            startPlayback();
        }
    }

    /**
     * Resets the gesture state so a half-finished touch stream does not carry over to the new
     * listener.
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
        dragging = false;
        dragEnded = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (released) return;
        // After a reattach the TextureView may offer a new texture; putting the stored one back
        // keeps the existing Surface and player drawing.
        if (this.surfaceTexture != null && this.surfaceTexture != surfaceTexture) {
            binding.videoTexture.setSurfaceTexture(this.surfaceTexture);
        } else if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
        }
        updateVideoTransform();
        // The surface is one of the two inputs preparePlayer waits for.
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateVideoTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture alive; release frees it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void loadVideo() {
        if (released || videoUrl == null) return;
        // Disposing a running lookup ensures that only the last one sets playUrl.
        if (loadDisposable != null) loadDisposable.dispose();
        loadDisposable = Single.fromCallable(() -> repository.getCachedPathOrUrl(videoUrl, videoMd5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUrlResolved, this::onUrlResolveError);
    }

    private void onUrlResolved(String resolvedUrl) throws Exception {
        if (released) return;
        playUrl = resolvedUrl;
        // When the cache returns the original http URL, the video streams now and a prefetch fills
        // the cache for later loads.
        if (resolvedUrl.equals(videoUrl) && isHttpUrl(videoUrl)) {
            repository.prefetch(videoUrl, videoMd5);
        }
        preparePlayer();
    }

    private void onUrlResolveError(Throwable e) throws Exception {
        if (released) return;
        // A failed lookup falls back to streaming the original URL.
        playUrl = videoUrl;
        preparePlayer();
    }

    private void preparePlayer() {
        // Returns early until both the surface and playUrl exist, and does nothing while a player
        // already exists.
        if (released || failed || surface == null || playUrl == null || mediaPlayer != null) return;
        setBuffering(true);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Silent until updateVolume runs after preparation and sets the real level.
        player.setVolume(0f, 0f);
        player.setSurface(surface);
        player.setLooping(!fullscreen);
        player.setOnPreparedListener(this::onPlayerPrepared);
        player.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
        player.setOnCompletionListener(this::onPlaybackCompleted);
        player.setOnInfoListener(this::onPlayerInfo);
        player.setOnErrorListener(this::onPlayerError);
        // Copied so the io lambda uses the URL of this attempt even if the field changes later.
        String playUrl = this.playUrl;
        preparing = true;
        // The data source is set off the main thread; local paths start with "/"
        loadDisposable = Single.fromCallable(() -> {
                    // Locks out releaseTask while the data source is set. A player that was
                    // already replaced or released is skipped and reported as false.
                    synchronized (player) {
                        if (released || player != mediaPlayer) return false;
                        if (playUrl.startsWith("/")) {
                            player.setDataSource(playUrl);
                        } else {
                            player.setDataSource(getContext().getApplicationContext(),
                                    Uri.parse(playUrl));
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> onSourceSet(player, ok), error -> onSourceError(player, error));
    }

    /**
     * A false result means the player was dropped while its source was being set. prepareAsync
     * then leads to onPlayerPrepared, and a state error goes to the fallback.
     */
    private void onSourceSet(MediaPlayer player, Boolean ok) throws Exception {
        preparing = false;
        if (!ok || released || player != mediaPlayer) return;
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            fallbackOrFail();
        }
    }

    private void onSourceError(MediaPlayer player, Throwable t) throws Exception {
        preparing = false;
        if (released || player != mediaPlayer) return;
        fallbackOrFail();
    }

    private void releasePlayer() {
        handler.removeCallbacks(bufferTimeoutTask);
        // The field is cleared first so late callbacks from the old player fail their identity
        // checks.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        updateControls();
        if (player != null) {
            Runnable releaseTask = () -> {
                synchronized (player) {
                    player.setOnPreparedListener(null);
                    player.setOnCompletionListener(null);
                    player.setOnInfoListener(null);
                    player.setOnErrorListener(null);
                    player.setOnVideoSizeChangedListener(null);
                    player.release();
                }
            };
            // While the data source is still being set, release on the background scheduler
            if (preparing) {
                Schedulers.io().scheduleDirect(releaseTask);
            } else {
                releaseTask.run();
            }
        }
    }

    private void startPlayback() {
        if (!prepared || !active || released || failed || userPaused || mediaPlayer == null) return;
        // Muted playback needs no focus. Unmuted playback asks for focus once; after a denial or
        // loss it waits for a focus gain.
        if (!muted && !audioFocusGranted) {
            if (!audioFocusLost) {
                requestAudioFocus();
            }
        }
        updateVolume();
        // Without focus the player stays paused, so an unmuted video never plays silently.
        if (!muted && !audioFocusGranted) return;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        setKeepScreenOn(true);
    }

    private void pausePlayback() {
        if (mediaPlayer != null && prepared) {
            // The player may already be in an error state, where pause throws; the keep-screen-on
            // flag is dropped either way.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException ignored) {
            }
        }
        setKeepScreenOn(false);
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        if (muted) {
            releaseAudioFocus();
        } else if (active && !userPaused) {
            requestAudioFocus();
        }
        updateVolume();
        binding.soundButton.setImageResource(muted ? R.drawable.ic_universal_widget_video_muted
                : R.drawable.ic_universal_widget_video_sound);
        binding.soundButton.setContentDescription(getResources().getString(
                muted ? R.string.universal_widget_unmute : R.string.universal_widget_mute));
        startPlayback();
    }

    private void setBuffering(boolean buffering) {
        this.buffering = buffering;
        binding.loadingBar.setVisibility(buffering && !userPaused ? VISIBLE : GONE);
        // Each call cancels the previous timeout, so the 15000 ms count restarts from the latest
        // buffering start.
        handler.removeCallbacks(bufferTimeoutTask);
        if (buffering && !failed && !released) {
            handler.postDelayed(bufferTimeoutTask, bufferTimeoutMillis);
        }
    }

    private void setUserPaused(boolean paused) {
        // Pause and play act only on a prepared, working player.
        if (!prepared || released || failed) return;
        userPaused = paused;
        if (paused) {
            pausePlayback();
            releaseAudioFocus();
        } else {
            startPlayback();
        }
        updateControls();
    }

    private void updateControls() {
        binding.videoErrorLayout.setVisibility(failed ? VISIBLE : GONE);
        boolean controls = prepared && !userPaused && !failed;
        // In fullscreen the collapse button stays visible while paused so the user can leave; in
        // the preview the play button replaces it.
        binding.expandButton.setVisibility(prepared && !failed && (fullscreen || !userPaused) ? VISIBLE
                : GONE);
        binding.expandButton.setImageResource(
                fullscreen ? R.drawable.ic_universal_widget_video_collapse
                        : R.drawable.ic_universal_widget_video_expand);
        binding.expandButton.setContentDescription(getContext().getString(
                fullscreen ? R.string.universal_widget_collapse : R.string.universal_widget_expand));
        binding.pauseButton.setVisibility(controls ? VISIBLE : GONE);
        binding.soundButton.setVisibility(controls ? VISIBLE : GONE);
        binding.playButton.setVisibility(prepared && !failed && userPaused ? VISIBLE : GONE);
        binding.loadingBar.setVisibility(buffering && !userPaused ? VISIBLE : GONE);
    }

    // Scales the video to fill the view (center crop)
    private void updateVideoTransform() {
        // Example: a 1080x1920 view with 1920x1080 video gives scale max(0.5625, 1.7778) = 1.7778,
        // so scaleX = 3.16 and scaleY = 1.0. This undoes the stretch to the view size and crops
        // the width around the center.
        int viewWidth = binding.videoTexture.getWidth();
        int viewHeight = binding.videoTexture.getHeight();
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) return;
        float scale = Math.max(viewWidth / (float) videoWidth, viewHeight / (float) videoHeight);
        float scaleX = scale * videoWidth / viewWidth;
        float scaleY = scale * videoHeight / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        binding.videoTexture.setTransform(matrix);
    }

    private void requestAudioFocus() {
        // Transient focus is requested; a denial sets audioFocusLost so startPlayback stops
        // asking.
        if (audioFocusGranted) return;
        if (audioManager == null) return;
        audioFocusGranted = audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        audioFocusLost = !audioFocusGranted;
    }

    /**
     * Clears both flags so a later unmute may ask again, and updateVolume silences the player.
     */
    private void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        audioFocusGranted = false;
        audioFocusLost = false;
        updateVolume();
    }

    private void updateVolume() {
        if (mediaPlayer == null || !prepared || failed) return;
        // Sound is heard only when unmuted, active, not paused and holding focus; any other case
        // sets volume 0.
        float volume = muted || !active || userPaused || !audioFocusGranted ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    private void updateDrag(MotionEvent event) {
        if (dragging || dragEnded) return;
        float deltaX = event.getRawX() - touchDownX;
        float deltaY = event.getRawY() - touchDownY;
        // Example with a slop of 24: a move of dx 10, dy 40 offers a drag, and the host decides. A
        // sideways move over the slop, or an upward one, rules the drag out.
        if (deltaY > touchSlop && deltaY > Math.abs(deltaX)) {
            dragging = dragListener.onDragStart();
            dragEnded = !dragging;
            if (dragging) {
                // Clears the pressed state and any pending long press so the drag does not also
                // act as a click.
                setPressed(false);
                cancelLongPress();
            }
        } else if (Math.abs(deltaX) > touchSlop || deltaY < -touchSlop) {
            dragEnded = true;
        }
    }

    private void endDrag(boolean cancelled) {
        dragging = false;
        dragEnded = true;
        dragListener.onDragEnd(cancelled);
    }

    private void onAudioFocusChange(int focusChange) {
        if (released) return;
        // If the view should be silent anyway, a focus change only clears the flags.
        boolean shouldPlay = !muted && active && !userPaused;
        if (!shouldPlay) {
            audioFocusGranted = false;
            audioFocusLost = false;
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusGranted = true;
            audioFocusLost = false;
            startPlayback();
        } else {
            audioFocusGranted = false;
            audioFocusLost = true;
            pausePlayback();
            updateVolume();
        }
    }

    private void onPlayerPrepared(MediaPlayer mediaPlayer) {
        // The identity check ignores callbacks from players that were already replaced.
        if (mediaPlayer != this.mediaPlayer || released || failed) return;
        prepared = true;
        setBuffering(false);
        updateControls();
        updateVideoTransform();
        startPlayback();
    }

    private void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (mediaPlayer != this.mediaPlayer || released) return;
        videoWidth = width;
        videoHeight = height;
        updateVideoTransform();
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        if (mediaPlayer != this.mediaPlayer || released) return;
        // The preview player loops, so only a finished fullscreen video reports a collapse.
        if (fullscreen && listener != null) {
            listener.onCollapse(true);
        }
    }

    private boolean onPlayerInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer != this.mediaPlayer || released || failed) return true;
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setBuffering(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setBuffering(false);
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setBuffering(false);
            // The cover hides the empty surface until the first frame is drawn.
            binding.coverView.setVisibility(GONE);
        }
        return false;
    }

    private boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer != this.mediaPlayer || released) return true;
        prepared = false;
        Runnable errorTask = () -> handlePlayerError(mediaPlayer);
        // Returning true keeps MediaPlayer from also calling onCompletion. Handling is posted, so
        // the player is released after its own callback returns.
        post(errorTask);
        return true;
    }

    private void handlePlayerError(MediaPlayer mediaPlayer) {
        if (mediaPlayer != this.mediaPlayer || released) return;
        fallbackOrFail();
    }

    private void onBufferingTimeout() {
        if (released || failed || !buffering) return;
        // A paused user does not count as stalled, so the wait is armed again.
        if (userPaused) {
            handler.postDelayed(bufferTimeoutTask, bufferTimeoutMillis);
            return;
        }
        fallbackOrFail();
    }

    // A failing cached file is retried once from the original URL before giving up
    private void fallbackOrFail() {
        if (released || failed) return;
        // Example: playUrl is a local path starting with "/" and videoUrl is http. The cache entry
        // is released, the player is rebuilt on the URL and a new prefetch starts. A second
        // failure, or a first one while streaming, falls through to the failed state.
        if (!fallbackUsed && playUrl != null && playUrl.startsWith("/") && isHttpUrl(videoUrl)) {
            fallbackUsed = true;
            repository.release(videoUrl, videoMd5);
            releasePlayer();
            playUrl = videoUrl;
            preparePlayer();
            repository.prefetch(videoUrl, videoMd5);
            return;
        }
        failed = true;
        setBuffering(false);
        pausePlayback();
        releaseAudioFocus();
        releasePlayer();
        updateControls();
        if (listener != null) {
            // Posted so the host hears of the failure after this teardown completes.
            post(this::notifyFailure);
        }
    }

    private void notifyFailure() {
        // Checked again because release may run between the post and this call.
        if (!released && listener != null) {
            listener.onFailure();
        }
    }

    private void onPlayClick(View view) {
        setUserPaused(false);
    }

    private void onRetryClick(View view) {
        retry();
    }

    private void onMuteClick(View view) {
        setMuted(!muted);
    }

    private void onPauseClick(View view) {
        setUserPaused(true);
    }

    private void onExpandCollapseClick(View view) {
        // The expand button acts only once the player is prepared.
        if (!prepared || listener == null) return;
        if (fullscreen) {
            listener.onCollapse(false);
        } else {
            listener.onExpand();
        }
    }

    private void onVideoClick(View view) {
        // Only a tap on a playing preview expands; a tap while paused does nothing.
        if (fullscreen || !prepared || userPaused) return;
        if (listener != null) {
            listener.onExpand();
        }
    }

    private static boolean isHttpUrl(String url) {
        // Only lower-case http and https prefixes count.
        return url.startsWith("https://") || url.startsWith("http://");
    }
}
