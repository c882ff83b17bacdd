/*
 * Shows a seasonal plant recommendation page: a collapsing header with season art and guidance
 * text, a paged species list, and a top bar whose background and title fade in as the user
 * scrolls. Data comes from AiPlantSeasonViewModel, which is asked to load once the page is visible
 * or when the menu area changes; its LiveData streams then drive the list, loading view, toasts
 * and load-more state. Header config and menu-area changes come from the shared
 * AiPlantHomeViewModel, and species images from SpeciesImageRepository. The AppBarLayout offset
 * and the list scroll offset are summed into one scroll amount that sets the title transition
 * progress.
 */
package com.zalrevio.aiplant.ui.home;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistic.StatisticsUtil;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.ResourceUtil;
import com.melvinex.core.utils.StatusBarUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfig;
import com.zalrevio.aiplant.api.model.DTOAiPlantSolar;
import com.zalrevio.aiplant.api.model.DTOAiPlantSolarInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantSolarItem;
import com.zalrevio.aiplant.data.model.LoadMoreResult;
import com.zalrevio.aiplant.databinding.FragmentAiPlantSeasonBinding;
import com.zalrevio.aiplant.plant.image.SpeciesImageRepository;
import com.zalrevio.aiplant.ui.search.AiPlantSearchActivity;
import com.zalrevio.aiplant.ui.view.AiPlantSeasonRecommendItemView;
import com.zalrevio.aiplant.ui.wiki.AiPlantWikiActivity;
import com.zalrevio.aiplant.utils.ImageLoadUtil;
import com.zalrevio.aiplant.utils.PlantStatusUtil;

public class AiPlantSeasonFragment extends BaseFragment<FragmentAiPlantSeasonBinding> {

    /** 标题随滚动过渡的距离（dp）。 */
    private static final int transitionRangeDp = 44;

    /** 连续两次点击判定为双击的最大间隔（毫秒）。 */
    private static final long DOUBLE_TAP_INTERVAL_MS = 300L;

    private AiPlantSeasonViewModel viewModel;
    /**
     * Set once a load has been asked for, either by the visibility path or by a menu-area change,
     * so later resume or visibility calls do not ask again.
     */
    private boolean dataRequested;
    /**
     * True between onResume and onPause; the show event needs both this and the visible hint.
     */
    private boolean resumed;
    /**
     * Set by a menu-area change and cleared by the next data delivery, so only that delivery
     * resets the scroll position.
     */
    private boolean pendingScrollReset;
    /**
     * Guards the show event so it is sent at most once per fragment instance.
     */
    private boolean hasTrackedShow;
    /**
     * Shared by the AppBar and list listeners, so only the first slide from either source is
     * reported.
     */
    private boolean hasTrackedSlide;
    /** AppBarLayout 当前纵向偏移（≤0，展开时为 0），用于换算标题过渡进度。 */
    private int verticalOffset;
    /** 上一次点击的 {@link SystemClock#uptimeMillis()}，用于判定双击回顶。 */
    private long lastTapTime;

    public static AiPlantSeasonFragment newInstance() {
        return new AiPlantSeasonFragment();
    }

    @Override
    protected FragmentAiPlantSeasonBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAiPlantSeasonBinding.inflate(inflater, container, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_season;
    }

    @Override
    protected void onInitializeView(View view) {
        // The ViewModel must exist before setupViews and observeViewModel run, and
        // loadDataIfVisible returns early without it.
        super.onInitializeView(view);
        // 顶部栏适配状态栏
        statusBarHelper.setTitleBar(binding.topBar).apply();
        viewModel = ViewModelProviders.of(this).get(AiPlantSeasonViewModel.class);
        setupViews();
        observeViewModel();
        loadDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view is initialized; then viewModel is still null, nothing
        // loads here, and onInitializeView makes the request later.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadDataIfVisible();
            trackShowIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        loadDataIfVisible();
        trackShowIfVisible();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so that no show event can count a paused page as visible.
        resumed = false;
        super.onPause();
    }

    private void setupViews() {
        if (binding == null) {
            return;
        }

        AiPlantHomeViewModel homeViewModel = AiPlantHomeViewModel.from(getActivity());
        if (homeViewModel != null) {
            // Binds the config already held before observing, so the header is filled at once
            // instead of waiting for the next change.
            bindConfig(homeViewModel.getConfig());
            homeViewModel.getConfigLiveData().observe(this, this::bindConfig);
            // If this LiveData already holds an area, LiveData delivers it once the fragment is
            // started, which triggers a load through onMenuAreaChanged.
            homeViewModel.getMenuAreaLiveData().observe(this, this::onMenuAreaChanged);
        }

        binding.recommendList.setListener(new AiPlantSeasonRecommendItemView.Listener() {
            @Override
            public void onItemClicked(@NonNull DTOAiPlantSolarItem item) {
                AiPlantWikiActivity.start(getActivity(), item.getSpeciesId());
                StatisticsUtil.onEvent(new StatisticsEvent()
                        .setEventName("click")
                        .setContent("encyclopedia")
                        .setPage("seasonPage"));
            }

            @Override
            public void onFavoriteClicked(@NonNull DTOAiPlantSolarItem item) {
                if (viewModel != null) {
                    viewModel.toggleFavorite(item);
                }
                // The add or remove type is read from the item's plant status when the event is
                // built, after toggleFavorite has been called.
                StatisticsUtil.onEvent(new StatisticsEvent()
                        .setEventName("click")
                        .setContent("addPlant")
                        .setPage("seasonPage")
                        .setType(PlantStatusUtil.isAdded(item.getPlantStatus()) ? "remove" : "add"));
            }

            @Override
            public void onPlantButtonClicked(@NonNull DTOAiPlantSolarItem item) {
                // 不处理
            }
        });
        binding.recommendList.setFirstItemSingleColumn(true);
        binding.recommendList.setNestedScrollingEnabled(true);
        binding.refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        // Load-more stays off until updateSolarData sees valid page info.
        binding.refreshLayout.setEnableLoadmore(false);
        // 消费顶部栏点击
        binding.topBar.setOnClickListener(v -> {
        });
        // 双击标题回到顶部
        binding.toolbarTitle.setOnClickListener(this::onDoubleTapScrollTop);

        // 列表最小高度：可用高度 - 顶部栏底部 - 底部 Tab 高度
        binding.recommendList.post(this::updateMinHeight);

        setupScrollListeners();

        binding.searchButton.setOnClickListener(v -> onSearchClicked(v));

        binding.loadingView.setLoadingColors(new int[]{0x65B17D, 0x5565B17D, 0xFF65B17D});
    }

    /**
     * 监听 AppBarLayout 偏移与列表滚动，驱动顶部栏背景与标题的过渡动画，并上报首次滑动。
     */
    private void setupScrollListeners() {
        if (binding == null) {
            return;
        }
        // Starting fully transparent with a hidden toolbar title matches a transition progress of
        // 0.
        binding.topBar.setBackgroundColor(Color.TRANSPARENT);
        binding.toolbarTitle.setAlpha(0f);

        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
                // Stored because getScrollOffset is also called from the list listener, which has
                // no access to the AppBar offset.
                AiPlantSeasonFragment.this.verticalOffset = verticalOffset;
                // 偏移变化时同步更新标题过渡
                updateScrollProgress(getScrollOffset());
                if (verticalOffset < 0 && !hasTrackedSlide) {
                    hasTrackedSlide = true;
                    StatisticsUtil.onEvent(new StatisticsEvent()
                            .setEventName("slide")
                            .setContent("season")
                            .setPage("seasonPage"));
                }
            }
        });

        binding.recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateScrollProgress(getScrollOffset());
                if (dy > 0 && !hasTrackedSlide) {
                    hasTrackedSlide = true;
                    StatisticsUtil.onEvent(new StatisticsEvent()
                            .setEventName("slide")
                            .setContent("season")
                            .setPage("seasonPage"));
                }
            }
        });

        // 布局完成后先调整占位高度，再调整标题区高度并刷新过渡进度
        binding.appBarLayout.post(() -> {
            adjustPlaceholderHeights();
            // The inner post puts the spacer step in a later UI-thread message, after the
            // placeholder heights have been applied, and the progress is then recomputed against
            // the new layout.
            binding.headerLayout.post(() -> {
                adjustSpacerHeight();
                updateScrollProgress(getScrollOffset());
            });
        });
    }

    /**
     * AppBarLayout 收起距离与列表滚动距离之和，作为标题过渡动画的驱动量。
     */
    private int getScrollOffset() {
        if (binding == null) {
            return 0;
        }
        // The AppBar offset is zero or negative, so negating it gives how far the header has
        // collapsed; for example an offset of -100 plus a list offset of 50 gives 150. The result
        // is clamped to at least 0.
        return Math.max(0, -verticalOffset + binding.recommendList.computeVerticalScrollOffset());
    }

    private void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        viewModel.getLoadingLiveData().observe(this, this::showLoading);
        viewModel.getSolarLiveData().observe(this, this::updateSolarData);
        viewModel.getToastLiveData().observe(this, this::showToast);
        viewModel.getErrorLiveData().observe(this, this::showErrorMessage);
        viewModel.getLoadMoreLiveData().observe(this, this::handleLoadMoreResult);
        SpeciesImageRepository.getResultLiveData().observe(this, this::applySpeciesImages);
    }

    private void showLoading(Boolean loading) {
        if (binding == null) {
            return;
        }
        binding.loadingView.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示节气推荐列表，并按分页信息决定是否可加载更多。
     */
    private void updateSolarData(@Nullable DTOAiPlantSolar data) {
        if (binding == null) {
            return;
        }
        // An empty title leaves the previous header and toolbar text unchanged.
        if (data != null && StringUtil.isNotEmpty(data.getTitle())) {
            binding.headerTitle.setText(data.getTitle());
            binding.toolbarTitle.setText(data.getTitle());
        }
        if (data != null && CollectionUtil.isNotEmpty(data.getSpeciesList())) {
            // Image preloading starts before the list is filled, so results reported through
            // applySpeciesImages can update rows as they arrive.
            SpeciesImageRepository.preload(data.getSpeciesList());
            binding.recommendList.setNewData(data.getSpeciesList());
            scrollToTopAndExpand();
            boolean pageInfoValid = DTOBaseModel.isValidate(data.getPageInfo());
            // Missing or invalid page info counts as having reached the last page.
            boolean reachLast = !pageInfoValid || data.getPageInfo().getCurrentPage() >= data.getPageInfo().getTotalPage();
            boolean lastOfMultiplePages = pageInfoValid && data.getPageInfo().getTotalPage() > 1 && reachLast;
            // Traced cases: page 1 of 3 has reachLast false, so load-more is on. Page 3 of 3 has
            // reachLast and lastOfMultiplePages both true, so it stays on. Page 1 of 1 turns it
            // off, and invalid page info turns it off.
            binding.refreshLayout.setEnableLoadmore(pageInfoValid && (!reachLast || lastOfMultiplePages));
            return;
        }
        // A null or empty species list clears the list and disables load-more. The scroll reset
        // still runs so a pending menu-area reset is used up.
        binding.recommendList.setNewData(null);
        binding.refreshLayout.setEnableLoadmore(false);
        scrollToTopAndExpand();
    }

    /**
     * 菜单区域切换后的首次数据返回时，展开 AppBarLayout 并回到列表顶部。
     */
    private void scrollToTopAndExpand() {
        // Without a pending reset, ordinary data updates keep the user's current scroll position.
        if (binding == null || !pendingScrollReset) {
            return;
        }
        pendingScrollReset = false;
        // Expands without animation so the header is already open when the list jumps to the first
        // item.
        binding.appBarLayout.setExpanded(true, false);
        binding.recommendList.scrollToPosition(0);
    }

    private void handleLoadMoreResult(@Nullable LoadMoreResult event) {
        if (binding == null || event == null) {
            return;
        }
        // A failed page ends the load-more spinner as failed and shows the message only when it is
        // non-empty.
        if (!event.success) {
            binding.refreshLayout.finishLoadmore(false);
            if (StringUtil.isNotEmpty(event.message)) {
                ToastUtil.show(event.message);
            }
            return;
        }
        // finishLoadmoreWithNoMoreData marks the footer as exhausted. The success branch below
        // leaves further loading possible.
        if (event.noMoreData) {
            binding.refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            binding.refreshLayout.finishLoadmore(true);
        }
    }

    private void showToast(Pair event) {
        // The pair holds the toast style in first and the message in second; an event without a
        // message shows nothing.
        if (event != null && StringUtil.isNotEmpty((CharSequence) event.second)) {
            ToastUtil.showStyled(getContext(), (String) event.second, (Integer) event.first);
        }
    }

    private void showErrorMessage(String message) {
        if (StringUtil.isNotEmpty(message)) {
            ToastUtil.show(message);
        }
        // Passing null clears the list and disables load-more through the empty-data branch.
        updateSolarData(null);
    }

    /**
     * 将物种图片结果更新到列表。
     */
    private void applySpeciesImages(SpeciesImageRepository.ImageResult result) {
        if (binding == null || result == null) {
            return;
        }
        // Each result carries a single species id and URL, so only the matching row is updated.
        binding.recommendList.updateSpeciesImage(result.speciesId, result.imageUrl);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    /**
     * 双击回到顶部：两次点击间隔不超过 {@link #DOUBLE_TAP_INTERVAL_MS} 时展开 AppBarLayout 并滚回列表顶部。
     */
    private void onDoubleTapScrollTop(View v) {
        long now = SystemClock.uptimeMillis();
        // Taps at 1000 ms and 1250 ms differ by 250, which is within 300, so the page scrolls to
        // the top. lastTapTime is updated on every tap, so a third tap at 1400 ms triggers again.
        if (now - lastTapTime <= DOUBLE_TAP_INTERVAL_MS) {
            binding.appBarLayout.setExpanded(true, true);
            binding.recommendList.scrollToPosition(0);
        }
        lastTapTime = now;
    }

    /**
     * 将列表最小高度设为「可用高度 - 顶部栏底部 - 底部 Tab 高度」。
     */
    private void updateMinHeight() {
        if (binding == null) {
            return;
        }
        // The minimum height lets the list fill the space between the top bar and the bottom tab
        // even when there are few items, so the header can still collapse.
        int height = DisplayUtil.getContentHeight(getActivity())
                - binding.topBar.getBottom()
                - ResourceUtil.getDimensionPixelSize(R.dimen.ai_plant_bottom_tab_height);
        binding.recommendList.setMinimumHeight(height);
    }

    private void onSearchClicked(View v) {
        AiPlantSearchActivity.start(getActivity());
        StatisticsUtil.onEvent(new StatisticsEvent()
                .setEventName("click")
                .setContent("search")
                .setPage("seasonPage"));
    }

    /**
     * 菜单区域变化时重新请求数据，并在数据返回后回到顶部。
     */
    private void onMenuAreaChanged(DBMenuArea area) {
        // The flag is set before loading so the resulting data delivery, or the error path that
        // calls updateSolarData(null), resets the scroll position.
        pendingScrollReset = true;
        // Marking the request here stops a later resume or visibility change from sending a second
        // load for the same data.
        dataRequested = true;
        if (viewModel != null) {
            viewModel.loadData();
        }
    }

    private void loadDataIfVisible() {
        // Loads at most once through this path, and only after onInitializeView has created the
        // ViewModel while the page is visible.
        if (viewModel == null || !getUserVisibleHint() || dataRequested) {
            return;
        }
        dataRequested = true;
        viewModel.loadData();
    }

    private void trackShowIfVisible() {
        // Called from both onResume and setUserVisibleHint, because either may happen last, and
        // the event needs both conditions.
        if (!resumed || !getUserVisibleHint() || hasTrackedShow) {
            return;
        }
        hasTrackedShow = true;
        StatisticsUtil.onEvent(new StatisticsEvent()
                .setEventName("show")
                .setContent("season")
                .setPage("seasonPage"));
    }

    /**
     * 绑定顶部背景图与节气参考的图片、文字。
     * 字段无效时隐藏对应元素。
     */
    private void bindConfig(DTOAiPlantConfig config) {
        if (binding == null) {
            return;
        }
        // An invalid config and an invalid solar info both hide the three solar views and the
        // background, so the header shows no stale season content.
        if (!DTOBaseModel.isValidate(config)) {
            binding.solarImage.setVisibility(View.GONE);
            binding.guidanceText.setVisibility(View.GONE);
            binding.subImage.setVisibility(View.GONE);
            loadBackground(null);
            return;
        }

        DTOAiPlantSolarInfo solarInfo = config.getSolarInfo();
        if (!DTOBaseModel.isValidate(solarInfo)) {
            binding.solarImage.setVisibility(View.GONE);
            binding.guidanceText.setVisibility(View.GONE);
            binding.subImage.setVisibility(View.GONE);
            loadBackground(null);
            return;
        }

        binding.solarImage.setVisibility(View.VISIBLE);
        binding.guidanceText.setVisibility(View.VISIBLE);
        binding.subImage.setVisibility(View.VISIBLE);

        // An empty image URL leaves the view visible with whatever it showed before, because
        // nothing is loaded into it.
        if (StringUtil.isNotEmpty(solarInfo.getSolarImage())) {
            ImageLoadUtil.load(binding.solarImage, solarInfo.getSolarImage());
        }
        if (StringUtil.isNotEmpty(solarInfo.getSubImage())) {
            ImageLoadUtil.load(binding.subImage, solarInfo.getSubImage());
        }
        binding.guidanceText.setText(solarInfo.getGuidanceText());
        loadBackground(solarInfo.getBackground());
    }

    /**
     * 加载顶部背景图；URL 无效时隐藏背景图。
     */
    private void loadBackground(@Nullable String backgroundUrl) {
        if (binding == null) {
            return;
        }
        if (StringUtil.isNotEmpty(backgroundUrl)) {
            binding.backgroundImage.setVisibility(View.VISIBLE);
            ImageService.loadImage(binding.backgroundImage, backgroundUrl);
        } else {
            binding.backgroundImage.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部栏完成布局后，将两个占位视图的高度设为状态栏高度。
     */
    private void adjustPlaceholderHeights() {
        // A top bar with zero height has not been laid out yet, so the step is skipped.
        if (binding == null || binding.topBar.getHeight() <= 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        // Both placeholders get the same status-bar height, so the header content and the top bar
        // content start below the status bar.
        int height = StatusBarUtil.getStatusBarHeight(activity);
        setViewHeight(binding.statusBarPlaceholder, height);
        setViewHeight(binding.toolbarStatusPlaceholder, height);
    }

    private void setViewHeight(@NonNull View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout params are set again only when the height actually changes, which avoids needless
        // layout requests.
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 按滚动进度把标题从原位置平移到顶部栏内容区中心，并随进度淡出。
     */
    private void animateTitleTransition(int scrollOffset, float progress) {
        View title = binding.headerTitle;
        View cardBar = binding.topBar;

        // 标题原始位置
        int sx = binding.headerLayout.getLeft() + title.getLeft();
        // The AppBar's top already follows the header as the AppBar collapses, so sy is the
        // title's current untranslated position.
        int sy = binding.appBarLayout.getTop() + binding.headerLayout.getTop() + title.getTop();

        // 终点：水平居中，垂直居中于顶部栏内容区
        int xb = (binding.getRoot().getWidth() - title.getWidth()) / 2;
        // Centered vertically within the top bar's padded content area, so the status-bar padding
        // is excluded.
        int yb = cardBar.getTop() + cardBar.getPaddingTop()
                + (cardBar.getHeight() - cardBar.getPaddingTop() - title.getHeight()) / 2;

        title.setTranslationX((xb - sx) * progress);
        title.setTranslationY((yb - sy) * progress);
        // The header title fades out while updateHeaderAlpha fades the toolbar title in by the
        // same progress, so the two crossfade.
        title.setAlpha(1f - progress);
    }

    /**
     * 将标题区高度设为标题底部再加 13dp。
     */
    private void adjustSpacerHeight() {
        if (binding == null) {
            return;
        }
        ViewGroup.LayoutParams lp = binding.headerLayout.getLayoutParams();
        // The 13dp is added below the title's bottom edge. A height of 0 or less, or an unchanged
        // height, leaves the layout alone.
        int spacerH = binding.headerTitle.getBottom() + DensityUtil.dpToPx(13.0F);
        if (lp != null && spacerH > 0 && lp.height != spacerH) {
            lp.height = spacerH;
            binding.headerLayout.setLayoutParams(lp);
        }
    }

    private void updateScrollProgress(int scrollOffset) {
        // A title width of 0 means the header is not laid out yet, so the positions would be
        // meaningless and the update is skipped.
        if (binding == null || binding.headerTitle.getWidth() <= 0) {
            return;
        }
        int transitionRange = DensityUtil.dpToPx(transitionRangeDp);
        // The transition ends when the scroll reaches the content anchor's top and begins one
        // transition range before that. With 44dp equal to 132px and the anchor at 600, startY is
        // 468.
        int startY = binding.contentAnchor.getTop() - transitionRange;
        float progress = computeTransitionProgress(scrollOffset, startY, transitionRange);
        updateHeaderAlpha(progress);
        animateTitleTransition(scrollOffset, progress);
    }

    private float computeTransitionProgress(int scrollOffset, int transitionStart, int transitionRange) {
        if (transitionRange <= 0) {
            return 1f;
        }
        // Continuing that example, an offset of 534 gives (534 - 468) / 132 = 0.5. Offsets below
        // 468 clamp to 0 and offsets above 600 clamp to 1. A range of 0 or less returns 1, which
        // avoids dividing by zero.
        return Math.max(0f, Math.min(1f, (scrollOffset - transitionStart) * 1f / transitionRange));
    }

    private void updateHeaderAlpha(float progress) {
        // Progress 0.5 gives round(127.5) = 128, so the top bar becomes half-opaque white.
        int alpha = Math.round(255 * progress);
        binding.topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        binding.toolbarTitle.setAlpha(progress);
    }
}
