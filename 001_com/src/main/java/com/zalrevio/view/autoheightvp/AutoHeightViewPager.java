/*
 * Makes the pager exactly as tall as its current page, which it gets from the adapter through
 * AutoHeightPager. Each page selection calls requestLayout, so the height is measured again for
 * the new page.
 */
package com.zalrevio.view.autoheightvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as its current page; the adapter must be an {@link AutoHeightPager} (other
 * adapters keep the height the layout gives).
 */
public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context) {
        super(context);
        init();
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getAdapter() instanceof AutoHeightPager) {
            View page = ((AutoHeightPager) getAdapter()).getView(getCurrentItem());
            if (page != null) {
                // The page is measured at the pager's width with no height limit to find its
                // natural height, which is then forced as EXACTLY: a 300px page makes the pager
                // 300px tall whatever the layout asked.
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
