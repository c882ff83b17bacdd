/*
 * Moves a UniversalWidgetVideoView out of its layout into a full-screen overlay and back,
 * animating its bounds, its corner radius and a black backdrop. expand swaps the view for an empty
 * placeholder at the same index and with the same layout params, then grows the view from its
 * on-screen position to fill the overlay. As the view's DragListener, it lets a drag shrink and
 * lower the video; a release past the threshold collapses it back onto the placeholder, otherwise
 * it springs back. Both collapse and reset end in restoreVideo, which reinserts the view, hides
 * the overlay, clears the state and runs onCollapsed. It touches views and animators throughout,
 * so calls belong on the main thread.
 */
package com.zalrevio.module.settings.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public final class UniversalWidgetVideoExpander implements UniversalWidgetVideoView.DragListener {

    private static final long ANIMATION_DURATION_MS = 260L;
    /**
     * While dragging, the video shrinks to no less than 55% of the overlay's size.
     */
    private static final float MAX_SHRINK_RATIO = .45F;
    /**
     * Dragging 22% of the overlay's height dismisses the video; it is also the drag at which the
     * corner radius reaches its maximum.
     */
    private static final float DISMISS_THRESHOLD = .22F;

    private final FrameLayout overlay;
    private final Runnable onCollapsed;
    /**
     * A non-null video marks an active expansion; the fields below only mean something while it is
     * set.
     */
    private UniversalWidgetVideoView video;
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    private View placeholder;
    private int originalIndex;
    /**
     * Set from collapse until restoreVideo; it blocks a second collapse and any new drag.
     */
    private boolean collapsing;
    private boolean dragging;
    private float dragProgress;
    private float cornerRadius;
    private float maxCornerRadius;
    private float backgroundAlpha;
    /**
     * The running animation, or null; end listeners compare against it so that a superseded
     * animation does nothing when it ends.
     */
    private ValueAnimator animator;

    public UniversalWidgetVideoExpander(FrameLayout overlay, Runnable onCollapsed) {
        this.overlay = overlay;
        this.onCollapsed = onCollapsed;
    }

    public boolean isActive() {
        return video != null;
    }

    public void expand(UniversalWidgetVideoView view) {
        // Ignored while another video is expanded, or when the view has no ViewGroup parent to
        // return to.
        if (video != null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        video = view;
        originalParent = (ViewGroup) view.getParent();
        originalIndex = originalParent.indexOfChild(view);
        originalLayoutParams = view.getLayoutParams();
        // The radius scales with width at 28 per 428 pixels; a view 856 pixels wide gets 56.
        maxCornerRadius = view.getWidth() * 28F / 428F;
        cornerRadius = maxCornerRadius;
        backgroundAlpha = 0F;
        dragging = false;
        dragProgress = 0F;

        // Bounds are read before removal, while the view still sits in its original position on
        // screen.
        int[] startBounds = getScreenBounds(view);
        placeholder = new View(view.getContext());
        originalParent.removeView(view);
        originalParent.addView(placeholder, originalIndex, originalLayoutParams);
        overlay.setVisibility(View.VISIBLE);
        updateBackgroundAlpha();
        // The view starts in the overlay at its original size; animation frames then set its
        // margins and size.
        overlay.addView(view, new FrameLayout.LayoutParams(startBounds[2], startBounds[3]));
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlineView, Outline outline) {
                outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), cornerRadius);
            }
        });
        view.setDragListener(this);
        view.updateFullscreen(true, false);
        // The target fills the overlay; with fullscreen true, the radius animates to 0 and the
        // backdrop to opaque.
        animateBounds(startBounds, new int[]{0, 0, overlay.getWidth(), overlay.getHeight()}, true, null);
    }

    public void collapse(boolean completed) {
        if (video == null || collapsing) {
            return;
        }
        cancelAnimation();
        dragging = false;
        collapsing = true;
        video.updateFullscreen(false, completed);
        // Animates to wherever the placeholder now is on screen, then restoreVideo puts the view
        // back.
        animateBounds(getScreenBounds(video), getScreenBounds(placeholder), false, this::restoreVideo);
    }

    /**
     * Restores at once without animation and also deactivates the video, unlike collapse.
     */
    public void reset() {
        if (video == null) {
            return;
        }
        cancelAnimation();
        dragging = false;
        video.setDragListener(null);
        video.setActive(false);
        video.updateFullscreen(false, false);
        restoreVideo();
    }

    @Override
    public boolean onDragStart() {
        // Drags are refused during any animation or collapse, so a drag and an animator never both
        // set the layout params.
        if (video == null || collapsing || animator != null) {
            return false;
        }
        dragging = true;
        dragProgress = 0F;
        return true;
    }

    @Override
    public void onDrag(float distance) {
        if (!dragging || video == null) {
            return;
        }
        int overlayWidth = overlay.getWidth();
        // Clamped to at least 1 so the division below cannot divide by zero before layout.
        int overlayHeight = Math.max(1, overlay.getHeight());
        // Example: height 2000, drag 300 gives progress .15, scale 1 - .12 = .88, top round(2000 ×
        // .15 × .7) = 210, radius .68 of max, and alpha .7. Scale bottoms out at .55 once progress
        // reaches .5625, and alpha bottoms out at .1 once progress reaches .45.
        dragProgress = Math.min(1F, distance / overlayHeight);
        float scale = 1F - Math.min(MAX_SHRINK_RATIO, dragProgress * .8F);
        int width = Math.max(1, Math.round(overlayWidth * scale));
        int height = Math.max(1, Math.round(overlayHeight * scale));
        int top = Math.min(overlayHeight - height, Math.round(overlayHeight * dragProgress * .7F));
        int left = (overlayWidth - width) / 2;
        applyBounds(new int[]{left, top, width, height});
        cornerRadius = maxCornerRadius * Math.min(1F, dragProgress / DISMISS_THRESHOLD);
        video.invalidateOutline();
        backgroundAlpha = 1F - Math.min(.9F, dragProgress * 2F);
        updateBackgroundAlpha();
    }

    @Override
    public void onDragEnd(boolean cancelled) {
        if (!dragging || video == null) {
            return;
        }
        dragging = false;
        // A cancelled drag, or a release short of the threshold, springs back to fill the overlay.
        if (cancelled || dragProgress < DISMISS_THRESHOLD) {
            animateBounds(getScreenBounds(video), new int[]{0, 0, overlay.getWidth(), overlay.getHeight()}, true, null);
        } else {
            collapse(false);
        }
        dragProgress = 0F;
    }

    private void animateBounds(int[] start, int[] end, boolean fullscreen, Runnable endAction) {
        ValueAnimator currentAnimator = ValueAnimator.ofFloat(0F, 1F);
        animator = currentAnimator;
        // Start values are captured from the current state, so each animation continues from
        // wherever the drag or the previous animation left off.
        float startCornerRadius = cornerRadius;
        float endCornerRadius = fullscreen ? 0F : maxCornerRadius;
        float startBackgroundAlpha = backgroundAlpha;
        float endBackgroundAlpha = fullscreen ? 1F : 0F;
        currentAnimator.setDuration(ANIMATION_DURATION_MS);
        currentAnimator.setInterpolator(new DecelerateInterpolator());
        currentAnimator.addUpdateListener(frame -> onAnimationFrame(start, end, startCornerRadius,
                endCornerRadius, startBackgroundAlpha, endBackgroundAlpha, frame));
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also fires onAnimationEnd; because cancelAnimation nulls animator first,
                // a cancelled animation never runs its endAction.
                if (animator != currentAnimator) {
                    return;
                }
                animator = null;
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        currentAnimator.start();
    }

    private void cancelAnimation() {
        ValueAnimator currentAnimator = animator;
        animator = null;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    private void onAnimationFrame(int[] start, int[] end, float startCornerRadius, float endCornerRadius,
                                  float startBackgroundAlpha, float endBackgroundAlpha,
                                  ValueAnimator currentAnimator) {
        if (video == null) {
            return;
        }
        float progress = (float) currentAnimator.getAnimatedValue();
        applyBounds(new int[]{
                lerp(start[0], end[0], progress),
                lerp(start[1], end[1], progress),
                lerp(start[2], end[2], progress),
                lerp(start[3], end[3], progress)
        });
        cornerRadius = startCornerRadius + (endCornerRadius - startCornerRadius) * progress;
        video.invalidateOutline();
        backgroundAlpha = startBackgroundAlpha + (endBackgroundAlpha - startBackgroundAlpha) * progress;
        updateBackgroundAlpha();
    }

    /**
     * Assumes the video's params are FrameLayout.LayoutParams, which holds while it sits in the
     * overlay; width and height stay at least 1 pixel.
     */
    private void applyBounds(int[] bounds) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        params.leftMargin = bounds[0];
        params.topMargin = bounds[1];
        params.width = Math.max(1, bounds[2]);
        params.height = Math.max(1, bounds[3]);
        video.setLayoutParams(params);
    }

    /**
     * Must only run while video is set; it undoes every step of expand in reverse.
     */
    private void restoreVideo() {
        UniversalWidgetVideoView collapsedVideo = video;
        collapsedVideo.setDragListener(null);
        video = null;
        overlay.removeView(collapsedVideo);
        originalParent.removeView(placeholder);
        // The index is clamped in case the parent lost children while the video was expanded.
        originalParent.addView(collapsedVideo, Math.min(originalIndex, originalParent.getChildCount()), originalLayoutParams);
        // INVISIBLE rather than GONE keeps the overlay laid out, so its width and height remain
        // valid for the next expand.
        overlay.setVisibility(View.INVISIBLE);
        placeholder = null;
        originalParent = null;
        originalLayoutParams = null;
        collapsing = false;
        dragging = false;
        dragProgress = 0F;
        onCollapsed.run();
    }

    /**
     * Returns {left, top, width, height}, with the position taken relative to the overlay so it
     * can serve directly as margins.
     */
    private int[] getScreenBounds(View view) {
        int[] overlayLocation = new int[2];
        int[] viewLocation = new int[2];
        overlay.getLocationOnScreen(overlayLocation);
        view.getLocationOnScreen(viewLocation);
        return new int[]{
                viewLocation[0] - overlayLocation[0],
                viewLocation[1] - overlayLocation[1],
                view.getWidth(),
                view.getHeight()
        };
    }

    private void updateBackgroundAlpha() {
        // Maps backgroundAlpha from 0 to 1 onto 0 to 255 of opaque black.
        overlay.setBackgroundColor(Color.argb(Math.round(backgroundAlpha * 255F), 0, 0, 0));
    }

    /**
     * Rounds to the nearest pixel; for example, 100 to 300 at .5 gives 200.
     */
    private static int lerp(int start, int end, float progress) {
        return Math.round(start + (end - start) * progress);
    }
}
