/*
 * Plays a looping full-screen video background inside the host view, using two stacked player
 * views that take turns as the visible front. `showBg` starts `playerOne` transparent and
 * unscaled, and fades it in, with an optional zoom, once its first frame renders. When the front
 * player nears or reaches completion, `playCurrentBg` loads the same or a newer video into the
 * back player, raises it, and cross-fades to it once it renders, then pauses the old front.
 * `forceSwitchBg` follows the same back-player path immediately, settling any running switch
 * first. The `playerOneFront` flag, the single `animatorSet` and the `state` value are shared by
 * all these paths, and `state` makes player callbacks do nothing while paused or released.
 */
package com.zalrevio.homepage.bganim.home.controller.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtil;
import com.zalrevio.aireport.videobg.player.IVideoPlayerCallback;
import com.zalrevio.aireport.videobg.player.LocalVideoPlayerView;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.home.HomeBgView;
import com.zalrevio.homepage.bganim.home.base.BaseBgController;
import com.zalrevio.homepage.bganim.listener.AnalysisBgColorListener;

import java.io.File;

/**
 * 首页视频背景控制器。
 * <p>
 * 负责视频背景的显示、切换与循环播放，使用两个播放器交替作为前台。
 */
public class VideoBgController extends BaseBgController {

    private static final String TAG = "VideoBgController";

    /**
     * Duration of the first fade-in and of `fadeOutBg`; cross-fades use the configured
     * `crossFadeDuration` instead.
     */
    private static final long FADE_DURATION = 500L;

    /**
     * Start position 0 means play from the beginning; `onRenderStart` also uses it to decide that
     * a player started without a follow-up action should run the first fade-in.
     */
    private static final long DEFAULT_START_POSITION = 0L;

    private static final float FULL_SCALE = 1F;

    /**
     * Every player view gets a 9:16 aspect ratio from these two values in `createPlayerView`.
     */
    private static final int ASPECT_WIDTH = 9;

    private static final int ASPECT_HEIGHT = 16;

    private LocalVideoPlayerView playerOne;

    private LocalVideoPlayerView playerTwo;

    /**
     * True when `playerOne` is the front. The flag is flipped as soon as the incoming player is
     * raised, before it renders, so render and completion callbacks are matched against the new
     * front.
     */
    private boolean playerOneFront = true;

    /**
     * Path of the video most recently started. `playCurrentBg` compares it with the background's
     * path to tell a same-video loop from a new video.
     */
    private String currentVideoPath;

    /**
     * Kept so that `playCurrentBg` re-reads its path and config on every loop, so a changed
     * background takes effect at the next switch.
     */
    private DTOHomeBg currentBg;

    private VideoScaleConfig currentConfig = VideoScaleConfig.DEFAULT_CONFIG;

    /**
     * At most one animation set is alive. Every replacement goes through `cancelAnimatorSet`, so
     * the end handlers of a discarded set never run.
     */
    private AnimatorSet animatorSet;

    /**
     * Read by `isCurrentActive`, `pauseBg` and `resumeBg` to gate callbacks and repeated calls;
     * RELEASED is never left once set.
     */
    private VideoBgState state = VideoBgState.IDLE;

    /**
     * Recorded in `pauseBg` and cleared back to IDLE in `resumeBg`.
     */
    private VideoBgState stateBeforePause = VideoBgState.IDLE;

    public VideoBgController(HomeBgView hostView) {
        super(hostView);
    }

    /**
     * Returns whichever player the flag marks as front; this is null before `initPlayers`.
     */
    @Override
    public View getCurrentView() {
        /*
         *
         * 当前展示的是当前播放器视图
         */
        return getFrontPlayer();
    }

    /**
     * Tries the front player first and falls back to the back one. `captureBitmap` yields null for
     * hidden, unmeasured or failing views, so the result is null when neither gives a valid
     * bitmap.
     */
    @Override
    public Bitmap getShareBitmap() {
        /*
         *
         * 这里只返回一张分享图，不关心它来自左还是右
         */
        Bitmap frontBitmap = captureBitmap(getFrontPlayer());
        if (BitmapUtil.isValid(frontBitmap)) {
            return frontBitmap;
        }
        Bitmap backBitmap = captureBitmap(getBackPlayer());
        return BitmapUtil.isValid(backBitmap) ? backBitmap : null;
    }

    /**
     * `playerTwo` is added second and so starts above `playerOne`; both stay gone and transparent
     * until `showBg` or a switch makes them visible.
     */
    @Override
    public void initPlayers(boolean isShowExceptMainLayout) {
        playerOne = createPlayerView();
        playerTwo = createPlayerView();
        hostView.addView(playerOne);
        hostView.addView(playerTwo);
    }

    /**
     * Does nothing until both players exist or after release.
     */
    @Override
    public void forceSwitchBg(DTOHomeBg dtoHomeBg) {
        if (!isInitialized() || isReleased()) {
            return;
        }
        currentBg = dtoHomeBg;
        VideoScaleConfig config = toScaleConfig(dtoHomeBg);

        String videoPath = HomeVideoBgCache.getVideoPath(dtoHomeBg);
        if (!StringUtil.isNotEmpty(videoPath)) {
            return;
        }
        // The same path is already playing in front, so only the config and the near-completion
        // threshold are updated; playback is not restarted and no fade runs.
        if (videoPath.equals(currentVideoPath)) {
            LocalVideoPlayerView frontPlayer = getFrontPlayer();
            if (frontPlayer != null && frontPlayer.isPlaying()) {
                currentConfig = config;
                frontPlayer.setNearCompletionTime(getCrossFadeDuration(config));
                return;
            }
        }
        if (!new File(videoPath).exists()) {
            Trace.w(TAG, "force switch video bg fail，video file not exists，path:" + videoPath);
            return;
        }
        // Snaps any half-finished cross-fade to its end so the front and back roles are settled
        // before the back player is reused.
        finishSwitchAnimation();
        LocalVideoPlayerView currentPlayer = getFrontPlayer();
        LocalVideoPlayerView nextPlayer = getBackPlayer();
        if (currentPlayer == null || nextPlayer == null) {
            return;
        }
        setState(VideoBgState.PLAYING);
        // Drops any set still held, such as a fade-in, so its listeners cannot act after the
        // switch.
        cancelAnimatorSet();
        // 记录当前播放的是什么视频、属于哪套动画参数。
        currentVideoPath = videoPath;
        currentConfig = config;

        // 强制切背景时，把下一条视频监听挂到目标播放器一侧
        nextPlayer.setAlpha(0F);
        applyPivot(nextPlayer, config);
        // `getTargetScale(config)` always yields 1.0, so the incoming video starts unscaled and
        // `crossFadeTo` zooms it from 1.0 when the config asks for it.
        nextPlayer.setScaleX(getTargetScale(config));
        nextPlayer.setScaleY(getTargetScale(config));
        nextPlayer.setVisibility(View.VISIBLE);
        // The incoming player sits on top but at alpha 0, so the old front stays visible beneath
        // it until the cross-fade raises its alpha.
        nextPlayer.bringToFront();
        playerOneFront = nextPlayer == playerOne;
        setupPlayer(nextPlayer, videoPath, config, DEFAULT_START_POSITION,
                // 仅在下一条视频真正渲染出第一帧后，再执行渐现动画。
                () -> crossFadeTo(currentPlayer, nextPlayer, config, needsScaleAnimation(config)));
    }

    @Override
    public boolean isInitialized() {
        return playerOne != null && playerTwo != null;
    }

    @Override
    public boolean isPlaying() {
        return (playerOne != null && playerOne.isPlaying())
                || (playerTwo != null && playerTwo.isPlaying());
    }

    /**
     * Returns early when nothing was shown, when already paused or after release, so a second
     * pause cannot overwrite `stateBeforePause`.
     */
    @Override
    public void pauseBg() {
        if (isReleased() || state == VideoBgState.IDLE || state == VideoBgState.PAUSED) {
            return;
        }
        stateBeforePause = state;
        if (playerOne != null) {
            playerOne.pause();
        }
        if (playerTwo != null) {
            playerTwo.pause();
        }
        // A running switch animation is paused too, so resuming continues it from the same
        // fraction.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }
        setState(VideoBgState.PAUSED);
    }

    /**
     * Only the front player is resumed. After a finished cross-fade the back player was already
     * paused and transparent, so it stays that way.
     */
    @Override
    public void resumeBg() {
        if (isReleased() || state != VideoBgState.PAUSED) {
            return;
        }
        LocalVideoPlayerView frontPlayer = getFrontPlayer();
        if (frontPlayer != null && frontPlayer.getVisibility() == View.VISIBLE) {
            frontPlayer.resume();
        }
        if (animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
        }
        setState(VideoBgState.PLAYING);
        stateBeforePause = VideoBgState.IDLE;
    }

    /**
     * The state is set first so that any late callback fails `isCurrentActive`; callbacks are then
     * detached before each player is released.
     */
    @Override
    public void releaseBg() {
        setState(VideoBgState.RELEASED);
        cancelAnimatorSet();
        if (playerOne != null) {
            playerOne.setCallback(null);
            playerOne.release();
        }
        if (playerTwo != null) {
            playerTwo.setCallback(null);
            playerTwo.release();
        }
    }

    /**
     * Requires `initPlayers` to have run, since `preparePlayersForShow` uses both players
     * directly. LOADING still counts as active in `isCurrentActive`, so the first render can
     * trigger the fade-in, which moves the state to PLAYING.
     */
    @Override
    public void showBg(@NonNull final DTOHomeBg dtoHomeBg) {
        setState(VideoBgState.LOADING);
        currentBg = dtoHomeBg;
        currentConfig = toScaleConfig(dtoHomeBg);
        currentVideoPath = HomeVideoBgCache.getVideoPath(dtoHomeBg);

        // An empty path and a missing file both end here and return the state to IDLE.
        if (!StringUtil.isNotEmpty(currentVideoPath) || !new File(currentVideoPath).exists()) {
            Trace.w(TAG, "show video bg fail，video file not exists，path:" + currentVideoPath);
            setState(VideoBgState.IDLE);
            return;
        }

        // 首次展示时，先让两个播放器都可见。
        makePlayersVisible();
        // 首次展示时，播放器 1 是当前绝对前台视图
        playerOneFront = true;
        preparePlayersForShow();
        // With no follow-up action and start 0, the first `onRenderStart` calls `fadeInPlayerOne`.
        preparePlayer(playerOne, currentVideoPath, currentConfig, DEFAULT_START_POSITION);
        // Read into a local once, then notified right after playback is requested rather than
        // after the first frame.
        AnalysisBgColorListener listener = analysisListener;
        if (listener != null) {
            listener.onShowSuccess(dtoHomeBg.getUrl());
        }
    }

    @Override
    public void resetBg() {
        resetPlayers();
    }

    /**
     * Fades both players from their current alpha to 0 over 500 ms. A null player is replaced by a
     * no-op animator on the host, so the set still runs for the full duration.
     */
    @Override
    public void fadeOutBg(DTOHomeBg bg, boolean resetCallBackData) {
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createAnimator(playerOne, View.ALPHA, getAlphaOrZero(playerOne), 0F, FADE_DURATION),
                createAnimator(playerTwo, View.ALPHA, getAlphaOrZero(playerTwo), 0F, FADE_DURATION)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetPlayers();
                if (resetCallBackData) {
                    // 需要时再走一次公开复位入口
                    resetBg();
                }
                // The host is hidden only after the players have been stopped and set to gone.
                ViewUtil.hide(hostView);
            }
        });
        animatorSet.start();
    }

    /**
     * Listeners are removed before `cancel()` because cancelling an `AnimatorSet` also delivers
     * `onAnimationEnd`, which would otherwise run the reset or old-front cleanup of a discarded
     * animation.
     */
    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Each new view is gone, fully transparent and at scale 1, filling the host in both
     * directions.
     */
    private LocalVideoPlayerView createPlayerView() {
        LocalVideoPlayerView playerView = new LocalVideoPlayerView(hostView.getContext());
        playerView.setAspectRatio(ASPECT_WIDTH, ASPECT_HEIGHT);
        playerView.setVisibility(View.GONE);
        playerView.setAlpha(0F);
        playerView.setScaleX(FULL_SCALE);
        playerView.setScaleY(FULL_SCALE);
        playerView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        return playerView;
    }

    /**
     * For a null target, animates the host's alpha from its current value to the same value, so
     * the set keeps its timing without changing anything. The linear interpolator keeps alpha and
     * scale changing at a constant rate.
     */
    private ObjectAnimator createAnimator(View target, android.util.Property<View, Float> property,
            float from, float to, long duration) {
        if (target == null) {
            target = hostView;
            property = View.ALPHA;
            from = hostView.getAlpha();
            to = hostView.getAlpha();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    private float getAlphaOrZero(View view) {
        return view == null ? 0F : view.getAlpha();
    }

    /**
     * Pivot is the view size times the ratio; with the default 0.5 on a 1080×1920 view the pivot
     * is (540, 960), so zoom grows from the centre. An unmeasured view gets a single retry posted
     * to its message queue, and nothing is set if it still has no size then.
     */
    private void applyPivot(final View target, final VideoScaleConfig config) {
        if (target == null) {
            return;
        }
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            // 缩放围绕 PivotX / PivotY 进行。
            target.setPivotX(target.getWidth() * config.scalePivotXRatio);
            target.setPivotY(target.getHeight() * config.scalePivotYRatio);
        } else {
            target.post(() -> {
                if (target.getWidth() > 0 && target.getHeight() > 0) {
                    target.setPivotX(target.getWidth() * config.scalePivotXRatio);
                    target.setPivotY(target.getHeight() * config.scalePivotYRatio);
                }
            });
        }
    }

    /**
     * Only a visible, measured player is captured. Any throwable from `getBitmap` is logged and
     * turned into null.
     */
    private Bitmap captureBitmap(LocalVideoPlayerView playerView) {
        if (playerView == null || playerView.getVisibility() != View.VISIBLE
                || playerView.getWidth() <= 0 || playerView.getHeight() <= 0) {
            return null;
        }
        try {
            return playerView.getBitmap();
        } catch (Throwable th) {
            Trace.e(TAG, "create video share bitmap fail", th);
        }
        return null;
    }

    private LocalVideoPlayerView getFrontPlayer() {
        // playerOneFront == true 代表当前前台是 playerOne，否则前台是 playerTwo
        return playerOneFront ? playerOne : playerTwo;
    }

    private LocalVideoPlayerView getBackPlayer() {
        // 以前台为基准，返回下一次切换时的对侧播放器。
        return playerOneFront ? playerTwo : playerOne;
    }

    /**
     * Callbacks from a player act only while it is the front, the controller is not paused and it
     * has not been released. IDLE and LOADING both pass this check.
     */
    private boolean isCurrentActive(LocalVideoPlayerView playerView) {
        return !isReleased() && state != VideoBgState.PAUSED && playerView == getFrontPlayer();
    }

    /**
     * Both players become visible at alpha 0 and scale 1, with `playerOne` raised on top to carry
     * the first content.
     */
    private void preparePlayersForShow() {
        cancelAnimatorSet();

        // 首次播放不走切换动画，直接以左侧播放器作为第一份前台内容。
        playerOne.bringToFront();
        playerOne.setVisibility(View.VISIBLE);
        playerTwo.setVisibility(View.VISIBLE);
        playerOne.setAlpha(0F);
        playerTwo.setAlpha(0F);
        applyPivot(playerOne, currentConfig);
        applyPivot(playerTwo, currentConfig);
        playerOne.setScaleX(FULL_SCALE);
        playerOne.setScaleY(FULL_SCALE);
        playerTwo.setScaleX(FULL_SCALE);
        playerTwo.setScaleY(FULL_SCALE);
    }

    /**
     * If the incoming front is visible and already playing, it becomes the final front. Otherwise
     * the previous player is restored as front. For example, a switch whose new video has not
     * started playing yet falls back to the old video at full alpha. The loser is hidden by alpha
     * 0 and paused.
     */
    private void finishSwitchAnimation() {
        if (animatorSet == null || !animatorSet.isRunning()) {
            return;
        }
        LocalVideoPlayerView frontPlayer = getFrontPlayer();
        LocalVideoPlayerView backPlayer = getBackPlayer();
        LocalVideoPlayerView finalFrontPlayer = isPlayerPlaying(frontPlayer) ? frontPlayer : backPlayer;
        LocalVideoPlayerView finalBackPlayer = finalFrontPlayer == frontPlayer ? backPlayer : frontPlayer;

        cancelAnimatorSet();

        if (finalFrontPlayer != null) {
            finalFrontPlayer.setVisibility(View.VISIBLE);
            finalFrontPlayer.setAlpha(1F);
            finalFrontPlayer.bringToFront();
            playerOneFront = finalFrontPlayer == playerOne;
        }

        if (finalBackPlayer != null) {
            finalBackPlayer.setAlpha(0F);
            finalBackPlayer.pause();
        }
    }

    private void makePlayersVisible() {
        if (playerOne != null) {
            playerOne.setVisibility(View.VISIBLE);
        }
        if (playerTwo != null) {
            playerTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts only visible players, so a gone view is never picked as the front in
     * `finishSwitchAnimation`.
     */
    private boolean isPlayerPlaying(LocalVideoPlayerView playerView) {
        return playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.isPlaying();
    }

    /**
     * Alpha goes from its current value to 1 over 500 ms. With scaling on, the zoom runs in
     * parallel from 1.0 to the target over `scaleDuration`; with defaults the alpha ends at 500 ms
     * while the zoom to 1.12 continues until 5000 ms.
     */
    private void fadeInPlayerOne(VideoScaleConfig config) {
        if (playerOne == null) {
            return;
        }
        // 首帧出现后，给第一份内容一个从无到有的淡入效果。
        setState(VideoBgState.PLAYING);
        cancelAnimatorSet();
        applyPivot(playerOne, config);
        ObjectAnimator alphaAnimator = createAnimator(playerOne, View.ALPHA, playerOne.getAlpha(), 1F, FADE_DURATION);
        animatorSet = new AnimatorSet();
        if (needsScaleAnimation(config)) {
            ObjectAnimator scaleXAnimator = createAnimator(playerOne, View.SCALE_X, 1F, getTargetScaleValue(config), getScaleDuration(config));
            ObjectAnimator scaleYAnimator = createAnimator(playerOne, View.SCALE_Y, 1F, getTargetScaleValue(config), getScaleDuration(config));
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        } else {
            animatorSet.playTogether(alphaAnimator);
        }
        animatorSet.start();
    }

    /**
     * Raises the incoming player's alpha to 1 over the configured cross-fade time (900 ms by
     * default) while the old front stays opaque beneath it, and zooms only when `needScale` is
     * true.
     */
    private void crossFadeTo(final LocalVideoPlayerView currentPlayer, final LocalVideoPlayerView nextPlayer,
            VideoScaleConfig config, boolean needScale) {
        if (currentPlayer == null || nextPlayer == null) {
            return;
        }
        cancelAnimatorSet();
        applyPivot(nextPlayer, config);
        ObjectAnimator alphaAnimator = createAnimator(nextPlayer, View.ALPHA, nextPlayer.getAlpha(), 1F, getCrossFadeDuration(config));
        animatorSet = new AnimatorSet();
        if (needScale) {
            ObjectAnimator scaleXAnimator = createAnimator(nextPlayer, View.SCALE_X, 1F, getTargetScaleValue(config), getScaleDuration(config));
            ObjectAnimator scaleYAnimator = createAnimator(nextPlayer, View.SCALE_Y, 1F, getTargetScaleValue(config), getScaleDuration(config));
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        } else {
            animatorSet.playTogether(alphaAnimator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后，把刚刚退场的旧前台回收掉。
                currentPlayer.setAlpha(0F);
                currentPlayer.pause();
                setState(VideoBgState.PLAYING);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Callbacks are detached before `stop()` so late player events cannot start another loop. The
     * state returns to IDLE unless already released, which keeps release final.
     */
    private void resetPlayers() {
        cancelAnimatorSet();
        if (playerOne != null) {
            playerOne.setCallback(null);
            playerOne.stop();
            playerOne.setVisibility(View.GONE);
        }
        if (playerTwo != null) {
            playerTwo.setCallback(null);
            playerTwo.stop();
            playerTwo.setVisibility(View.GONE);
        }
        if (!isReleased()) {
            setState(VideoBgState.IDLE);
        }
    }

    /**
     * Entered from the front player's near-completion or completion callback, and skipped while
     * paused or released.
     */
    private void playCurrentBg() {
        if (isReleased() || state == VideoBgState.PAUSED) {
            return;
        }
        // 每次切换时，都重新取当前前后台播放器。
        LocalVideoPlayerView frontPlayer = getFrontPlayer();
        LocalVideoPlayerView backPlayer = getBackPlayer();
        if (frontPlayer == null || backPlayer == null) {
            return;
        }

        String videoPath = HomeVideoBgCache.getVideoPath(currentBg);
        // When the background no longer yields a path, the last played path is reused, so the same
        // clip loops.
        String displayPath = StringUtil.isNotEmpty(videoPath) ? videoPath : currentVideoPath;

        // 按当前背景解析配置
        VideoScaleConfig config = toScaleConfig(currentBg);
        // 同一视频进入循环播放时，直接从指定秒数起播，且不再叠加新 scale。
        boolean sameVideo = displayPath.equals(currentVideoPath);
        boolean needScale = !sameVideo && needsScaleAnimation(config);
        long loopPlayStartPosition = sameVideo ? getLoopPlayStartPosition(config) : DEFAULT_START_POSITION;

        setState(VideoBgState.PLAYING);
        currentVideoPath = displayPath;
        currentConfig = config;

        // 下一次渲染在“后备播放器”
        backPlayer.setAlpha(0F);
        applyPivot(backPlayer, config);
        backPlayer.setScaleX(getTargetScale(config, sameVideo));
        backPlayer.setScaleY(getTargetScale(config, sameVideo));
        backPlayer.setVisibility(View.VISIBLE);
        backPlayer.bringToFront();
        // The back player becomes the front before it renders. From then on the old player's later
        // `onCompleted` fails `isCurrentActive`, so near-completion and completion cannot both
        // trigger a switch.
        playerOneFront = backPlayer == playerOne;
        setupPlayer(backPlayer, displayPath, config, loopPlayStartPosition,
                () -> crossFadeTo(frontPlayer, backPlayer, config, needScale));
    }

    /**
     * Installs a fresh callback on the player, replacing any earlier one. It sets the
     * near-completion threshold to the config's cross-fade duration and then starts playback.
     * Nothing happens for a null player, an empty path or after release.
     */
    private void setupPlayer(final LocalVideoPlayerView playerView, final String videoPath,
            final VideoScaleConfig config, final long startPositionMillis, final Runnable afterStartRunnable) {
        if (playerView == null || !StringUtil.isNotEmpty(videoPath) || isReleased()) {
            return;
        }
        playerView.setCallback(new IVideoPlayerCallback() {
            @Override
            public void onPrepared() {
                // Seeks only for a positive start, so the default of 0 plays from the beginning.
                if (startPositionMillis > 0) {
                    playerView.seekTo(startPositionMillis);
                }
            }

            @Override
            public void onRenderStart() {
                if (!isCurrentActive(playerView)) {
                    return;
                }
                // Switches pass their cross-fade as the follow-up action. Only the first show,
                // which has no action and starts at 0, gets the standalone fade-in.
                if (afterStartRunnable != null) {
                    afterStartRunnable.run();
                } else if (startPositionMillis == DEFAULT_START_POSITION) {
                    fadeInPlayerOne(config);
                }
            }

            @Override
            public void onNearCompletion() {
                // Both this and `onCompleted` lead to the next loop; whichever fires first flips
                // the front, so the other no longer passes `isCurrentActive`.
                if (isCurrentActive(playerView)) {
                    playCurrentBg();
                }
            }

            @Override
            public void onCompleted() {
                if (isCurrentActive(playerView)) {
                    playCurrentBg();
                }
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onError(String errorMsg) {
                Trace.w(TAG, "show video bg error，" + errorMsg);
            }
        });
        playerView.setNearCompletionTime(getCrossFadeDuration(config));
        playerView.play(videoPath);
    }

    private void preparePlayer(final LocalVideoPlayerView playerView, final String videoPath,
            final VideoScaleConfig config, final long startPositionMillis) {
        // 首次展示时的启动流程和普通循环切入复用同一套播放器配置。
        setupPlayer(playerView, videoPath, config, startPositionMillis, null);
    }

    /**
     * Ignores null and unchanged states, so only real transitions are logged.
     */
    private void setState(VideoBgState newState) {
        if (newState == null || state == newState) {
            return;
        }
        Trace.d(TAG, "video bg state change：" + state + " -> " + newState);
        state = newState;
    }

    private boolean isReleased() {
        return state == VideoBgState.RELEASED;
    }

    private VideoScaleConfig toScaleConfig(DTOHomeBg dtoHomeBg) {
        return VideoScaleConfig.from(dtoHomeBg);
    }

    /**
     * A null config counts as no scaling.
     */
    private boolean needsScaleAnimation(VideoScaleConfig config) {
        // 是否存在缩放动画，由配置中的开关决定。
        return config != null && config.needScaleAnimation;
    }

    private long getScaleDuration(VideoScaleConfig config) {
        return config.scaleDuration;
    }

    /**
     * Always returns 1.0, because `fromCurrentScale` is false and both remaining branches of the
     * overload give `FULL_SCALE`.
     */
    private float getTargetScale(VideoScaleConfig config) {
        // 新视频切入时的初始缩放值。
        return getTargetScale(config, false);
    }

    /**
     * With scaling on and `fromCurrentScale` true, the result is `targetScale` (1.12 by default);
     * every other combination gives 1.0, so a looping clip keeps the zoom it already had.
     */
    private float getTargetScale(VideoScaleConfig config, boolean fromCurrentScale) {
        // 同一视频进入循环动画时，从当前相同 scale 开始保持不变；普通新视频仍从 1f 开始。
        return needsScaleAnimation(config) ? (fromCurrentScale ? getTargetScaleValue(config) : FULL_SCALE) : FULL_SCALE;
    }

    private float getTargetScaleValue(VideoScaleConfig config) {
        return config.targetScale;
    }

    private long getLoopPlayStartPosition(VideoScaleConfig config) {
        return config.loopPlayStartPosition;
    }

    private long getCrossFadeDuration(VideoScaleConfig config) {
        return config.crossFadeDuration;
    }

    /*
     * 视频背景状态机
     * IDLE -> LOADING -> PLAYING -> (PAUSED <-> PLAYING) -> RELEASED
     */
    private enum VideoBgState {
        /** 初始空闲状态 */
        IDLE,
        /** 正在首次加载视频 */
        LOADING,
        /** 视频播放中 */
        PLAYING,
        /** 视频暂停中 */
        PAUSED,
        /** 已释放 */
        RELEASED
    }

    /** @noinspection unused*/
    private static final class VideoScaleConfig {

        // 缩放参数默认值，
        private static final float DEFAULT_PIVOT_X_RATIO = 0.5f;

        /**
         * Together with the X ratio, this puts the default zoom pivot at the centre of the view.
         */
        private static final float DEFAULT_PIVOT_Y_RATIO = 0.5f;
        // 视频总时间默认8s
        private static final long DEFAULT_VIDEO_DURATION = 8000L;

        // 是否存在缩放动画默认开启
        private static final boolean DEFAULT_NEED_SCALE_ANIMATION = true;

        // 首次渐现时间时长默认5s
        private static final long DEFAULT_SCALE_DURATION = 5000L;

        // 首次渐现目标值默认1.12f
        private static final float DEFAULT_TARGET_SCALE = 1.12f;

        // 循环开始默认0s
        private static final long DEFAULT_LOOP_PLAY_START_POSITION = 0L;

        // 循环过渡时间默认0.9s
        private static final long DEFAULT_CROSS_FADE_DURATION = 900L;

        /**
         * Shared instance returned when a background or its video config is null, and the source
         * of fallback values for unparsable strings.
         */
        private static final VideoScaleConfig DEFAULT_CONFIG = new VideoScaleConfig(
                DEFAULT_VIDEO_DURATION,
                DEFAULT_NEED_SCALE_ANIMATION,
                DEFAULT_SCALE_DURATION,
                DEFAULT_TARGET_SCALE,
                DEFAULT_LOOP_PLAY_START_POSITION,
                DEFAULT_CROSS_FADE_DURATION,
                DEFAULT_PIVOT_X_RATIO,
                DEFAULT_PIVOT_Y_RATIO
        );

        final long videoDuration;

        final boolean needScaleAnimation;

        final long scaleDuration;

        final float targetScale;

        final long loopPlayStartPosition;

        final long crossFadeDuration;

        final float scalePivotXRatio;

        final float scalePivotYRatio;

        private VideoScaleConfig(long videoDuration, boolean needScaleAnimation, long scaleDuration, float targetScale, long loopPlayStartPosition,
                long crossFadeDuration, float pivotXRatio, float pivotYRatio) {
            this.videoDuration = videoDuration;
            this.needScaleAnimation = needScaleAnimation;
            this.scaleDuration = scaleDuration;
            this.targetScale = targetScale;
            this.loopPlayStartPosition = loopPlayStartPosition;
            this.crossFadeDuration = crossFadeDuration;
            this.scalePivotXRatio = pivotXRatio;
            this.scalePivotYRatio = pivotYRatio;
        }

        /**
         * 从背景对象的视频配置构建缩放配置，缺少配置时使用默认配置
         * @param dtoHomeBg 背景对象
         */
        static VideoScaleConfig from(DTOHomeBg dtoHomeBg) {
            // A null background or a missing video config both give the shared default instance.
            if (dtoHomeBg == null || dtoHomeBg.getVideoConfig() == null) {
                return DEFAULT_CONFIG;
            }
            DTOHomeBg.VideoConfig videoConfig = dtoHomeBg.getVideoConfig();
            // Fade-in settings become scale settings: the animation flag turns on zoom, the
            // fade-in duration becomes the zoom duration, the fade-in target becomes the zoom
            // target, and the fade-out duration becomes the cross-fade time. Numeric values are
            // taken as given; only the three string values are parsed, for example "1.2" gives 1.2
            // while "" or "abc" falls back to 1.12.
            return new VideoScaleConfig(
                    videoConfig.getVideoDuration(),
                    videoConfig.isNeedFadeInAnimation(),
                    videoConfig.getFadeInDuration(),
                    parseFloatOr(videoConfig.getFadeInTarget(), DEFAULT_CONFIG.targetScale),
                    videoConfig.getLoopPlayStartPosition(),
                    videoConfig.getFadeOutDuration(),
                    parseFloatOr(videoConfig.getFadeInPivotXRatio(), DEFAULT_CONFIG.scalePivotXRatio),
                    parseFloatOr(videoConfig.getFadeInPivotYRatio(), DEFAULT_CONFIG.scalePivotYRatio)
            );
        }

        /**
         * Empty input returns the default without parsing; a `NumberFormatException` also falls
         * back to the default instead of propagating.
         */
        private static float parseFloatOr(String value, float defValue) {
            if (!StringUtil.isNotEmpty(value)) {
                return defValue;
            }
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

}
