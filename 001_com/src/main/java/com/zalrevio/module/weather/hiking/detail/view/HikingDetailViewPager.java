/*
 * A view pager whose height follows the current page. `onMeasure` stores the width spec, asks the
 * `AutoHeightPager` adapter for the current page view, and measures it with an unlimited height. A
 * positive result becomes an exact height for the pager. A listener requests layout whenever
 * scrolling settles, so the height is recomputed for the newly shown page. Touches are also shared
 * with the parent by drag direction, and `setAdapter` accepts only `AutoHeightPager` adapters or
 * null.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.view.autoheightvp.AutoHeightPager;

public class HikingDetailViewPager extends ViewPager {

    /**
     * Width spec from the latest `onMeasure`; it is assigned before `getViewHeight` runs so the
     * page is measured at the pager's width.
     */
    private int widthMeasureSpec;
    private float downX;
    private float downY;

    public HikingDetailViewPager(Context context) {
        super(context);
        init();
    }

    public HikingDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Unlike the tab indicator, ACTION_DOWN only records the start point, so the parent can still
     * intercept until a move is mostly horizontal. A mostly vertical move, or equal distances,
     * leaves the parent free or unchanged.
     */
    private void handleTouchForParent(MotionEvent ev) {
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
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
                if (diff_X>diff_Y) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else if (diff_Y>diff_X) {//上下滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
    }

    /**
     * Returns 0 when the adapter is not an `AutoHeightPager` or has no view for the position;
     * `onMeasure` treats 0 as "keep the incoming height spec".
     */
    private int getViewHeight(int position) {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof AutoHeightPager)) {
            return 0;
        }
        View view = ((AutoHeightPager) adapter).getView(position);
        if (view == null) {
            return 0;
        }
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Layout is requested only at idle, so the height changes once per page switch rather than on
     * every scroll frame.
     */
    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    requestLayout();
                }
            }
        });
    }

    /**
     * Direction handling runs first. An exception from the superclass is printed and reported as
     * no interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchForParent(ev);
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * If the current page measures 480 px, the pager is measured with EXACTLY 480. If it measures
     * 0, the parent's original height spec is used unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        int heightMeasureSpecHeight = heightMeasureSpec;
        int currentHeight = getViewHeight(getCurrentItem());
        if (currentHeight > 0) {
            heightMeasureSpecHeight = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpecHeight);
    }

    /**
     * Same pattern as interception: direction handling first, and an exception counts as an
     * unhandled touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchForParent(ev);
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null is allowed, to clear the adapter. Any other adapter must implement `AutoHeightPager`,
     * because the height logic depends on it.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null && !(adapter instanceof AutoHeightPager)) {
            throw new IllegalArgumentException("PagerAdapter must implement AutoHeightPager.");
        }
        super.setAdapter(adapter);
    }
}
