/*
 * Hosts the preview of a 4×2 widget: settings go to a presenter, which calls back through its
 * Output to show a rendered snapshot, show a placeholder card or clear the container. The view
 * then scales that content to fit and drives a guide hand with a press shadow. Attachment, window
 * visibility, scrolling, global layout and setActive are folded by updatePresenterState into
 * presenter visibility and auto-advance permission. Hand animations share one currentAnimator and
 * the motionToken counter, so a cancel makes stale end callbacks return early. The renderer
 * belongs to this view and is released before each render, on clear and on detach.
 */
package com.zalrevio.widget.universal.widget4x2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.widget.R;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2PreviewBinding;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2PreviewPendingBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotStyleRegistry;
import com.zalrevio.widget.universal.widget4x2.view.preview.Universal4x2WidgetPreviewRenderer;
import com.zalrevio.widget.universal.widget4x2.view.preview.PreviewRendererFactory;

import io.reactivex.Single;

import java.util.List;
import java.util.TimeZone;

/**
 * 通用 4×2 Widget 预览容器。
 * <p>
 * 具体模板由 renderer 渲染，本类只负责容器、状态装配、手势和动画。
 */
public final class Universal4x2WidgetPreviewView extends FrameLayout {

    private static final String TAG = "Universal4x2WidgetPreviewView";
    private static final long LONG_ANIM_DURATION_MS = 500L;
    private static final long FADE_IN_DURATION_MS = 250L;
    private static final long SHADOW_ANIM_DURATION_MS = 500L;
    /**
     * Share of the hand's size placed left of the anchor X when the hand is not mirrored; a
     * mirrored hand uses 0.86 instead.
     */
    private static final float HAND_ANCHOR_RATIO = 0.14f;
    /** 投影尺寸相对手尺寸的比例。 */
    private static final float SHADOW_SIZE_RATIO = 10f / 13f;
    /**
     * Share of the hand's size placed above the anchor Y; for a 100 px hand the top sits 8 px
     * above the anchor.
     */
    private static final float HAND_Y_RATIO = 0.08f;

    /**
     * 预览状态向页面同步的回调。
     */
    public interface OnPreviewListener {

        /**
         * Called only through the presenter's Output, and only while a listener is set.
         */
        void onPreviewChanged(Universal4x2WidgetSkinRegistry.Skin skin, boolean autoPlaying, boolean pausedByUser);

        void onPreviewClick(Universal4x2WidgetSettings draft);

        /**
         * Called from handlePreviewClick on an on-screen tap while the view is active, before the
         * tap is handled as a fixed click or passed to the presenter.
         */
        default void onPreviewTapped() {
        }
    }

    /**
     * IDLE means no hand animation is running; PRESSING covers pressThenRun and
     * fadeOutPressedHand; FADING covers hideHandWithFade. Placement and hiding code checks this so
     * it does not disturb a running animation.
     */
    private enum HandMotion {IDLE, PRESSING, FADING}

    /**
     * Inflated with attachToParent true, so the container, hand and shadow views are children of
     * this layout.
     */
    private final ViewUniversalWidget4x2PreviewBinding binding;
    private final Universal4x2WidgetPreviewPresenter presenter;
    /**
     * Kept in fields so onDetachedFromWindow removes the same instances; each method-reference
     * evaluation builds a new object.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Set by showPreview and cleared by clearPreview; placeHand refuses to place the hand while it
     * is null.
     */
    private Universal4x2WidgetSkinRegistry.Skin currentSkin;
    /**
     * While null, startPlayback and pausePlayback do nothing and presenter callbacks are dropped.
     */
    private OnPreviewListener previewListener;

    /**
     * Non-null only after a render whose content was added to the container.
     */
    private Universal4x2WidgetPreviewRenderer renderer;
    /**
     * Either rendered content or the placeholder root. It is kept after detach releases the
     * renderer, which lets needsRendererRestore report true.
     */
    private View previewContent;
    private boolean showingPlaceholder;
    /**
     * Natural, unscaled content size; 0 means onMeasure and layoutPreview fall back to
     * WidgetResourceHelper's 4×2 size.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Chooses the placeholder's status text: loading when true, failed when false.
     */
    private boolean loading;

    private HandMotion handMotion = HandMotion.IDLE;
    /**
     * Set on the first fade-in and not cleared in this class, so later shows appear at full alpha
     * with no animation.
     */
    private boolean fadedIn;
    /**
     * Set by the first tap and not cleared in this class. From then on the guide stays hidden and
     * auto-advance runs without the press animation.
     */
    private boolean hideRequested;
    /**
     * The single animator for the hand and shadow. Starting another, or cancelling, strips its
     * listeners before cancelling it.
     */
    private Animator currentAnimator;
    /**
     * Generation counter: each press and each cancel increments it, and animation callbacks
     * compare it with the value they captured.
     */
    private int motionToken;

    /** 按压动画中手的位移量。 */
    private final float handOffset = DensityUtil.dpToPx(-4.0f);
    /**
     * Reused buffer for getGlobalVisibleRect.
     */
    private final Rect visibleRect = new Rect();
    private boolean active;
    @Nullable
    private View.OnClickListener fixedClickListener;
    /**
     * Both flags come from the presenter through updateInteraction and decide clickability in
     * updateClickable.
     */
    private boolean interactive;
    private boolean switchable;
    private boolean guideVisible;
    private boolean playbackAllowed = true;

    public Universal4x2WidgetPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public Universal4x2WidgetPreviewView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Created before the presenter exists; the listeners are only registered on attach.
        scrollListener = this::updatePresenterState;
        globalLayoutListener = this::refreshAll;
        // Lets children draw past their bounds, such as the hand placed at the container's
        // top-right corner or translated during a press.
        setClipChildren(false);
        setClipToPadding(false);
        binding = ViewUniversalWidget4x2PreviewBinding.inflate(
                LayoutInflater.from(context), this, true);
        // Every display change reaches this view through this Output; the presenter never touches
        // the views directly.
        presenter = new Universal4x2WidgetPreviewPresenter(context, new Universal4x2WidgetPreviewPresenter.Output() {
            @Override
            public void updateInteraction(boolean interactive, boolean switchable) {
                Universal4x2WidgetPreviewView.this.interactive = interactive;
                Universal4x2WidgetPreviewView.this.switchable = switchable;
                updateClickable();
            }

            @Override
            public void showGuide(boolean guideVisible) {
                Universal4x2WidgetPreviewView.this.guideVisible = guideVisible;
                // A guide turned off mid-press stops the press, but a tap fade-out (FADING) is
                // left to finish.
                if (!guideVisible && handMotion != HandMotion.FADING) {
                    cancelHandMotion(true);
                }
                updateHandState();
            }

            @Override
            public void updateAlpha(int percent) {
                applyAlpha(percent);
            }

            @Override
            public void showPreview(Universal4x2WidgetSkinRegistry.Skin skin, @Nullable WidgetSnapshot snapshot,
                    boolean loading) {
                // Must be set before updateHandState, because placeHand needs a non-null skin.
                currentSkin = skin;
                showSkin(skin, snapshot, loading);
                updateHandState();
            }

            @Override
            public void clearPreview() {
                // Stops the hand first; with currentSkin null, placeHand then fails and the hand
                // stays hidden.
                cancelHandMotion(true);
                currentSkin = null;
                resetPreview();
            }

            @Override
            public void cancelAutoAdvance() {
                // Only a press in progress is stopped; a tap fade-out keeps running.
                if (handMotion == HandMotion.PRESSING) {
                    cancelHandMotion(true);
                }
            }

            @Override
            public void onAutoAdvance(@NonNull Runnable presentPreview) {
                // After a user tap the switch happens at once, without the press animation.
                if (hideRequested) {
                    presentPreview.run();
                } else {
                    pressThenRun(presentPreview);
                }
            }

            @Override
            public void onPreviewChanged(Universal4x2WidgetSkinRegistry.Skin skin, boolean autoPlaying,
                    boolean pausedByUser) {
                if (previewListener != null) previewListener.onPreviewChanged(skin, autoPlaying, pausedByUser);
            }

            @Override
            public void onPreviewClick(Universal4x2WidgetSettings draft) {
                if (previewListener != null) previewListener.onPreviewClick(draft);
            }

            @Override
            public boolean hasPreviewContent() {
                // True only when the stored content is still a child of the container.
                return previewContent != null && previewContent.getParent() == binding.container;
            }

            @Override
            public boolean needsRendererRestore() {
                // True when real content is still held but its renderer has been released, for
                // example after detach. A placeholder or a live renderer needs no restore.
                if (renderer != null || previewContent == null || showingPlaceholder) {
                    return false;
                }
                if (previewContent.getId() == R.id.fl_guofeng_root) {
                    return true;
                }
                return SpotStyleRegistry.isSupportedSkin(currentSkin);
            }
        });
        // Re-runs layoutPreview whenever the container's bounds change, so the scale follows the
        // new size.
        binding.container.addOnLayoutChangeListener(
                (container, left, top, right, bottom,
                 oldLeft, oldTop, oldRight, oldBottom)
                        -> onPreviewLayoutChange(container, left, top, right, bottom,
                        oldLeft, oldTop, oldRight, oldBottom));
    }

    public void refreshPreview() {
        presenter.refresh();
    }

    /**
     * 以指定草稿直接呈现当前预览，并取消已有手势动画。
     */
    public void setPreviewSettings(Universal4x2WidgetSettings draft) {
        setPreviewSettings(draft, false);
    }

    /**
     * 以指定草稿直接呈现预览，并清除预览监听。
     */
    public void setPreviewSettings(
            Universal4x2WidgetSettings draft,
            boolean allStyleWeather) {
        // Clearing the listener makes startPlayback and pausePlayback no-ops for this
        // single-preview mode.
        cancelHandMotion(true);
        previewListener = null;
        presenter.bind(draft, allStyleWeather);
    }

    /**
     * 配置可切换皮肤的预览；草稿无效时不保留监听。
     */
    public void configurePreview(
            @Nullable Universal4x2WidgetSettings draft,
            List<Universal4x2WidgetSkinRegistry.Skin> skins,
            boolean autoEnabled,
            OnPreviewListener listener) {
        cancelHandMotion(true);
        // With a null or invalid draft no listener is kept, so playback controls are ignored and
        // presenter callbacks are dropped.
        previewListener = draft == null || !draft.isValid()
                ? null : listener;
        presenter.bindCarousel(draft, skins, autoEnabled);
    }

    /**
     * 以当前预览的草稿发起添加，结果经 OnPreviewListener.onPreviewClick 交给宿主。
     */
    public void performAdd() {
        presenter.notifyPreviewClick();
    }

    public void startPlayback() {
        // Acts only when a listener was kept by configurePreview or setOnPreviewListener.
        if (previewListener != null) presenter.beginPreviewSession();
    }

    public void pausePlayback() {
        if (previewListener != null) presenter.pausePlayback();
    }

    /**
     * Returns the presenter's Single unchanged; nothing is subscribed here.
     */
    public Single<Universal4x2WidgetSettings> consumeAddWidgetSnapshotAsync(
            Universal4x2WidgetSettings unaddedDraft) {
        return presenter.restorePreviewSessionAsync(unaddedDraft);
    }

    public void setSelectedSkin(@Nullable Universal4x2WidgetSkinRegistry.Skin skin) {
        presenter.onSkinStateChanged(skin);
    }

    @Nullable
    public Universal4x2WidgetSettings getCurrentPreviewSettings() {
        return presenter.getCurrentDraft();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Attachment is part of isPreviewActive, so the presenter is synced at once.
        updatePresenterState();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        // The hand is stopped and the presenter hidden before the renderer is released.
        // previewContent stays, so the renderer can be restored later.
        cancelHandMotion(true);
        presenter.setVisible(false);
        releaseRenderer();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch while interactive or a fixed click listener is set, so taps reach this
        // view's click listener instead of the content.
        return interactive || fixedClickListener != null
                || super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth <= 0) {
            return;
        }
        // Height follows the content's aspect ratio. For example, width 1000 with an 800×400
        // source gives 1000*400/800 = 500; EXACTLY overrides this and AT_MOST caps it.
        int sourceWidth = previewWidth > 0
                ? previewWidth : WidgetResourceHelper.getWidget4x2Width();
        int sourceHeight = previewHeight > 0
                ? previewHeight : WidgetResourceHelper.getWidget4x2Height();
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        int targetHeight = Math.round((float) (measuredWidth * sourceHeight) / sourceWidth);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            targetHeight = availableHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            targetHeight = Math.min(targetHeight, availableHeight);
        }
        // Measures a second time only when the height changed, so children get the exact height.
        if (targetHeight != getMeasuredHeight()) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    targetHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePresenterState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updatePresenterState();
    }

    /**
     * 标记当前预览是否处于活动状态。
     */
    public void setActive(boolean active) {
        this.active = active;
        updatePresenterState();
    }

    /** 非交互模式下整张预览的点击回调。 */
    public void setOnFixedPreviewClickListener(@Nullable View.OnClickListener listener) {
        fixedClickListener = listener;
        updateClickable();
    }

    public void setOnPreviewListener(@Nullable OnPreviewListener listener) {
        previewListener = listener;
        updateClickable();
    }

    /**
     * 是否允许自动轮播。
     */
    public void setPlaybackAllowed(boolean allowed) {
        // Only affects auto-advance, through updatePresenterState.
        playbackAllowed = allowed;
        updatePresenterState();
    }

    /**
     * 播放按压动画后再执行切换。
     */
    private void pressThenRun(@NonNull Runnable action) {
        // Without a visible hand, the action runs at once and no press state is entered.
        if (binding.handView.getVisibility() != VISIBLE) {
            action.run();
            return;
        }

        // Capturing the new token lets any later cancel turn this press's callbacks into no-ops.
        final int token = ++motionToken;
        handMotion = HandMotion.PRESSING;
        binding.handView.setAlpha(1f);
        // The shadow grows from zero scale as the hand presses down.
        binding.shadowView.setScaleX(0f);
        binding.shadowView.setScaleY(0f);
        binding.shadowView.setVisibility(VISIBLE);
        // Moves the hand by handOffset, -4 dp on both axes (up and left), while the shadow scales
        // from 0 to 1.
        AnimatorSet press = createHandMoveAnimator(handOffset, 0f, 1f);

        press.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself first, so it fires at most once.
                animation.removeListener(this);
                if (token != motionToken) return;

                action.run();
                // Checked again because running the action can reach Output callbacks that call
                // cancelHandMotion, and then the fade must not start.
                if (token != motionToken) return;

                fadeOutPressedHand(token);
            }
        });

        startAnimator(press, LONG_ANIM_DURATION_MS);
        binding.handView.setAlpha(1f);
    }

    private void fadeOutPressedHand(final int token) {
        // Reverses the press: the hand moves back by -handOffset to its starting translation and
        // the shadow shrinks from 1 to 0. The hand's alpha is untouched.
        AnimatorSet fade = createHandMoveAnimator(-handOffset, 1f, 0f);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                if (token != motionToken) return;

                // Only the press that is still current returns the state to IDLE and hides the
                // shadow.
                handMotion = HandMotion.IDLE;
                binding.shadowView.setVisibility(GONE);
            }
        });

        startAnimator(fade, LONG_ANIM_DURATION_MS);
    }

    /**
     * 根据预览状态摆放引导手，并决定显示或隐藏。
     */
    private void updateHandState() {
        // Placement fails with no skin, no measured content, or a hand size that was only just
        // applied. The hand is hidden only when idle, so a running animation keeps its view.
        if (!placeHand()) {
            if (handMotion == HandMotion.IDLE) hideHandImmediately();
            return;
        }

        // A tap fade-out is left running; every other state hides the hand at once.
        if (!shouldShowGuide()) {
            if (handMotion != HandMotion.FADING) hideHandImmediately();
            return;
        }

        if (fadedIn) {
            if (binding.handView.getVisibility() != VISIBLE) {
                binding.handView.setAlpha(1f);
                binding.handView.setVisibility(VISIBLE);
            }
            return;
        }

        // The first show fades in over 250 ms through startAnimator, which cancels any animator
        // already running.
        fadedIn = true;
        binding.handView.setAlpha(0f);
        binding.handView.setVisibility(VISIBLE);
        startAnimator(ObjectAnimator.ofFloat(
                binding.handView, View.ALPHA, 0f, 1f), FADE_IN_DURATION_MS);
    }

    private void refreshAll() {
        // Runs on every global layout, which retries hand placement after a size change has been
        // laid out.
        updatePresenterState();
        updateHandState();
    }

    private void onPreviewLayoutChange(
            @NonNull View view,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        layoutPreview();
    }

    private boolean isPreviewActive() {
        // All four conditions must hold; presenter visibility uses this without the on-screen
        // check.
        return active
                && isAttachedToWindow()
                && isShown()
                && getWindowVisibility() == VISIBLE;
    }

    private boolean isPreviewOnScreen() {
        // Also requires a non-empty visible area on screen, so a preview scrolled fully out of
        // view fails.
        return isPreviewActive()
                && getGlobalVisibleRect(visibleRect)
                && visibleRect.width() > 0
                && visibleRect.height() > 0;
    }

    private boolean shouldShowGuide() {
        return isPreviewOnScreen()
                && interactive
                && guideVisible
                && !hideRequested;
    }

    private void updatePresenterState() {
        // Guards calls made before the constructor assigns presenter.
        if (presenter == null) return;
        boolean activeOnScreen = isPreviewActive();
        boolean visibleOnScreen = isPreviewOnScreen();
        // Leaving the screen stops any hand animation and hides the hand.
        if (!visibleOnScreen) cancelHandMotion(true);
        presenter.setVisible(activeOnScreen);
        // Auto-advance needs the preview actually on screen and playback allowed, which is
        // stricter than presenter visibility.
        presenter.setAutoAdvanceAllowed(visibleOnScreen && playbackAllowed);
        if (renderer != null) renderer.setPreviewVisible(visibleOnScreen);
    }

    private void updateClickable() {
        // A fixed click applies only in non-interactive mode. An interactive preview that is not
        // switchable is not clickable at all, even with a fixed listener set.
        boolean useFixedClick = !interactive && fixedClickListener != null;
        boolean clickable = (interactive && switchable) || useFixedClick;
        View.OnClickListener listener = null;
        if (clickable) {
            listener = v -> handlePreviewClick(useFixedClick, v);
        }
        setOnClickListener(listener);
        setClickable(clickable);
        setFocusable(clickable);
        // Only a switchable preview announces the next-skin action for accessibility.
        setContentDescription(interactive && switchable
                ? getContext().getString(R.string.universal_widget_preview_next) : null);
    }

    private void handlePreviewClick(boolean useFixedClick, @NonNull View view) {
        // Taps on a preview that is not on screen are ignored.
        if (!isPreviewOnScreen()) return;

        // Any accepted tap hides the guide for good, through hideRequested.
        hideHandWithFade();
        if (active && previewListener != null) previewListener.onPreviewTapped();
        if (useFixedClick) {
            if (active && fixedClickListener != null) {
                Trace.d(TAG, "bindWholePreviewClick：点击固定预览，交由宿主打开页面");
                fixedClickListener.onClick(view);
            }
        } else {
            // Interactive taps go to the presenter, which decides whether to switch.
            presenter.onPreviewTap();
        }
    }

    private void hideHandWithFade() {
        // Runs once; later taps return here.
        if (hideRequested) return;
        hideRequested = true;
        // Cancels without hiding, so the fade starts from the hand's current alpha.
        cancelHandMotion(false);
        binding.shadowView.setVisibility(GONE);
        if (binding.handView.getVisibility() != VISIBLE) {
            hideHandImmediately();
            return;
        }

        // FADING keeps updateHandState and showGuide from hiding the hand before the fade ends.
        handMotion = HandMotion.FADING;
        ObjectAnimator fade = ObjectAnimator.ofFloat(binding.handView, View.ALPHA,
                binding.handView.getAlpha(), 0f);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                // Runs only on a natural end: startAnimator and cancelHandMotion strip listeners
                // before cancelling.
                handMotion = HandMotion.IDLE;
                if (hideRequested) hideHandImmediately();
            }
        });
        startAnimator(fade, LONG_ANIM_DURATION_MS);
    }

    private void hideHandImmediately() {
        // INVISIBLE keeps the view laid out for sizing; translations are reset so the next press
        // starts from the placed spot.
        binding.handView.setVisibility(INVISIBLE);
        binding.handView.setTranslationX(0f);
        binding.handView.setTranslationY(0f);
        binding.shadowView.setVisibility(GONE);
    }

    private void resetPreview() {
        releaseRenderer();
        previewContent = null;
        showingPlaceholder = false;
        previewWidth = 0;
        previewHeight = 0;
        // Views are removed only when present, so an already empty container is left untouched.
        if (binding.container.getChildCount() > 0) binding.container.removeAllViews();
    }

    private void showSkin(Universal4x2WidgetSkinRegistry.Skin skin, @Nullable WidgetSnapshot snapshot,
            boolean loading) {
        // Stored before rendering because showPlaceholder reads it for the status text.
        this.loading = loading;
        renderPreview(skin, snapshot);
    }

    private void renderPreview(
            Universal4x2WidgetSkinRegistry.Skin skin, @Nullable WidgetSnapshot snapshot) {
        // Any previous renderer is released first, but its content stays until new content
        // replaces it.
        releaseRenderer();
        // A null skin clears content, renderer and sizes.
        if (skin == null) {
            loading = false;
            resetPreview();
            Trace.w(TAG, "renderCurrent：皮肤为空，清除当前预览");
            return;
        }

        // Without a snapshot the placeholder shows, with loading or failed text according to
        // loading.
        if (snapshot == null) {
            showPlaceholder(skin);
            return;
        }

        // The factory may return null for a skin with no renderer; that case also falls back to
        // the placeholder.
        Universal4x2WidgetPreviewRenderer candidateRenderer =
                PreviewRendererFactory.createRendererFor(skin, snapshot.hasAreas());
        if (candidateRenderer == null) {
            showPlaceholder(skin);
            Trace.d(TAG,
                    "renderCurrent：当前皮肤暂未接入独立预览，显示占位"
                            + "，styleId=" + skin.getStyleId());
            return;
        }

        // RemoteViews are applied with the application context: the page's AppCompat inflater
        // would make AppCompat views, whose setters RemoteViews refuse.
        // The old content stays in place until render returns. The renderer is recorded only after
        // its content is added, so a failure leaves renderer null and releases the candidate.
        try {
            long now = System.currentTimeMillis();
            Universal4x2WidgetPreviewRenderer.RenderResult result =
                    candidateRenderer.render(getContext().getApplicationContext(), binding.container, snapshot, now,
                            TimeZone.getDefault());
            binding.container.removeAllViews();
            binding.container.addView(result.content, new FrameLayout.LayoutParams(
                    result.width, result.height, Gravity.CENTER));

            renderer = candidateRenderer;
            previewContent = result.content;
            showingPlaceholder = false;
            previewWidth = result.width;
            previewHeight = result.height;
            layoutPreview();
            // Visibility and alpha are set on the new renderer directly; earlier updates only
            // reached the renderer that was released.
            candidateRenderer.setPreviewVisible(isPreviewOnScreen());
            candidateRenderer.updateAlpha(snapshot.getSettings().getAlpha());
            Trace.d(TAG, "renderCurrent：预览已更新，styleId=" + skin.getStyleId());
        } catch (RuntimeException e) {
            // Only the failing candidate is released. loading is cleared so the placeholder shows
            // the failed text.
            candidateRenderer.release();
            loading = false;
            showPlaceholder(skin);
            Trace.w(TAG, "renderCurrent：预览构建失败，异常类型="
                    + e.getClass().getSimpleName());
        }
    }

    private void showPlaceholder(@NonNull Universal4x2WidgetSkinRegistry.Skin skin) {
        releaseRenderer();
        ViewUniversalWidget4x2PreviewPendingBinding content = ViewUniversalWidget4x2PreviewPendingBinding.inflate(
                LayoutInflater.from(getContext()), binding.container, false);
        content.nameText.setText(skin.getNameResId());
        content.statusText.setText(loading
                ? R.string.universal_widget_preview_loading
                : R.string.universal_widget_preview_failed);
        binding.container.removeAllViews();
        binding.container.addView(content.getRoot());

        previewContent = content.getRoot();
        showingPlaceholder = true;
        // A placeholder is laid out at the default 4×2 size.
        previewWidth = WidgetResourceHelper.getWidget4x2Width();
        previewHeight = WidgetResourceHelper.getWidget4x2Height();
        layoutPreview();
    }

    /**
     * Measures the content at its natural width, pins its height, then scales it uniformly to fit
     * the container. For example, a 540×270 container with 1080×540 content gives min(0.5, 0.5) =
     * 0.5.
     */
    private void layoutPreview() {
        if (previewContent == null
                || binding.container.getWidth() <= 0
                || binding.container.getHeight() <= 0) {
            return;
        }
        View content = previewContent;
        int width = previewWidth > 0 ? previewWidth : WidgetResourceHelper.getWidget4x2Width();
        int heightSpec = previewHeight > 0
                ? MeasureSpec.makeMeasureSpec(previewHeight,
                MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int measuredHeight = content.getMeasuredHeight();
        // Content with no measured height is left unscaled until a later layout.
        if (measuredHeight <= 0) {
            return;
        }
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        // The height is pinned to the measured value so the child keeps its natural height inside
        // the container.
        if (contentParams.height != measuredHeight) {
            contentParams.height = measuredHeight;
            content.setLayoutParams(contentParams);
        }
        float scale = Math.min(binding.container.getWidth() / (float) width,
                binding.container.getHeight() / (float) measuredHeight);
        content.setScaleX(scale);
        content.setScaleY(scale);
    }

    /**
     * 计算手在预览容器右上角的出现锚点和缩放比例，保证不同显示尺寸下位置稳定。
     */
    private boolean computeHandAnchor(@NonNull float[] anchor) {
        if (previewContent == null
                || previewContent.getWidth() <= 0
                || binding.container.getWidth() <= 0
                || binding.container.getHeight() <= 0) {
            return false;
        }

        // Scale of the container against the reference 4×2 dimensions. For example, a 720 px wide
        // container with a 360 px dimen gives 2, if the height ratio is no smaller, and an inset
        // of 12 then becomes 24.
        float scale = Math.min(
                binding.container.getWidth() / getResources().getDimension(R.dimen.universal_widget_4x2_width),
                binding.container.getHeight() / getResources().getDimension(R.dimen.universal_widget_4x2_height));
        float inset = getResources().getDimension(R.dimen.universal_widget_preview_hand_inset) * scale;
        // anchor holds x, y and scale, in this view's coordinates.
        anchor[0] = binding.container.getRight() - inset;
        anchor[1] = binding.container.getTop() + inset;
        anchor[2] = scale;
        return true;
    }

    private boolean placeHand() {
        float[] anchor = new float[3];
        if (currentSkin == null || !computeHandAnchor(anchor)) return false;

        float anchorX = anchor[0];
        float anchorY = anchor[1];
        // The hand is at least 1 px even when the scale rounds to zero.
        int handSize = Math.max(1, Math.round(getResources().getDimension(R.dimen.universal_widget_preview_hand_size) * anchor[2]));
        // A size just written is not laid out yet, so placement fails now and is retried on the
        // next global layout.
        if (!applySquareSize(binding.handView, handSize) || binding.handView.getWidth() != handSize) {
            if (handMotion == HandMotion.IDLE)
                binding.handView.setVisibility(View.INVISIBLE);
            return false;
        }

        // 手被水平翻转时以另一侧为锚点
        float anchorWeight = binding.handView.getScaleX() < 0 ? 0.86f : HAND_ANCHOR_RATIO;

        // setX and setY write the translation that the press animator is driving, so they are
        // skipped during a press.
        if (handMotion != HandMotion.PRESSING) {
            binding.handView.setX(anchorX - handSize * anchorWeight);
            binding.handView.setY(anchorY - handSize * HAND_Y_RATIO);
        }
        // The shadow is 10/13 of the hand, so a 130 px hand gets a 100 px shadow, centred on the
        // anchor.
        int shadowSize = Math.max(1, Math.round(handSize * SHADOW_SIZE_RATIO));
        applySquareSize(binding.shadowView, shadowSize);
        binding.shadowView.setX(anchorX - shadowSize / 2f);
        binding.shadowView.setY(anchorY - shadowSize / 2f);
        return true;
    }

    private boolean applySquareSize(@NonNull View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Returns true only when the size already matched, meaning it is laid out; a new size
        // returns false.
        if (params.width == size && params.height == size) return true;

        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
        return false;
    }

    @NonNull
    private AnimatorSet createHandMoveAnimator(float offset, float shadowFrom, float shadowTo) {
        // Starts from the current translation, so a press followed by its fade returns the hand to
        // where it began.
        float translateX = binding.handView.getTranslationX();
        float translateY = binding.handView.getTranslationY();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofPropertyValuesHolder(binding.handView,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                                translateX, translateX + offset),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                                translateY, translateY + offset)),
                ObjectAnimator.ofPropertyValuesHolder(binding.shadowView,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, shadowFrom, shadowTo),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, shadowFrom, shadowTo)));
        return set;
    }

    private void startAnimator(@NonNull Animator animator, long duration) {
        // Stripping listeners first stops the replaced animator's end callback from changing
        // state.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        animator.setDuration(duration);
        currentAnimator = animator;
        animator.start();
    }

    private void cancelHandMotion(boolean hideHand) {
        // The token increment invalidates pending press and fade callbacks. With hideHand false
        // the hand's alpha and visibility stay as they are, which hideHandWithFade relies on.
        motionToken++;
        handMotion = HandMotion.IDLE;
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
            currentAnimator = null;
        }
        if (hideHand) hideHandImmediately();
    }

    private void releaseRenderer() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    private void applyAlpha(int alpha) {
        // Only a live renderer receives alpha; a placeholder ignores it. A new renderer gets alpha
        // from its snapshot's settings when rendered.
        if (renderer != null) renderer.updateAlpha(alpha);
    }
}
