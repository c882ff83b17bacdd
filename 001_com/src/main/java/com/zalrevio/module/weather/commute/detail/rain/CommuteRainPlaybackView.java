/*
 * Plays rain-map frames in a view with a play button, a seek bar and start and end time labels. A
 * main-looper Handler advances one frame per 180 ms tick and asks the frame manager to decode it,
 * and decoded bitmaps go to the FrameListener. Playback starts on its own only after the opening
 * frames are ready and the opening frame's bitmap has arrived, and only while the view is resumed
 * and the user has not paused it. Each loop restarts at the opening frame, and playback stops
 * after four loops. The host forwards onResume and onPause and calls release.
 */
package com.zalrevio.module.weather.commute.detail.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewCommuteRainPlaybackBinding;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;

import java.util.List;

public final class CommuteRainPlaybackView
        extends BaseFrameLayout<ViewCommuteRainPlaybackBinding>
        implements CommuteRainFrameManager.Listener {

    /**
     * With n frames, one pass takes about n × 180 ms.
     */
    private static final long FRAME_DELAY_MS = 180L;

    private static final int MAX_PLAY_LOOPS = 4;

    public interface FrameListener {
        void onFrame(@Nullable DTOWeatherMapMaterials.DTOMapLayerImage frame, @Nullable Bitmap bitmap);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable frameAdvancer = this::advanceFrame;

    private final CommuteRainFrameManager frameManager;

    private View.OnClickListener playClickListener;

    @Nullable
    private FrameListener frameListener;

    /**
     * Frame shown and requested; kept equal to the seek bar progress.
     */
    private int currentFrame;

    /**
     * Wraps since playback was last reset by new frames, a seek, or play after the limit.
     */
    private int loopCount;

    /**
     * First opening frame that downloaded; loops restart here rather than at 0.
     */
    private int openingIndex;

    /**
     * True once at least one opening frame downloaded and is still usable.
     */
    private boolean hasFrames;

    private boolean playing;

    private boolean resumed;

    /**
     * True from onOpeningFramesReady until the opening frame's bitmap arrives; blocks playback
     * from starting until then.
     */
    private boolean waitingForFrame;

    /**
     * Set by pause taps and seek touches; stops automatic starts until play is tapped or new
     * frames are set.
     */
    private boolean stoppedByUser;

    public CommuteRainPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameManager = new CommuteRainFrameManager(context, this);
    }

    /**
     * Example with 10 frames and opening index 0: after frame 9, loopCount rises and frame 0
     * shows. On the fourth wrap it stops without scheduling another tick. Ticks do not wait for
     * decodes, and each selection cancels the previous decode.
     */
    private void advanceFrame() {
        if (!playing) {
            return;
        }
        if (currentFrame >= frameManager.getFrameCount() - 1) {
            loopCount++;
            currentFrame = openingIndex;
            showCurrentFrame();
            if (loopCount >= MAX_PLAY_LOOPS) {
                stopPlayback(false);
                return;
            }
        } else {
            currentFrame += 1;
            showCurrentFrame();
        }
        handler.postDelayed(frameAdvancer, FRAME_DELAY_MS);
    }

    @Override
    protected ViewCommuteRainPlaybackBinding inflateBinding() {
        return ViewCommuteRainPlaybackBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_commute_rain_playback;
    }

    /**
     * removeCallbacks keeps a second tick chain from starting when playback is already running.
     */
    private void maybeStartPlayback() {
        if (!resumed || !hasFrames || waitingForFrame || frameManager.getFrameCount() == 0) {
            return;
        }
        playing = true;
        binding.ivPlay.setImageResource(R.drawable.ic_commute_detail_stop);
        binding.ivPlay.setContentDescription("暂停降水动画");
        handler.removeCallbacks(frameAdvancer);
        handler.postDelayed(frameAdvancer, FRAME_DELAY_MS);
    }

    /**
     * Resets the loop count only after the four loops have run out, so a resumed animation
     * otherwise keeps its loop count. If the opening bitmap is still pending, playback starts
     * later from onFrameReady.
     */
    private void onPlayButtonClick(View view) {
        if (playing) {
            stopPlayback(true);
        } else {
            stoppedByUser = false;
            if (hasFrames) {
                if (playClickListener != null) {
                    playClickListener.onClick(view);
                }
                if (loopCount >= MAX_PLAY_LOOPS) {
                    loopCount = 0;
                }
                maybeStartPlayback();
            }
        }
    }

    @Override
    protected void onInitializeCompleted(View root) {
        binding.ivPlay.setOnClickListener(this::onPlayButtonClick);
        binding.sbRain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags count; the setProgress calls in showCurrentFrame come back with
                // fromUser false, so the frame is not selected twice.
                if (fromUser) {
                    currentFrame = progress;
                    loopCount = 0;
                    frameManager.selectFrame(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar counts as a user pause; clearing waitingForFrame lets a later
                // play tap start without waiting for the opening bitmap.
                stopPlayback(true);
                waitingForFrame = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Not a user pause, so onResume can start playback again.
     */
    public void onPause() {
        resumed = false;
        stopPlayback(false);
    }

    @Override
    public void onFrameDecodeFailed(int frameIndex) {
        // Only a failure of the opening frame matters, and only while waiting for it.
        if (!waitingForFrame || frameIndex != openingIndex) {
            return;
        }
        // Example: opening frame 0 fails to decode but frame 1 downloaded, so 1 becomes the
        // opening frame and is shown instead.
        int fallbackIndex = frameManager.findFirstLoadedFrame();
        if (fallbackIndex >= 0) {
            openingIndex = fallbackIndex;
            currentFrame = fallbackIndex;
            showCurrentFrame();
        } else {
            // No opening frame can be shown, so play is disabled.
            hasFrames = false;
            waitingForFrame = false;
            binding.ivPlay.setEnabled(false);
        }
    }

    @Override
    public void onFrameReady(int frameIndex, DTOWeatherMapMaterials.DTOMapLayerImage frame, Bitmap bitmap) {
        // Only the bitmap for the frame currently shown goes to the FrameListener.
        if (frameListener != null && frameIndex == currentFrame) {
            frameListener.onFrame(frame, bitmap);
        }
        if (waitingForFrame && frameIndex == openingIndex) {
            waitingForFrame = false;
            if (resumed && !stoppedByUser) {
                maybeStartPlayback();
            }
        }
    }

    @Override
    public void onOpeningFramesReady(int firstAvailableIndex) {
        // -1 means no opening frame downloaded.
        hasFrames = firstAvailableIndex >= 0;
        binding.ivPlay.setEnabled(hasFrames);
        openingIndex = firstAvailableIndex;
        // After a user pause the opening frame is not shown yet.
        if (hasFrames && !stoppedByUser) {
            waitingForFrame = true;
            currentFrame = firstAvailableIndex;
            showCurrentFrame();
        }
    }

    public void onResume() {
        resumed = true;
        // The loop limit keeps a finished animation from restarting on resume.
        if (hasFrames && !waitingForFrame && !stoppedByUser && loopCount < MAX_PLAY_LOOPS) {
            maybeStartPlayback();
        }
    }

    /**
     * Stops the ticks before the manager clears its targets and bitmaps.
     */
    public void release() {
        onPause();
        frameListener = null;
        playClickListener = null;
        frameManager.release();
    }

    public void setFrameListener(@Nullable FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Clears the play state; play stays disabled until onOpeningFramesReady, while the seek bar is
     * enabled whenever any frames passed the filter.
     */
    public void setFrames(@Nullable List<DTOWeatherMapMaterials.DTOMapLayerImage> frames) {
        stopPlayback(false);
        stoppedByUser = false;
        hasFrames = false;
        waitingForFrame = false;
        loopCount = 0;
        currentFrame = 0;
        openingIndex = 0;
        frameManager.setFrames(frames);
        // Max of count − 1 makes progress equal to the frame index; 0 when empty.
        binding.sbRain.setMax(Math.max(0, frameManager.getFrameCount() - 1));
        binding.sbRain.setProgress(currentFrame);
        boolean enabled = frameManager.getFrameCount() > 0;
        binding.ivPlay.setEnabled(hasFrames);
        binding.sbRain.setEnabled(enabled);
    }

    public void setOnPlayClickListener(@Nullable View.OnClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public void setTimeRange(@Nullable CharSequence startText, @Nullable CharSequence endText) {
        binding.tvStartTime.setText(startText == null ? "--:--" : startText);
        binding.tvEndTime.setText(endText == null ? "--:--" : endText);
    }

    private void showCurrentFrame() {
        binding.sbRain.setProgress(currentFrame);
        frameManager.selectFrame(currentFrame);
    }

    /**
     * Only a true argument sets stoppedByUser; the loop limit, seek bar resets and onPause pass
     * false.
     */
    private void stopPlayback(boolean userPaused) {
        playing = false;
        if (userPaused) {
            stoppedByUser = true;
        }
        handler.removeCallbacks(frameAdvancer);
        binding.ivPlay.setImageResource(R.drawable.ic_commute_detail_play);
        binding.ivPlay.setContentDescription("播放降水动画");
    }
}
