/*
 * Inserts, removes or refreshes the guide card entry at the head of the life-service list
 * according to Universal4x2WidgetGuideHelper.canShow, and pauses or resumes its animation
 * according to page state. List and adapter work has effect only after bind. onConfigChanged acts
 * only once uiActive is set through onViewAlive, setUiActive or onPageResume. The guide view is
 * found by scanning the attached RecyclerView children for the entry of item type 7, the type this
 * class gives the entries it inserts. unbind pauses playback and drops every reference, leaving
 * the host inactive until it is bound again.
 */
package com.zalrevio.widget.universal.card;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.module.weather.lifeservice.LifeServiceRVEntity;
import com.zalrevio.module.weather.lifeservice.LifeServiceViewModel;
import com.zalrevio.module.weather.lifeservice.adapter.LifeServiceRVAdapter;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideHelper;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the life-service page state for the widget guide card.
 * The card lives in the adapter, but its visibility and playback depend on
 * page state and the RecyclerView lifecycle.
 */
public final class LifeGuideCardHost {
    /**
     * Gate for onConfigChanged; false until a view-alive, setUiActive or resume call, and reset by
     * unbind but not by onPagePaused.
     */
    private boolean uiActive;
    /**
     * Last playback permission; bind pushes it to a new adapter so rebinding keeps the same state.
     */
    private boolean playbackAllowed;

    private RecyclerView listView;

    private LifeServiceRVAdapter adapter;
    private LifeServiceViewModel viewModel;

    /**
     * Returns false when no guide view is attached yet, so the caller can retry after layout.
     */
    private boolean updatePlayback() {
        Universal4x2WidgetGuideView guideView = findGuideView();
        if (guideView == null) {
            return false;
        }
        // Playing also needs canShow, so a card the helper no longer allows stays paused even when
        // the page permits it.
        boolean shouldPlay = playbackAllowed && Universal4x2WidgetGuideHelper.canShow();
        if (shouldPlay) {
            guideView.resumeHandGuide();
        } else {
            guideView.pauseHandGuide();
        }
        return true;
    }

    @Nullable
    private Universal4x2WidgetGuideView findGuideView() {
        if (listView == null || adapter == null) {
            return null;
        }
        for (int position = 0; position < listView.getChildCount(); position++) {
            View child = listView.getChildAt(position);
            if (child == null) {
                continue;
            }
            int adapterPosition = listView.getChildAdapterPosition(child);
            // Adapter positions include header rows, so the header count is subtracted to index
            // the data list; with one header, adapter position 1 is data index 0.
            int dataIndex = adapterPosition - adapter.getHeaderLayoutCount();
            // Skips children being removed (NO_POSITION), header and footer rows, and any entry
            // that is not of type 7.
            if (adapterPosition == RecyclerView.NO_POSITION
                    || dataIndex < 0
                    || dataIndex >= adapter.getData().size()
                    || adapter.getData().get(dataIndex).getItemType() != 7) {
                continue;
            }
            View guideView = child.findViewById(R.id.universal_widget_4x2_guide_view);
            if (guideView instanceof Universal4x2WidgetGuideView) {
                return (Universal4x2WidgetGuideView) guideView;
            }
        }
        return null;
    }

    private void updatePlaybackAllowed(boolean allowed) {
        playbackAllowed = allowed;
        if (adapter != null) {
            adapter.setPlaybackAllowed(allowed);
        }
        // If the card is not laid out yet, the check is posted once to the list's message queue;
        // its result is not checked again.
        if (!updatePlayback() && listView != null) {
            listView.post(this::updatePlayback);
        }
    }

    /**
     * 视图可用且已绑定时，标记页面活跃并重判引导卡展示资格。
     */
    public void onViewAlive(boolean viewAlive) {
        if (viewAlive && adapter != null && viewModel != null) {
            uiActive = true;
            onConfigChanged();
        }
    }

    /**
     * 绑定列表、Adapter 与 ViewModel 的引用。
     */
    public void bind(
            @Nullable RecyclerView listView,
            @Nullable LifeServiceRVAdapter adapter,
            @Nullable LifeServiceViewModel viewModel
    ) {
        this.listView = listView;
        this.adapter = adapter;
        this.viewModel = viewModel;
        // Pushes the stored permission so a freshly bound adapter starts in the same state.
        if (adapter != null) {
            adapter.setPlaybackAllowed(playbackAllowed);
        }
    }

    public void unbind() {
        playbackAllowed = false;
        if (adapter != null) {
            adapter.setPlaybackAllowed(false);
        }
        // Looked up before the references are cleared, because findGuideView needs both the list
        // and the adapter.
        Universal4x2WidgetGuideView guideView = findGuideView();
        if (guideView != null) {
            guideView.pauseHandGuide();
        }
        listView = null;
        adapter = null;
        viewModel = null;
        uiActive = false;
    }

    /**
     * 城市列表变化时先暂停引导动画，满足播放条件时再重新开始。
     */
    public void onCitiesChanged() {
        Universal4x2WidgetGuideView guideView = findGuideView();
        if (guideView == null) {
            return;
        }

        // Pausing first and then resuming restarts the animation; if playback is not allowed, it
        // stays paused.
        guideView.pauseHandGuide();
        boolean shouldPlay = playbackAllowed && Universal4x2WidgetGuideHelper.canShow();
        if (shouldPlay) {
            guideView.resumeHandGuide();
        }

        Trace.d(
                "LifeGuideCardHost",
                "onCitiesChanged：已按最新城市列表重新准备预览天气"
        );
    }

    /**
     * 按当前展示资格插入、移除或刷新引导卡。
     */
    public void onConfigChanged() {
        if (!uiActive || adapter == null) {
            return;
        }
        // The LiveData value may be null; it is stored in any new guide entry as it is.
        DTOLifeService lifeService = viewModel == null ? null : (DTOLifeService) viewModel.getLifeServiceLiveData().getValue();
        List<LifeServiceRVEntity> data = adapter.getData();
        if (data == null) {
            return;
        }
        // The card counts as present only when it is the first data entry.
        boolean added = !data.isEmpty() && data.get(0).getItemType() == 7;
        boolean show = Universal4x2WidgetGuideHelper.canShow();
        Trace.d(
                "LifeGuideCardHost",
                "onConfigChanged：重判展示资格，原卡片可见=" + added + "，应展示=" + show
        );
        if (show && !added) {
            // An empty list is replaced whole with a new one-entry list.
            if (data.isEmpty()) {
                List<LifeServiceRVEntity> newData = new ArrayList<>();
                newData.add(new LifeServiceRVEntity(7, lifeService));
                adapter.setNewData(newData);
            } else {
                // 列表停在顶部时，插入后保持引导卡可见
                boolean shouldAnchorTop = listView != null
                        && listView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        && !listView.canScrollVertically(-1);
                // The scroll state is read before the insert, so the list scrolls back to the top
                // only if it was resting there beforehand.
                data.add(0, new LifeServiceRVEntity(7, lifeService));
                // Notified at the header count because data index 0 comes after the header rows.
                adapter.notifyItemInserted(adapter.getHeaderLayoutCount());
                if (shouldAnchorTop && listView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) listView.getLayoutManager())
                            .scrollToPositionWithOffset(0, 0);
                }
            }
        } else if (!show && added) {
            Universal4x2WidgetGuideView guideView = findGuideView();
            if (guideView != null) {
                guideView.pauseHandGuide();
            }
            // Removing the only entry resets the adapter with an empty list instead of sending a
            // removal notification.
            if (data.size() == 1) {
                adapter.setNewData(new ArrayList<>());
            } else {
                data.remove(0);
                adapter.notifyItemRemoved(adapter.getHeaderLayoutCount());
            }
        } else if (show) {
            // A card that stays is rebound with the payload 7, so the adapter can update that row
            // in place.
            adapter.notifyItemChanged(
                    adapter.getHeaderLayoutCount(),
                    7
            );
        }
    }

    /**
     * 满足展示条件时在列表头部插入引导卡。
     */
    public void insertGuideItem(
            @Nullable List<LifeServiceRVEntity> data,
            @Nullable DTOLifeService lifeService
    ) {
        // Only changes the given list and sends no adapter notification; a card is added even if
        // one is already at the head.
        if (data == null) {
            return;
        }
        if (Universal4x2WidgetGuideHelper.canShow()) {
            data.add(0, new LifeServiceRVEntity(7, lifeService));
        }
    }

    /**
     * Evaluates the card at once, so setting false only blocks later changes and leaves the
     * current card in place.
     */
    public void setUiActive(boolean uiActive) {
        this.uiActive = uiActive;
        onConfigChanged();
    }

    /**
     * Stops playback only; uiActive and the card entry stay as they are.
     */
    public void onPagePaused() {
        updatePlaybackAllowed(false);
    }

    /**
     * 页面重新回到前台时，重判引导卡展示资格并允许播放。
     */
    public void onPageResume(boolean viewAlive) {
        if (!viewAlive) {
            return;
        }
        // Card presence is settled before playback. A card inserted here is usually not laid out
        // yet, so the retry posted by updatePlaybackAllowed starts it.
        setUiActive(true);
        updatePlaybackAllowed(true);
        Trace.d(
                "LifeGuideCardHost",
                "onPageResume：页面重新曝光，已重判卡片资格并触发添加状态重绑"
        );
    }

}
