/*
 * Extends ScrollView to report scrolling to a single listener. Every scroll step calls onScrolling
 * and onScroll. A stop is reported once no step has come for STOP_DELAY ms. Detection works by
 * re-posting one delayed Runnable on each step, so only the last posting survives. Clearing the
 * listener or detaching the view removes any pending check.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports while it scrolls and once it has stopped.
 */
public class WeatherScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollStop();

        void onScrolling();

        /** Every scroll step with the new and the old offsets. */
        default void onScroll(int left, int top, int oldLeft, int oldTop) {
        }
    }

    /**
     * In ms. Steps closer together than this count as one scroll: steps at 0, 16 and 32 ms give
     * one stop call at about 132 ms.
     */
    private static final long STOP_DELAY = 100L;

    private ScrollListener scrollListener;
    private final Runnable stopCheck = () -> {
        if (scrollListener != null) {
            scrollListener.onScrollStop();
        }
    };

    public WeatherScrollView(Context context) {
        super(context);
    }

    public WeatherScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
        if (listener == null) {
            removeCallbacks(stopCheck);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolling();
            scrollListener.onScroll(l, t, oldl, oldt);
            // Removing before posting keeps at most one pending check, so a fling ends in a single
            // stop call rather than one per step.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}
