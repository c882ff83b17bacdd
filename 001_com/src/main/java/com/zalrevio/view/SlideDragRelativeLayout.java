/*
 * Watches touches on their way to its children. Once a leftward drag beyond the touch slop starts
 * while the scrollable child is at its right end, it takes over the gesture. Each move then shifts
 * every child left by half the finger travel. On release the offset is compared with a fifth of
 * the width to decide whether to call the listener, and an animator brings the offset back to
 * zero. downX, lastX and dragging are reset at each ACTION_DOWN and shared between the intercept
 * and touch handlers.
 */
package com.zalrevio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

/**
 * Holds a horizontal list whose end can be dragged further to the left, like pulling the next page
 * in. Dragged far enough (a fifth of the width) and let go, it calls the release listener; it then
 * springs back either way.
 */
public class SlideDragRelativeLayout extends RelativeLayout {

    public interface OnReleaseListener {
        void onRelease();
    }

    private OnReleaseListener onReleaseListener;
    /**
     * Minimum travel in pixels before a move counts as a drag, taken from the system
     * configuration.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Current leftward shift in pixels, never negative; it is animated back to 0 after each drag.
     */
    private float dragOffset;

    public SlideDragRelativeLayout(Context context) {
        this(context, null);
    }

    public SlideDragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        this.onReleaseListener = listener;
    }

    private boolean contentAtEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is a HorizontalScrollView, or that can scroll either way,
            // decides the result: it is at its end when it cannot scroll further right. With no
            // such child, the content counts as at its end.
            if (child instanceof HorizontalScrollView || child.canScrollHorizontally(1) || child.canScrollHorizontally(-1)) {
                return !child.canScrollHorizontally(1);
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downX minus the current x is positive for leftward motion. E.g. with a touch
                // slop of 24, a move from 300 to 270 gives 30, which starts the drag if the list
                // is at its end.
                if (downX - ev.getX() > touchSlop && contentAtEnd()) {
                    dragging = true;
                    // Resetting lastX here makes the offset grow only from travel after the
                    // takeover, not from the slop already covered.
                    lastX = ev.getX();
                    // Returning true takes the rest of the gesture away from the child, which
                    // receives a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active drag, e.g. a touch on the layout itself, the default handling applies.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel gives a resisting feel, e.g. 40 px leftward adds 20.
                // Moving back right reduces the offset, but never below 0.
                dragOffset = Math.max(0, dragOffset + (lastX - ev.getX()) / 2);
                lastX = ev.getX();
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real lift past a fifth of the width fires the listener. E.g. a width of
                // 1000 needs an offset above 200, which is about 400 px of finger travel. A cancel
                // only springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && dragOffset > getWidth() / 5f && onReleaseListener != null) {
                    onReleaseListener.onRelease();
                }
                springBack();
                return true;
            default:
                return true;
        }
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(-dragOffset);
        }
    }

    private void springBack() {
        // Animates from the current offset to 0 over 200 ms, writing dragOffset and the child
        // translations on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(dragOffset, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            dragOffset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        animator.start();
    }
}
