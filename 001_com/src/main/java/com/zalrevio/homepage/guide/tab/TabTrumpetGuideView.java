/*
 * Shows a timed, looping guide on the home tab. Five seconds after the view is initialized, it
 * runs only if no guide is showing, HomeGuideManger allows it and the views are bound. It then
 * marks the guide shown, plays a chained animation cycle and arms a ten-second timer that hides
 * it. Three AnimatorSets are built on first use and run in order: entrance, loop, exit. The exit's
 * end restarts the entrance, so the cycle repeats until guideShowing turns false. Both timers
 * deliver on the main thread, hideGuide clears the flag before cancelling the animations, and taps
 * on the container go to the registered listener.
 */
package com.zalrevio.homepage.guide.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewAnimHelper;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.view.TextureVideoView;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTabTrumpetGuideBinding;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.guide.HomeGuideManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabTrumpetGuideView extends BaseFrameLayout<ViewTabTrumpetGuideBinding> {

    /**
     * Ten-second hide subscription from scheduleHide; cancelHideTimer disposes it but, unlike
     * showTimer, does not set it back to null.
     */
    private Disposable hideTimer;
    /**
     * Pending delayed-show subscription; scheduleShow replaces it each time, and cancelShowTimer
     * sets it to null once it is disposed.
     */
    private Disposable showTimer;
    /**
     * Per-instance latch so markGuideShown reports at most once, even if the guide is shown again.
     */
    private boolean statsReported;
    /**
     * True from the show tick until hideGuide. The entrance and loop end listeners check it, and
     * the exit listener goes through playGuideAnimations, which returns early when it is false.
     */
    private boolean guideShowing;
    private ImageView trumpetIcon;
    private ImageView tipImage;
    private FrameLayout container;
    private TextureVideoView videoView;
    private ImageView hintView;
    /**
     * Built on first play and then reused; the order is entrance, loop, exit, then entrance again
     * while guideShowing holds.
     */
    private AnimatorSet entranceAnimator = null;
    private AnimatorSet loopAnimator = null;//显示轮询播放Anim
    private AnimatorSet exitAnimator = null;//隐藏时Anim
    private trumpetGuideClickListener clickListener;

    public TabTrumpetGuideView(Context context) {
        super(context);
    }

    public TabTrumpetGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tab_trumpet_guide;
    }

    @Override
    protected ViewTabTrumpetGuideBinding inflateBinding() {
        return ViewTabTrumpetGuideBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Null sets and sets that are not running are left alone.
     */
    private static void cancelAnimator(AnimatorSet animatorSet) {
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    private void cancelHideTimer() {
        if (null != hideTimer && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
    }

    private void onContainerClick(View view) {
        if (null != clickListener) {
            clickListener.onClickTrumpetGuide();
        }
    }

    /**
     * The hide tick passes completed=false, so the guide is hidden without being marked completed.
     */
    private void onHideTimerTick(Long aLong) throws Exception {
        hideGuide(false);
    }

    /**
     * Disposes any pending show first so repeated calls keep a single timer. The delay is in
     * seconds, and the tick is observed on the main thread because it touches views.
     */
    private void scheduleShow(long delay) {
        cancelShowTimer();
        showTimer = Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShowTimerTick);
    }

    private void onShowTimerTick(Long aLong) throws Exception {
        // Raises guideShowing before playGuideAnimations, which returns immediately while the flag
        // is false.
        HomeGuideManger.markShown();
        guideShowing = true;
        playGuideAnimations();
        markGuideShown();
        // The hide timer starts together with the animations. One cycle lasts about 8.6 s, so the
        // hide at 10 s lands while the second entrance is still in its 1.5 s start delay.
        scheduleHide();
    }

    private void checkAndScheduleShow() {
        // Schedules only when the guide is not already showing, the manager allows it and every
        // view reference is bound. It is called from onInitializeCompleted after the bindings are
        // copied.
        if (!guideShowing
                && HomeGuideManger.shouldShowGuide()
                && null != container
                && null != tipImage
                && null != trumpetIcon) {
            scheduleShow(5);
        }
    }

    private void scheduleHide() {
        cancelHideTimer();
        hideTimer = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHideTimerTick);
    }

    /**
     * Worked timeline from start(): entrance waits 1500 ms and its longest children run 2000 ms,
     * ending near 3500 ms. Loop waits 100 ms and runs 500 ms, ending near 4100 ms. Exit waits 4000
     * ms and runs 500 ms, ending near 8600 ms, and then its end listener calls this method again.
     */
    private void playGuideAnimations() {
        if (!guideShowing) {
            return;
        }
        // Exit shrinks the container back to zero. When it ends, it hides the container, stops the
        // video and the hint animation, then re-enters this method to restart the cycle.
        if (null == exitAnimator) {
            exitAnimator = new AnimatorSet();
            exitAnimator.setDuration(500);
            exitAnimator.setStartDelay(4000);
            exitAnimator.setInterpolator(CubicBezierInterpolator.fromType(CubicBezierInterpolator.Type.CB4));
            List<Animator> animators = new ArrayList<>();
            animators.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(container, View.SCALE_X, 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(container, View.SCALE_Y, 1.0f, 0.0f)
            ));
            exitAnimator.playTogether(animators);
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    container.setVisibility(View.GONE);
                    videoView.stop();
                    ViewAnimHelper.stopAnimation(hintView);
                    playGuideAnimations();
                }
            });
        }
        // Loop grows the container from zero while the icon and tip shrink away, so the video card
        // replaces the small cue. setDuration on the set applies 500 ms to all six children.
        if (null == loopAnimator) {
            loopAnimator = new AnimatorSet();
            loopAnimator.setDuration(500);
            loopAnimator.setStartDelay(100);
            loopAnimator.setInterpolator(CubicBezierInterpolator.fromType(CubicBezierInterpolator.Type.CB4));
            List<Animator> animators = new ArrayList<>();
            animators.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(container, View.SCALE_X, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(container, View.SCALE_Y, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(trumpetIcon, View.SCALE_X, 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(trumpetIcon, View.SCALE_Y, 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(tipImage, View.SCALE_X, 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(tipImage, View.SCALE_Y, 1.0f, 0.0f)
            ));
            loopAnimator.playTogether(animators);
            loopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (guideShowing) {
                        exitAnimator.start();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Video and hint start only when the context is still available; otherwise
                    // playback is skipped and the container is not made visible.
                    if (AppContextProvider.isAvailable(getContext())) {
                        videoView.setVideoPath(getContext(), HomeGuideManger.getTrumpetVideoPath());
                        videoView.start();
                        ViewAnimHelper.startAnimation(hintView);
                        container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Entrance sets no duration on the set, so each child keeps its own: the alpha fades take
        // 500 ms, the wiggles and pulses take 2000 ms, and the two icon scale animators use the
        // ObjectAnimator default.
        if (null == entranceAnimator) {
            entranceAnimator = new AnimatorSet();
            entranceAnimator.setStartDelay(1500);
            // The amplitude is 4 dp: the icon moves out and back twice along both axes over 2000
            // ms, while the tip pulses between full and 0.7 scale.
            int quaterSize = DensityUtil.dpToPx(4.0f);
            entranceAnimator.playTogether(
                    ObjectAnimator.ofFloat(trumpetIcon, View.SCALE_X, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(trumpetIcon, View.SCALE_Y, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(trumpetIcon, View.ALPHA, 0.0f, 1.0f).setDuration(500),
                    ObjectAnimator.ofFloat(trumpetIcon, View.TRANSLATION_X, 0, quaterSize, 0, quaterSize, 0).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetIcon, View.TRANSLATION_Y, 0, quaterSize, 0, quaterSize, 0).setDuration(2000),
                    ObjectAnimator.ofFloat(tipImage, View.ALPHA, 0.0f, 1.0f).setDuration(500),
                    ObjectAnimator.ofFloat(tipImage, View.SCALE_X, 1.0f, 0.7f, 1.0f, 0.7f, 1.0f).setDuration(2000),
                    ObjectAnimator.ofFloat(tipImage, View.SCALE_Y, 1.0f, 0.7f, 1.0f, 0.7f, 1.0f).setDuration(2000)
            );
            entranceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (guideShowing) {
                        loopAnimator.start();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Icon and tip are made visible here because hideGuide leaves them GONE; their
                    // alpha starts at 0, so they fade in.
                    trumpetIcon.setVisibility(View.VISIBLE);
                    tipImage.setVisibility(View.VISIBLE);
                }
            });
        }
        entranceAnimator.start();
    }

    /**
     * 记录统计，每个实例最多只进行一次
     */
    private void markGuideShown() {
        if (!statsReported) {
            statsReported = true;
            HomeGuideManger.recordGuideShown();
            BannerAnalytics.reportGuideShown();
        }
    }

    /**
     * Cancels only running sets and leaves guideShowing and both timers unchanged, unlike
     * hideGuide.
     */
    public void cancelAnimations() {
        cancelAnimator(entranceAnimator);
        cancelAnimator(loopAnimator);
        cancelAnimator(exitAnimator);
    }

    /**
     * Passing completed=true also tells HomeGuideManger that the guide is finished, even when
     * nothing is showing.
     */
    public void hideGuide(boolean completed) {
        cancelShowTimer();
        cancelHideTimer();
        if (guideShowing) {
            if (null != container
                    && null != videoView
                    && null != trumpetIcon
                    && null != tipImage
            ) {
                Trace.info("HomeGuideManger", "hideHomeTrumpetGuide:" + completed);
                // Cleared before the cancels because AnimatorSet.cancel delivers onAnimationEnd.
                // With the flag false, the end listeners and playGuideAnimations do not start the
                // next stage.
                guideShowing = false;
                List<AnimatorSet> animators = Arrays.asList(entranceAnimator, loopAnimator, exitAnimator);
                for (AnimatorSet animator : animators) {
                    if (null != animator) {
                        animator.cancel();
                    }
                }
                videoView.stop();
                ViewAnimHelper.stopAnimation(hintView);
                container.setVisibility(View.GONE);
                trumpetIcon.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
            }
        }
        if (completed) {
            HomeGuideManger.markGuideCompleted();
        }
    }

    public boolean isShowing() {
        return guideShowing;
    }

    /**
     * Public, so a host can drop a pending show without hiding anything.
     */
    public void cancelShowTimer() {
        if (null != showTimer && !showTimer.isDisposed()) {
            showTimer.dispose();
            showTimer = null;
        }
    }

    @Override
    protected void onInitializeCompleted(View view) {
        trumpetIcon = binding.trumpetIcon;
        tipImage = binding.tipImage;
        container = binding.container;
        videoView = binding.videoView;
        hintView = binding.hintView;
        // Runs after the view fields are assigned, because checkAndScheduleShow requires them to
        // be non-null.
        checkAndScheduleShow();
        container.setOnClickListener(this::onContainerClick);
    }

    public void setOnTrumpetGuideClickListener(trumpetGuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface trumpetGuideClickListener {
        void onClickTrumpetGuide();
    }
}
