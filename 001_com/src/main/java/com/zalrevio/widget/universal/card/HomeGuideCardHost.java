/*
 * Keeps the guide card's hand animation in step with the page. It finds the guide view among the
 * list's current children and allows playback only while the page is visible and at least half of
 * the card is on screen. Any previously playing view that is no longer the one found is paused.
 * The Page given to setPage is the only source of the list and adapter, so lookups find nothing
 * before it is set or after release. onListIdle and onDataChanged first let the adapter rebuild
 * the guide item, then finish in refreshGuide.
 */
package com.zalrevio.widget.universal.card;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.R;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideHelper;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideView;

/**
 * Controls the single Universal 4x2 guide card on the home page: page
 * visibility and playback after the list content changes.
 */
public final class HomeGuideCardHost {
    /**
     * The guide view last left playing; kept so it can be paused when the list later shows a
     * different instance.
     */
    private Universal4x2WidgetGuideView playingView;
    private Page page;

    @Nullable
    private HomeWeatherAdapter currentAdapter() {
        return page == null ? null : page.getAdapter();
    }

    @Nullable
    private ViewGroup currentListView() {
        return page == null ? null : page.getListView();
    }

    /**
     * Needs a laid-out view. For example, a 300 px card with 150 px visible passes (150 * 2 >=
     * 300), but 149 px does not.
     */
    private boolean isCardHalfVisible(@NonNull View cardView) {
        int height = cardView.getHeight();
        if (height <= 0) {
            return false;
        }

        Rect visibleRect = new Rect();
        return cardView.getLocalVisibleRect(visibleRect)
                && visibleRect.height() * 2 >= height;
    }

    @Nullable
    private Universal4x2WidgetGuideView findGuideView(@Nullable ViewGroup listView) {
        if (listView == null) {
            return null;
        }

        // Only attached children are searched, so a card scrolled out of the list is not found;
        // the first match wins.
        for (int index = 0; index < listView.getChildCount(); index++) {
            View child = listView.getChildAt(index);
            if (child == null) {
                continue;
            }

            View guideView = child.findViewById(R.id.universal_widget_4x2_guide_view);
            if (guideView instanceof Universal4x2WidgetGuideView) {
                return (Universal4x2WidgetGuideView) guideView;
            }
        }
        return null;
    }

    private boolean isPageVisible() {
        return page != null && page.isVisible();
    }

    /**
     * Forgets the playing view without pausing it, then re-syncs the adapter's guide permission
     * with page visibility.
     */
    public void detachGuide() {
        playingView = null;
        HomeWeatherAdapter adapter = currentAdapter();
        if (adapter != null) {
            adapter.setGuideAllowed(isPageVisible());
        }
    }

    public void setPage(@Nullable Page page) {
        this.page = page;
    }

    public void release() {
        if (playingView != null) {
            playingView.pauseHandGuide();
        }
        playingView = null;
        page = null;
    }

    /**
     * 页面重新进入前台后刷新引导卡的播放状态。
     */
    public void onPageResumed() {
        refreshGuide();
    }

    /**
     * 页面可见时按列表落定流程刷新引导卡，不可见时只刷新播放状态。
     */
    public void onPageVisibilityChanged() {
        if (isPageVisible()) {
            onListIdle();
        } else {
            refreshGuide();
        }
    }

    /**
     * 按页面可见性与引导卡可见比例统一刷新引导动画的播放状态。
     */
    public void refreshGuide() {
        boolean visible = isPageVisible();
        HomeWeatherAdapter adapter = currentAdapter();
        if (adapter != null) {
            adapter.setGuideAllowed(visible);
        }

        Universal4x2WidgetGuideView guideView = findGuideView(currentListView());
        boolean halfVisible = guideView != null && isCardHalfVisible(guideView);
        // A rebuilt or recycled card means the old view is paused before the new one takes over.
        if (playingView != null && playingView != guideView) {
            playingView.pauseHandGuide();
        }
        if (guideView != null) {
            // Playback permission needs both page visibility and half visibility, while resume and
            // pause follow page visibility alone.
            guideView.setPlaybackAllowed(visible && halfVisible);
            if (visible) {
                guideView.resumeHandGuide();
            } else {
                guideView.pauseHandGuide();
            }
        }
        playingView = visible ? guideView : null;
    }

    /**
     * 刷新引导卡条目；未重建时重新绑定当前列表中的引导卡，再刷新播放状态。
     */
    public void onListIdle() {
        HomeWeatherAdapter adapter = currentAdapter();
        // A rebuilt item makes the old view reference stale, so it is dropped; otherwise the card
        // already on screen is bound again.
        boolean rebuilt = adapter != null && adapter.refreshWidgetGuideItem();
        if (rebuilt) {
            playingView = null;
        } else {
            Universal4x2WidgetGuideHelper.bindGuide(findGuideView(currentListView()));
        }
        refreshGuide();
    }

    /**
     * 列表数据变化后刷新引导卡条目与播放状态。
     */
    public void onDataChanged() {
        if (page == null) {
            return;
        }
        HomeWeatherAdapter adapter = currentAdapter();
        if (adapter == null) {
            return;
        }
        // Unlike onListIdle, nothing is bound again when the item was not rebuilt.
        if (adapter.refreshWidgetGuideItem()) {
            playingView = null;
        }
        refreshGuide();
    }

    public interface Page {
        boolean isVisible();

        @Nullable
        ViewGroup getListView();

        @Nullable
        HomeWeatherAdapter getAdapter();
    }
}
