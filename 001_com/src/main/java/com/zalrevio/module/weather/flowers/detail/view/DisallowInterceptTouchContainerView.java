package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds a map inside a scrolling page: while a finger is down on it, the parents may not take the
 * gesture over, so dragging moves the map rather than the page. A scroll view set with
 * setScrollView is held back as well, even when it is not a direct parent.
 */
public class DisallowInterceptTouchContainerView extends FrameLayout {

    private NestedScrollView scrollView;

    public DisallowInterceptTouchContainerView(Context context) {
        super(context);
    }

    public DisallowInterceptTouchContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisallowInterceptTouchContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            disallowIntercept(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disallowIntercept(false);
        }
        return super.dispatchTouchEvent(event);
    }

    private void disallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
