/*
 * Derives a scroll state from touch events and scroll callbacks, and reports each change to one
 * listener. A move sets TOUCH_SCROLL. After the finger lifts, further scroll changes set FLING,
 * and a runnable polled every 50 ms reports IDLE once the position stops changing between two
 * checks. updateType drops repeated states, so the listener hears only transitions.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells a listener when it is dragged, flung, and comes to rest.
 */
public class ObservableScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    /**
     * Poll interval of the idle check, in milliseconds.
     */
    private static final long IDLE_CHECK_DELAY = 50L;

    private ScrollViewListener scrollViewListener;
    private ScrollType scrollType = ScrollType.IDLE;
    private boolean touching;
    /**
     * Scroll position seen at the previous idle check; -1 until a touch has ended.
     */
    private int lastScrollX = -1;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Equal positions 50 ms apart mean the motion has stopped. Otherwise the check
            // re-posts itself, e.g. release at 120, first check sees 180 and re-posts, second
            // check sees 180 and reports IDLE.
            if (getScrollX() == lastScrollX) {
                updateType(ScrollType.IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // A new drag cancels any pending idle check, so IDLE is not reported in the middle
                // of a drag.
                removeCallbacks(idleCheck);
                updateType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // The release position is the base for the first idle comparison.
                lastScrollX = getScrollX();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only scrolling after the finger is up and before idle counts as a fling. A scroll of a
        // resting view, with state IDLE, reports nothing.
        if (!touching && scrollType != ScrollType.IDLE) {
            updateType(ScrollType.FLING);
        }
    }

    private void updateType(ScrollType type) {
        if (scrollType == type) {
            return;
        }
        scrollType = type;
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(type);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling, so the runnable does not keep running for a detached view.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
