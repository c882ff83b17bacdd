/*
 * A tab indicator that decides, per touch gesture, whether its parent may intercept the touch.
 * `downX` and `downY` are recorded on ACTION_DOWN and compared on each ACTION_MOVE: a mostly
 * horizontal drag keeps the touch, a mostly vertical one releases it to the parent. After every
 * layout it walks its view tree and turns off nested scrolling on horizontal scroll views.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HikingDetailTabIndicator extends MagicIndicator {

    private float downX;
    private float downY;

    public HikingDetailTabIndicator(Context context) {
        super(context);
    }

    public HikingDetailTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recursion stops at the first `HorizontalScrollView` on each branch, without visiting its
     * children, and at any view that is not a group.
     */
    private void disableNestedScrolling(View view) {
        if (view instanceof HorizontalScrollView) {
            view.setNestedScrollingEnabled(false);
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int index = 0; index < group.getChildCount(); index++) {
            disableNestedScrolling(group.getChildAt(index));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouchForParent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ACTION_DOWN blocks interception at once, so the parent cannot take the gesture before its
     * direction is known. On a move of dx 30 and dy 10 the block stays; equal distances leave it
     * unchanged. Assumes the view is attached to a parent.
     */
    private void handleTouchForParent(MotionEvent ev) {
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float diff_X = Math.abs(x - downX);
                float diff_Y = Math.abs( y - downY);
                if (diff_X>diff_Y) {//左右滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else if (diff_Y>diff_X) {//上下滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
        }
    }

    /**
     * Reapplied after each layout, so any horizontal scroll view present at that point is covered.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        disableNestedScrolling(this);
    }
}
