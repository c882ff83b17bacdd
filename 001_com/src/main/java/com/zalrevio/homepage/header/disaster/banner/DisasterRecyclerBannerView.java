/*
 * Shows candidate banner items in a horizontal, page-snapping RecyclerView that advances on its
 * own every five seconds, and reports shown, clicked, closed, manually swiped and visibility
 * events to a listener. updateData stores the candidates, drops stale close records and image
 * preloads, then rebuildDisplay filters them into displayItems. Candidates are skipped if closed,
 * or if they are operation items whose Glide preload is not ready. A successful preload callback
 * runs rebuildDisplay again, so operation items appear only after their image has loaded. Three
 * counters mark posted scroll restores, close animations and preload callbacks from an older state
 * so they do nothing. start/stop and window attach/detach gate both auto-scroll and shown reports.
 */
package com.zalrevio.homepage.header.disaster.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHomeDisasterRecyclerBannerBinding;
import com.zalrevio.homepage.header.banner.HomeBannerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 首页横幅：内部单 RecyclerView 循环展示业务方提交的候选列表。
 */
public class DisasterRecyclerBannerView
        extends BaseFrameLayout<ViewHomeDisasterRecyclerBannerBinding> {
    private static final String LOG_TAG = "HomeBannerView";
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000L;
    /**
     * Used by BannerSmoothScroller: at 480 dpi a pixel takes 150/480 = 0.3125 ms, so a 1080 px
     * page scrolls in about 338 ms.
     */
    private static final float MILLIS_PER_INCH = 150f;

    public interface OnDisasterBannerActionListener {
        default void onItemShown(HomeBannerItem item, int index) {
        }

        default void onItemClicked(HomeBannerItem item, int index) {
        }

        /** 业务方返回值决定是否执行关闭动画和本地移除。 */
        default boolean onItemClosed(HomeBannerItem item, int index) {
            // With this default, a listener that does not override it blocks every close.
            return false;
        }

        /** 仅用户手动滑动换页后触发，参数为滑动开始时的展示项。 */
        default void onItemManualSwiped(HomeBannerItem item, int index) {
        }

        /** 存在实际展示项为 true。 */
        default void onVisibilityChanged(boolean visible) {
        }
    }

    private DisasterBannerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private OnDisasterBannerActionListener actionListener;
    /**
     * Filtered list in candidate order; indexes passed to listener callbacks point into this list,
     * not to adapter positions.
     */
    private List<HomeBannerItem> displayItems;
    /**
     * Full list from the last updateData; rebuildDisplay keeps its order.
     */
    private List<HomeBannerItem> candidates;
    /**
     * One task per item key; an operation item is shown only while its task here is marked ready.
     */
    private Map<String, PreloadTask> preloads;
    /**
     * Keys the user closed; updateData without refresh keeps only those still in candidates with a
     * non-null operation whose id is at most 0.
     */
    private Set<String> closedKeys;
    private DisasterBannerAnimator animator;
    private Runnable autoScrollTask;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Guards against adding the scroll listener twice, since both initialization and every window
     * attach try to add it.
     */
    private boolean scrollListenerAttached;
    private boolean attached;
    private boolean started;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, no auto-scroll is posted
     * or run.
     */
    private boolean touching;
    /**
     * True from drag start until the scroll settles idle.
     */
    private boolean manuallySwiping;
    /**
     * Set while rebuildDisplay scrolls the list itself, so scroll-state callbacks it triggers (for
     * example via stopScroll) are not treated as user swipes.
     */
    private boolean rebuilding;
    /**
     * True from a close request until the listener refuses, the close finishes, or
     * invalidateCloseToken resets it; blocks clicks and a second close.
     */
    private boolean closing;
    /**
     * Bumped on each rebuild and on detach; a posted restoreScrollPosition with an older value
     * does nothing.
     */
    private long dataVersion;
    /**
     * Bumped by invalidateCloseToken and by each closeItem; finishClose acts only if it still
     * matches the value captured at close time.
     */
    private long closeToken;
    /**
     * Index into displayItems, derived from the snapped adapter position when scrolling stops.
     */
    private int currentIndex;
    /**
     * Bumped by cancelAllPreloads; success callbacks from tasks of an older generation are
     * ignored.
     */
    private int preloadGeneration;
    /**
     * Key last reported through onItemShown, used to report each page once; cleared on stop and
     * detach so the next start reports again.
     */
    private String shownKey;
    /**
     * Key of the page that was showing when a drag began.
     */
    private String swipeStartKey;

    public DisasterRecyclerBannerView(Context context) {
        this(context, null);
    }

    public DisasterRecyclerBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisasterRecyclerBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_disaster_recycler_banner;
    }

    @Override
    protected ViewHomeDisasterRecyclerBannerBinding inflateBinding() {
        return ViewHomeDisasterRecyclerBannerBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setOnDisasterBannerActionListener(
            @Nullable OnDisasterBannerActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        // All collections and helpers are created here; the other methods assume they exist.
        displayItems = new ArrayList<>();
        candidates = new ArrayList<>();
        preloads = new HashMap<>();
        closedKeys = new HashSet<>();
        animator = new DisasterBannerAnimator();
        // A single Runnable instance, so removeCallbacks in cancelAutoScroll can remove what
        // postDelayed queued.
        autoScrollTask = this::advanceAutoScroll;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (rebuilding) {
                    return;
                }
                // A user drag records the starting page and stops the pending auto-advance.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallySwiping = true;
                    swipeStartKey = getCurrentKey();
                    cancelAutoScroll();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, the snapped adapter position is mapped back to a
                    // display index.
                    currentIndex = toDisplayIndex(getCurrentAdapterPosition());
                    if (actionListener != null && CollectionUtil.isNotEmpty(displayItems)) {
                        int swipeStart = indexOfKey(displayItems, swipeStartKey);
                        // Reports only when the drag began on a page still in displayItems and
                        // ended on another page; swiping from index 1 to 2 reports item 1 with
                        // index 1.
                        if (manuallySwiping && swipeStart >= 0 && swipeStart != currentIndex) {
                            actionListener.onItemManualSwiped(displayItems.get(swipeStart), swipeStart);
                        }
                        // Passes false, so a settle on the page already reported produces no
                        // second onItemShown.
                        notifyItemShown(false);
                    }
                    manuallySwiping = false;
                    scheduleAutoScroll();
                }
            }
        };
        layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        snapHelper = new PagerSnapHelper();
        adapter = new DisasterBannerAdapter(displayItems);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Only observes touches: returning false from onInterceptTouchEvent never takes events
        // from the RecyclerView.
        binding.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv,
                    @NonNull MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        cancelAutoScroll();
                        // Halts an auto-advance smooth scroll in progress so the finger takes over
                        // from a still page.
                        rv.stopScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        // If a fling is still running, the IDLE branch of the scroll listener
                        // reschedules instead.
                        if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            scheduleAutoScroll();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        attachScrollListener();
        snapHelper.attachToRecyclerView(binding.recyclerView);

        adapter.setOnItemClickListener(this::handleItemClick);
        adapter.setOnItemChildClickListener(this::handleChildClick);
    }

    public void updateData(List<HomeBannerItem> items, boolean refresh) {
        // A close animation still running is cancelled and its finishClose callback is ignored;
        // the rebuild below replaces it.
        invalidateCloseToken();
        // A full refresh forgets every close and cancels every preload, so all operation images
        // load again.
        if (refresh) {
            closedKeys.clear();
            cancelAllPreloads();
        }
        candidates.clear();
        if (items != null) {
            candidates.addAll(items);
        }
        // 只保留仍在候选中、运营 id 不大于 0 的条目的关闭记录。
        Set<String> liveOperationKeys = new HashSet<>();
        for (HomeBannerItem item : candidates) {
            if (item.getOperation() != null && item.getOperation().getId() <= 0) {
                liveOperationKeys.add(item.getKey());
            }
        }
        // A closed item whose operation id is above 0, or that has no operation, loses its close
        // record here and can be shown again.
        closedKeys.retainAll(liveOperationKeys);
        // Iterates over a copy because tasks are removed from the map inside the loop.
        for (PreloadTask task : new ArrayList<>(preloads.values())) {
            HomeBannerItem item = findCandidate(task.key);
            // A task is dropped if its item left the candidates or the image URL changed;
            // ensureOperationPreloads below then starts a fresh one for items still present.
            if (item == null || item.getOperation() == null
                    || !Objects.equals(task.url, item.getOperation().getImg())) {
                preloads.remove(task.key);
                cancelPreload(task);
            }
        }
        // Runs before the new preloads start, so newly added operation items stay hidden until
        // their images load.
        rebuildDisplay(refresh);
        ensureOperationPreloads();
    }

    public void start() {
        started = true;
        // Reports the current page before auto-scroll begins; shownKey was cleared by stop, so it
        // is reported again.
        notifyItemShown(false);
        scheduleAutoScroll();
    }

    public void stop() {
        started = false;
        shownKey = null;
        cancelAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The scroll listener is removed on detach, so it is added back here.
        attachScrollListener();
        // Preloads were cleared on detach, so this rebuild hides operation items until
        // ensureOperationPreloads reloads them.
        rebuildDisplay(false);
        ensureOperationPreloads();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAutoScroll();
        invalidateCloseToken();
        // Makes any restoreScrollPosition already posted do nothing.
        dataVersion++;
        shownKey = null;
        touching = false;
        manuallySwiping = false;
        cancelAllPreloads();
        if (scrollListener != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
            scrollListenerAttached = false;
        }
        attached = false;
        // Cleanup runs before the base class detach.
        super.onDetachedFromWindow();
    }

    private void attachScrollListener() {
        if (!scrollListenerAttached && scrollListener != null) {
            binding.recyclerView.addOnScrollListener(scrollListener);
            scrollListenerAttached = true;
        }
    }

    private void invalidateCloseToken() {
        // Invalidates any close in progress so its finishClose does nothing.
        closeToken++;
        closing = false;
        animator.cancel();
    }

    private void cancelAutoScroll() {
        if (autoScrollTask != null) {
            removeCallbacks(autoScrollTask);
        }
    }

    private void cancelAllPreloads() {
        // The generation bump comes first so that late callbacks from the cancelled tasks are
        // ignored.
        preloadGeneration++;
        for (PreloadTask task : preloads.values()) {
            cancelPreload(task);
        }
        preloads.clear();
    }

    private void cancelPreload(PreloadTask task) {
        if (task.glideTarget != null) {
            Glide.with(getContext().getApplicationContext()).clear(task.glideTarget);
        }
    }

    private void advanceAutoScroll() {
        // Checks the same conditions as scheduleAutoScroll, because state may change during the
        // five-second delay.
        if (!started || !attached || touching || manuallySwiping || displayItems.size() <= 1
                || binding == null) {
            return;
        }
        // Settles a partly offset page first so the target is exactly one page past the snapped
        // one.
        alignToSnap();
        smoothScrollTo(getCurrentAdapterPosition() + 1);
        // Posts the next tick right away; the IDLE callback after the scroll cancels and reposts
        // it, restarting the five seconds from the settle.
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        // Cancels first, so at most one advance is pending; with zero or one item nothing is
        // posted.
        cancelAutoScroll();
        if (started && attached && !touching && !manuallySwiping && displayItems.size() > 1) {
            postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    private void rebuildDisplay(boolean refresh) {
        cancelAutoScroll();
        invalidateCloseToken();
        rebuilding = true;
        manuallySwiping = false;
        swipeStartKey = null;
        binding.recyclerView.stopScroll();

        // The old list and current key are captured before clearing so resolveIndexAfterRebuild
        // can keep the user on the same or the following item.
        List<HomeBannerItem> previous = new ArrayList<>(displayItems);
        String oldKey = getCurrentKey();
        displayItems.clear();
        for (HomeBannerItem item : candidates) {
            if (closedKeys.contains(item.getKey())) {
                continue;
            }
            PreloadTask task = preloads.get(item.getKey());
            // Operation items need a ready preload; every other type is shown directly unless
            // closed.
            if (item.getType() == HomeBannerItem.Type.OPERATION
                    && (task == null || !task.ready)) {
                continue;
            }
            displayItems.add(item);
        }
        currentIndex = refresh ? 0 : resolveIndexAfterRebuild(previous, displayItems, oldKey);
        dataVersion++;
        // The adapter receives a copy, so later changes to displayItems do not reach it until the
        // next rebuild.
        adapter.replaceData(new ArrayList<>(displayItems));
        boolean visible = !displayItems.isEmpty();
        Trace.d(LOG_TAG, "rebuildDisplay: 更新 Banner 实际展示列表：候选数="
                + candidates.size() + "，可展示数=" + displayItems.size()
                + "，当前下标=" + currentIndex + "，完整刷新=" + refresh);
        // The whole view is GONE when nothing can be shown.
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            scrollToDisplayPosition(currentIndex);
        }
        // Cleared before listener callbacks so scroll events they cause are handled normally.
        rebuilding = false;
        if (actionListener != null) {
            actionListener.onVisibilityChanged(visible);
        }
        // A refresh reports the current page even if its key matches shownKey.
        notifyItemShown(refresh);
        scheduleAutoScroll();
    }

    private void scrollToDisplayPosition(int displayPosition) {
        int target = 0;
        // Target is a multiple of the display count near the middle plus the index: with 1000
        // adapter items, 3 shown and index 2, center 500 gives 500 - 2 + 2 = 500.
        if (displayItems.size() > 1) {
            int center = adapter.getItemCount() / 2;
            target = center - center % displayItems.size()
                    + clampPosition(displayPosition);
        }
        binding.recyclerView.scrollToPosition(target);
        long token = dataVersion;
        int expectedTarget = target;
        // Repeats the jump after the next layout pass; the captured dataVersion makes it do
        // nothing if another rebuild or a detach happened first.
        binding.recyclerView.post(() -> restoreScrollPosition(token, expectedTarget));
    }

    private void restoreScrollPosition(long token, int expectedTarget) {
        if (token != dataVersion || !attached
                || !CollectionUtil.isNotEmpty(displayItems)) {
            return;
        }
        binding.recyclerView.scrollToPosition(expectedTarget);
    }

    /**
     * Keeps the previous key if it survived; otherwise uses the first later item from the old list
     * that still exists. With previous [A,B,C,D], key B and next [A,D], C is missing and D gives
     * 1. A null or unmatched key gives 0.
     */
    public static int resolveIndexAfterRebuild(List<HomeBannerItem> previous,
            List<HomeBannerItem> next, String previousKey) {
        int sameIndex = indexOfKey(next, previousKey);
        if (sameIndex >= 0) {
            return sameIndex;
        }
        int oldIndex = indexOfKey(previous, previousKey);
        for (int index = oldIndex + 1; oldIndex >= 0 && index < previous.size(); index++) {
            int nextIndex = indexOfKey(next, previous.get(index).getKey());
            if (nextIndex >= 0) {
                return nextIndex;
            }
        }
        return 0;
    }

    private void smoothScrollTo(int position) {
        if (layoutManager == null) {
            return;
        }
        // Uses the banner's slower speed and start-aligned snapping instead of the default smooth
        // scroll.
        RecyclerView.SmoothScroller scroller = new BannerSmoothScroller(getContext());
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    private void ensureOperationPreloads() {
        // Preloads start only while attached; onAttachedToWindow calls this again.
        if (!attached) {
            return;
        }
        for (HomeBannerItem item : new ArrayList<>(candidates)) {
            // Skips non-operation items, closed items and items that already have a task, ready or
            // not.
            if (item.getType() != HomeBannerItem.Type.OPERATION
                    || closedKeys.contains(item.getKey())
                    || preloads.containsKey(item.getKey())) {
                continue;
            }
            PreloadTask task = new PreloadTask(item.getKey(), item.getOperation().getImg(),
                    preloadGeneration);
            // The task is registered before the load starts, so the success callback can find it
            // in the map.
            preloads.put(task.key, task);
            task.glideTarget = Glide.with(this).load(task.url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                Target<Drawable> target, DataSource dataSource,
                                boolean isFirstResource) {
                            // A success counts only if the task is from the current generation, is
                            // still the mapped task, its item is still a candidate, and the item
                            // was not closed; otherwise the result is ignored.
                            if (task.generation != preloadGeneration) {
                                Trace.d(LOG_TAG, "ensureOperationLoads: 忽略运营图片回调："
                                        + "预加载代次已失效");
                                return false;
                            }
                            PreloadTask current = preloads.get(task.key);
                            if (current != task) {
                                Trace.d(LOG_TAG, "ensureOperationLoads: 忽略运营图片回调："
                                        + "素材加载任务已被替换");
                                return false;
                            }
                            if (findCandidate(task.key) == null) {
                                Trace.d(LOG_TAG, "ensureOperationLoads: 忽略运营图片回调："
                                        + "素材已离开候选列表");
                                return false;
                            }
                            if (closedKeys.contains(task.key)) {
                                Trace.d(LOG_TAG, "ensureOperationLoads: 忽略运营图片回调："
                                        + "素材已在本轮关闭");
                                return false;
                            }
                            Trace.d(LOG_TAG, "ensureOperationLoads: 运营图片已就绪："
                                    + "重新汇总实际展示列表");
                            // Marks the image usable and rebuilds so the item joins displayItems.
                            task.ready = true;
                            rebuildDisplay(false);
                            // Returning false lets Glide finish the request normally.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
                            // The failed task stays in the map unready, so the item stays hidden
                            // and is not retried until the task is removed by a refresh, detach or
                            // URL change.
                            Trace.d(LOG_TAG, "ensureOperationLoads: 运营图片加载失败："
                                    + "本轮不展示该素材，预加载代次=" + task.generation);
                            return false;
                        }
                    }).preload();
        }
    }

    /**
     * Returns the first candidate with this key, or null.
     */
    private HomeBannerItem findCandidate(String key) {
        int index = indexOfKey(candidates, key);
        return index < 0 ? null : candidates.get(index);
    }

    /** 点击事件携带的是适配器位置，业务回调统一使用实际展示下标。 */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeBannerItem item = getItemFromView(view);
        // Clicks on stale views or during a close are ignored.
        if (!isBindingCurrent(item) || actionListener == null || closing) {
            return;
        }
        actionListener.onItemClicked(item, indexOfKey(displayItems, item.getKey()));
    }

    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only these two close buttons start a close; other child clicks do nothing.
        if (view.getId() != R.id.iv_disaster_banner_close
                && view.getId() != R.id.iv_close) {
            return;
        }
        HomeBannerItem item = getItemFromView(view);
        closeItem(item);
    }

    /**
     * 关闭流程：询问业务监听是否允许；允许后记录关闭并重建展示列表，
     * 灾害与运营 Banner 先播放关闭动画。
     */
    private void closeItem(HomeBannerItem item) {
        if (closing) {
            Trace.d(LOG_TAG, "closeItem: 忽略关闭点击：已有关闭动作处理中");
            return;
        }
        if (!isBindingCurrent(item)) {
            return;
        }
        if (actionListener == null) {
            Trace.d(LOG_TAG, "closeItem: 忽略关闭点击：业务动作监听为空");
            return;
        }
        // The token is taken before asking the listener, so anything the listener runs that
        // invalidates the close can be detected.
        closing = true;
        long token = ++closeToken;
        int displayIndex = indexOfKey(displayItems, item.getKey());
        // The listener may run updateData here, which bumps closeToken and resets closing.
        boolean allowed = actionListener.onItemClosed(item, displayIndex);
        if (!allowed) {
            Trace.d(LOG_TAG, "closeItem: 不移除 Banner：业务层拒绝关闭，类型="
                    + item.getType());
            closing = false;
            return;
        }
        // Recorded before any rebuild so the closed item is filtered out.
        closedKeys.add(item.getKey());
        cancelAutoScroll();
        // The list changed during the listener call, so the animation is skipped and the current
        // candidates are rebuilt.
        if (token != closeToken) {
            Trace.d(LOG_TAG, "closeItem: 关闭期间列表已更新：取消旧动画路径，按当前候选"
                    + "重建");
            rebuildDisplay(false);
            return;
        }
        if (!item.isDisasterOrOperation()) {
            Trace.d(LOG_TAG, "closeItem: 功能 Banner 关闭：立即移除，不播放关闭动画，"
                    + "类型=" + item.getType());
            // rebuildDisplay also resets closing through invalidateCloseToken.
            rebuildDisplay(false);
            return;
        }
        // The snapped page's view is passed to the animator and may be null.
        View current = snapHelper.findSnapView(layoutManager);
        Trace.d(LOG_TAG, "closeItem: 灾害或运营 Banner 关闭：交由动画处理，"
                + "找到当前 View=" + (current != null));
        animator.playCloseAnimation(current, () -> finishClose(token));
    }

    private void finishClose(long token) {
        // A rebuild or new close after the animation began makes this callback stale.
        if (token != closeToken) {
            Trace.d(LOG_TAG, "closeItem: 忽略旧关闭动画回调：关闭令牌已失效");
            return;
        }
        closing = false;
        rebuildDisplay(false);
    }

    private HomeBannerItem getItemFromView(View view) {
        Object tag = view.getTag();
        // Items travel in the view tag; any other tag counts as no item.
        return tag instanceof HomeBannerItem ? (HomeBannerItem) tag : null;
    }

    /** 绑定快照必须同时满足“同一对象”和“本轮未关闭”；重复实例必须靠对象标识区分。 */
    private boolean isBindingCurrent(HomeBannerItem item) {
        if (item == null) {
            Trace.d(LOG_TAG, "isCurrentBinding: 拒绝 Banner 操作：View 没有绑定有效条目");
            return false;
        }
        int index = indexOfKey(displayItems, item.getKey());
        if (index < 0) {
            Trace.d(LOG_TAG, "isCurrentBinding: 拒绝 Banner 操作：条目已离开展示"
                    + "列表");
            return false;
        }
        // Identity check: an equal key on a new object still rejects the old view.
        if (displayItems.get(index) != item) {
            Trace.d(LOG_TAG, "isCurrentBinding: 拒绝 Banner 操作：View 绑定的条目"
                    + "对象已被替换");
            return false;
        }
        if (closedKeys.contains(item.getKey())) {
            Trace.d(LOG_TAG, "isCurrentBinding: 拒绝 Banner 操作：条目已在本轮关闭");
            return false;
        }
        return true;
    }

    private void alignToSnap() {
        if (snapHelper == null || layoutManager == null || binding == null) {
            return;
        }
        // Scrolls by the remaining offset to the snap position; nothing happens when already
        // aligned.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] distances = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distances != null && (distances[0] != 0 || distances[1] != 0)) {
            binding.recyclerView.scrollBy(distances[0], distances[1]);
        }
    }

    /** 返回当前吸附项的适配器位置，找不到时退回首个可见项。 */
    private int getCurrentAdapterPosition() {
        if (!CollectionUtil.isNotEmpty(displayItems)) {
            return 0;
        }
        View view = snapHelper != null && layoutManager != null
                ? snapHelper.findSnapView(layoutManager) : null;
        int snapped = view == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(view);
        if (snapped != RecyclerView.NO_POSITION) {
            return snapped;
        }
        int first = layoutManager == null ? RecyclerView.NO_POSITION
                : layoutManager.findFirstVisibleItemPosition();
        return first == RecyclerView.NO_POSITION ? 0 : first;
    }

    /** 手动换页在滚动稳定后只确认一次，同页重复落点由 shownKey 去重。 */
    private void notifyItemShown(boolean refresh) {
        // An empty list only clears shownKey; nothing is reported.
        if (displayItems.isEmpty()) {
            shownKey = null;
            return;
        }
        if (!attached || !started || actionListener == null) {
            return;
        }
        String key = getCurrentKey();
        if (refresh || !Objects.equals(shownKey, key)) {
            shownKey = key;
            // currentIndex is within range, because it comes from toDisplayIndex or
            // resolveIndexAfterRebuild after the latest rebuild.
            actionListener.onItemShown(displayItems.get(currentIndex), currentIndex);
        }
    }

    private String getCurrentKey() {
        // Clamped, so an out-of-range currentIndex reads item 0 instead of throwing.
        return displayItems.isEmpty() ? null
                : displayItems.get(clampPosition(currentIndex)).getKey();
    }

    /** 适配器位置换算为展示下标；列表为空或无位置时为 0。 */
    private int toDisplayIndex(int adapterPosition) {
        return CollectionUtil.isNotEmpty(displayItems) && adapterPosition != RecyclerView.NO_POSITION
                && adapter != null ? adapter.getRealPosition(adapterPosition) : 0;
    }

    /**
     * Out-of-range values map to 0, not to the last item: with 3 items, 5 and -1 both give 0.
     */
    private int clampPosition(int position) {
        return !CollectionUtil.isNotEmpty(displayItems) || position < 0 ? 0
                : position >= displayItems.size() ? 0 : position;
    }

    private static int indexOfKey(List<HomeBannerItem> items, String key) {
        // A null key never matches, so callers get -1.
        if (key == null) {
            return -1;
        }
        for (int index = 0; index < items.size(); index++) {
            if (key.equals(items.get(index).getKey())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * One image preload for one item key, tied to the generation current when it was created.
     */
    private static class PreloadTask {
        private final String key;
        private final String url;
        private final int generation;
        /**
         * Kept so cancelPreload can clear the Glide request.
         */
        private Target<Drawable> glideTarget;
        /**
         * Set only by the success callback.
         */
        private boolean ready;

        private PreloadTask(String key, String url, int generation) {
            this.key = key;
            this.url = url;
            this.generation = generation;
        }
    }

    private static class BannerSmoothScroller extends LinearSmoothScroller {
        BannerSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return MILLIS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // Aligns the target page's start edge with the list's start, matching the pager snap.
            return SNAP_TO_START;
        }
    }

}
