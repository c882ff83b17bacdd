package com.zalrevio.module.weather.fifteendays;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFragment;

/**
 * Base of a day page of the 15-day screen. It tells the page when it becomes visible or hidden
 * (by the pager's visible hint while resumed), and declares what the tab fragment asks of every
 * day page: a cache key, a screenshot for sharing, the list to release, and where to scroll on
 * arrival.
 */
public abstract class BaseDailyDetailWeatherFrag<VB extends ViewBinding> extends BaseFragment<VB> {

    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        onFragmentStop();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visibleToUser == visible) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            onFragmentVisible();
        } else {
            onFragmentHidden();
        }
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public void onFragmentVisible() {
    }

    public void onFragmentHidden() {
    }

    public void onFragmentStop() {
    }

    /**
     * Key of the page's content, or null when the page has nothing to cache.
     */
    public abstract String getCacheKey();

    /**
     * The page's content as one picture for sharing, or null.
     */
    public abstract Bitmap captureScreenshot();

    public abstract void recycleAdapter();

    public abstract void setScrollType(int type);

    public abstract void setIndexType(String type);
}
