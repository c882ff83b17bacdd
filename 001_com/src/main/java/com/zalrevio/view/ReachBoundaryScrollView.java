/*
 * Keeps a pending horizontal position and applies it once the view has been laid out.
 * HorizontalScrollView clamps scrollTo to the laid-out content, so a call made before layout would
 * land at 0.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that opens at a given scroll position: the first layout scrolls to the
 * position set with {@link #setInitScrollX(int)}.
 */
public class ReachBoundaryScrollView extends HorizontalScrollView {

    /**
     * -1 marks that no position is pending; onLayout skips any negative value.
     */
    private int initScrollX = -1;

    public ReachBoundaryScrollView(Context context) {
        super(context);
    }

    public ReachBoundaryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReachBoundaryScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInitScrollX(int scrollX) {
        initScrollX = scrollX;
        // If the view is already laid out, it scrolls at once and clears the pending value, so a
        // later layout does not jump back.
        if (isLaidOut()) {
            scrollTo(scrollX, 0);
            initScrollX = -1;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (initScrollX >= 0) {
            scrollTo(initScrollX, 0);
            // Cleared so that later layouts, e.g. after a resize, keep the user's scroll position.
            initScrollX = -1;
        }
    }
}
