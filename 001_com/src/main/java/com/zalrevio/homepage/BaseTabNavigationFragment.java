package com.zalrevio.homepage;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFragment;

/**
 * Base of the fragments shown as a tab of the main screen (40 days, life services, tools, fishing).
 * After the arguments are read, {@link #prepareData()} lets the tab settle what it shows. The tab
 * host calls {@link #onTabSelected()} when the user picks the tab. Coming to the front and leaving
 * it (resume/pause while shown, show/hide while resumed) give {@link #onPageResume()} and
 * {@link #onPagePause()}, hiding and showing also {@link #onTabHiddenChanged(boolean)}, and each
 * time the tab leaves the front the time it stayed goes to {@link #onTabDurationReport(long)}.
 */
public abstract class BaseTabNavigationFragment<B extends ViewBinding> extends BaseFragment<B> {

    /**
     * When the tab became visible (elapsed realtime), or 0 while it is hidden.
     */
    private long shownAt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareData();
    }

    /**
     * Runs once the arguments are read, before the view is built: the tab settles what it shows.
     */
    protected void prepareData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            shownAt = SystemClock.elapsedRealtime();
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onPagePause();
            reportDuration();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && isResumed()) {
            onPagePause();
            reportDuration();
        } else if (!hidden && isResumed()) {
            shownAt = SystemClock.elapsedRealtime();
            onPageResume();
        }
        onTabHiddenChanged(hidden);
    }

    /**
     * The tab came to the front (resumed while shown, or shown while resumed).
     */
    public void onPageResume() {
    }

    /**
     * The tab left the front.
     */
    public void onPagePause() {
    }

    /**
     * The tab is in front of the user: resumed, shown and holding its view.
     */
    public boolean isUiActive() {
        return isResumed() && !isHidden() && getView() != null;
    }

    /**
     * Reloads what the tab shows (its refresh button); tabs with something to reload override it.
     */
    public void refreshPage() {
    }

    /**
     * Called when the tab is hidden or shown again.
     */
    protected void onTabHiddenChanged(boolean isHidden) {
    }

    /**
     * Called by the tab host when the user selects this tab.
     */
    public void onTabSelected() {
    }

    /**
     * How long (ms) the tab stayed visible, reported each time it is left.
     */
    public void onTabDurationReport(long duration) {
    }

    /**
     * Called by the tab host before it switches to another tab.
     */
    public void preNotifyChange() {
    }

    private void reportDuration() {
        if (shownAt > 0) {
            long duration = SystemClock.elapsedRealtime() - shownAt;
            shownAt = 0;
            onTabDurationReport(duration);
        }
    }

    /**
     * Implemented by tab fragments that want the tab host's selection and stay-time calls.
     */
    public interface OnTabChangeListener {
        void onTabSelected();

        void onTabDurationReport(long duration);
    }
}
