/*
 * Holds a list of prebuilt page views and serves them to a ViewPager, and through getView to
 * AutoHeightViewPager for measuring. setViews copies the given list and notifies the pager.
 * Because getItemPosition returns POSITION_NONE, every notify makes the pager destroy and re-add
 * all its pages.
 */
package com.zalrevio.view.autoheightvp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over ready-made page views, for an {@link AutoHeightViewPager}.
 */
public class AutoHeightPagerAdapter extends PagerAdapter implements AutoHeightPager {

    private final List<View> views = new ArrayList<>();

    public void setViews(List<View> views) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position) {
        // Out-of-range positions give null instead of throwing, so the pager skips height matching
        // when the list is empty.
        return position >= 0 && position < views.size() ? views.get(position) : null;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A page may still sit in another parent, and addView throws for a view that already has
        // one, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
