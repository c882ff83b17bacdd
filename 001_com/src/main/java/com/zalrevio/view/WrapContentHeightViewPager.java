package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as its current page. Pages register their view with
 * {@link #setObjectForPosition(View, int)} when the adapter builds them.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private final SparseArray<View> pages = new SparseArray<>();

    public WrapContentHeightViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setObjectForPosition(View view, int position) {
        pages.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(getCurrentItem());
        if (page == null && getAdapter() != null && getAdapter().getCount() > 0) {
            // The pages are made in ViewPager's own measure, so the first one is measured after it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            page = pages.get(getCurrentItem());
        }
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
