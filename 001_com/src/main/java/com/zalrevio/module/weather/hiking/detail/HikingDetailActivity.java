/*
 * Shows the hiking forecast for one scenic spot, which is either a swipeable page per day or a
 * trend view. The scenic id and optional date come from intent extras, and the view model loads
 * the spot; its live data drives the title, header image, day tabs and pager. Two tab strips share
 * the same day list: one sits inline, and the other appears as a sticky bar once the inline one
 * scrolls under the title bar. The scroll offset drives the title fade, the status bar style and
 * the sticky switch. Sharing prepares the layout, waits for the map snapshot, captures a long
 * bitmap off the main thread and opens the share screen.
 */
package com.zalrevio.module.weather.hiking.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityHikingDetailBinding;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenTabIndicatorNavigator;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.adapter.HikingDetailDailyPagerAdapter;
import com.zalrevio.module.weather.hiking.detail.adapter.HikingDetailDailyTabAdapter;
import com.zalrevio.module.weather.hiking.detail.model.DayHeader;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingFormatter;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingSpotWeatherRepository;
import com.zalrevio.utils.WeatherRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Route(path = "/ar/activity/hiking/scenicDetail")
public class HikingDetailActivity extends BaseActivity<ActivityHikingDetailBinding> {

    public interface Param {
        String SCENIC_ID = "scenicId";

        String SCENIC_NAME = "scenicName";

        String PAGE_TYPE = "pageType";

        String DATE_TIMESTAMP = "timestamp";

        String JUMP_FROM = "jumpFrom";
    }

    public interface Constant {
        int PAGE_TYPE_DAILY = 0;

        int PAGE_TYPE_TREND = 1;

        int SCROLL_STATE_WHITE = 0;

        int SCROLL_STATE_BLACK = 1;
    }

    private static final String TAG = "HikingDetailActivity";
    @Autowired(name = Param.SCENIC_ID)
    public String scenicId;

    @Autowired(name = Param.SCENIC_NAME)
    public String scenicName;

    @Autowired(name = Param.PAGE_TYPE)
    public int pageType = Constant.PAGE_TYPE_DAILY;

    @Autowired(name = Param.JUMP_FROM)
    public String jumpFrom;

    private HikingDetailViewModel viewModel;

    private HikingDetailDailyTabAdapter primaryTabAdapter;

    private HikingDetailDailyTabAdapter secondaryTabAdapter;

    private FifteenTabIndicatorNavigator primaryTabNavigator;

    private FifteenTabIndicatorNavigator secondaryTabNavigator;

    private HikingDetailDailyPagerAdapter dailyPagerAdapter;

    private String resolvedScenicId, resolvedScenicName;

    /**
     * Mode actually shown; derived from pageType in injectArguments and flipped by toggleMode.
     */
    private int pageMode = Constant.PAGE_TYPE_DAILY;

    @Autowired(name = Param.DATE_TIMESTAMP)
    public long timestamp;

    /**
     * Whether the sticky tab bar is currently shown, so updateStickyHeader only acts on changes.
     */
    private boolean headerStuck;

    /**
     * Scroll offset at which the day container reaches the bottom of the status bar and title bar;
     * 0 until layout has been measured.
     */
    private int scrollThreshold;

    /**
     * Last applied status bar style; -1 means none yet, so the first applyStatusBarStyle call
     * always applies.
     */
    private int statusBarDark = -1;

    /**
     * Last valid loaded model, kept so switching to trend mode can feed the trend view without
     * reloading.
     */
    private DTOHikingScenicModel scenicModel;

    /**
     * Holds the share pipeline so onDestroy can cancel a pending capture.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Share button visibility before a share starts, restored when the share pipeline ends.
     */
    private int savedShareVisibility = View.INVISIBLE;

    public static void start(Context context, String scenicId, String scenicName) {
        startDetail(context, scenicId, scenicName, Constant.PAGE_TYPE_DAILY);
    }

    /**
     * Returns silently when the context is null or the id fails validation, so callers get no
     * feedback on a bad id.
     */
    public static void startDetail(Context context, String scenicId, String scenicName, int pageType) {
        if (context == null || !HikingFormatter.isValidScenicId(scenicId)) {
            return;
        }
        Intent intent = new Intent(context, HikingDetailActivity.class);
        intent.putExtra(Param.SCENIC_ID, scenicId);
        intent.putExtra(Param.SCENIC_NAME, scenicName);
        intent.putExtra(Param.PAGE_TYPE, pageType);
        WeatherRouter.startIntent(context, intent);
    }

    @Override
    protected ActivityHikingDetailBinding inflateBinding() {
        return ActivityHikingDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_hiking_detail;
    }

    @Override
    protected void performDataRequest() {
        loadData();
    }

    /**
     * The status bar is styled before argument injection so even a screen that finishes at once is
     * drawn consistently. Later steps depend on the view model, pager adapter and navigators built
     * here.
     */
    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.viewStatusBar).setDarkMode(false).apply();
        if (!injectArguments()) {
            finish();
            return;
        }
        viewModel = HikingDetailViewModel.obtain(this);
        dailyPagerAdapter = new HikingDetailDailyPagerAdapter();
        binding.viewPager.setAdapter(dailyPagerAdapter);
        initTabNavigators();
        bindListeners();
        if (viewModel != null) {
            viewModel.getScenicLiveData().observe(this, this::onDataLoaded);
        }
        // Applies the mode from the intent before data arrives; the trend view is only filled
        // later, once scenicModel is set.
        setPageMode(false);
        resetHeaderState();
        MountainEventTracker.trackMountainDetailShow(scenicName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dailyPagerAdapter != null) {
            dailyPagerAdapter.startActivePage();
        }
    }

    @Override
    protected void onPause() {
        if (dailyPagerAdapter != null) {
            dailyPagerAdapter.pauseActivePage();
        }
        super.onPause();
    }

    /**
     * Pages are refreshed and the share pipeline disposed before super. The repository cache is
     * cleared only when the activity is really finishing, so a configuration change keeps the
     * cached data.
     */
    @Override
    protected void onDestroy() {
        if (dailyPagerAdapter != null) {
            dailyPagerAdapter.refreshAllPages();
        }
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        if (this.isFinishing()) {
            HikingSpotWeatherRepository.getInstance().clearCache();
        }
        super.onDestroy();
    }

    /**
     * The retry button also calls this; a null view model leaves the loading view showing.
     */
    private void loadData() {
        showLoading();
        if (viewModel != null) {
            viewModel.loadScenicDetail(resolvedScenicId);
        }
    }

    /**
     * A model with missing info counts as failure and shows the error view. setPageMode runs again
     * so a trend-mode screen receives the newly stored model.
     */
    private void onDataLoaded(DTOHikingScenicModel model) {
        if (!DTOBaseModel.isValidate(model) || !DTOBaseModel.isValidate(model.getInfo())) {
            showError();
            return;
        }
        scenicModel = model;
        showContent();
        bindDetail(model);
        bindSuitability(model);
        setPageMode(false);
        updateShareButtonVisibility();
    }

    private void bindDetail(DTOHikingScenicModel model) {
        DTOHikingScenicInfo info = model.getInfo();
        // A non-empty server name overrides the one passed in the intent; otherwise the intent
        // name stays.
        if (StringUtils.isNotEmpty(info.getName())) {
            resolvedScenicName = info.getName();
        }
        binding.tvScenicName.setText(resolvedScenicName);
        binding.tvShareScenicName.setText(resolvedScenicName);
        String locationName = HikingFormatter.getLocationName(model);
        binding.tvScenicLocation.setText(locationName);
        binding.tvShareScenicLocation.setText(locationName);
        binding.titleView.setText(StringUtils.nullToEmpty(resolvedScenicName));

        // A null image URL becomes an empty string, and the placeholder covers both loading and
        // failure.
        Glide.with(this).load(StringUtils.nullToEmpty(info.getImage()))
                .placeholder(R.drawable.ic_hiking_detail_placeholder)
                .error(R.drawable.ic_hiking_detail_placeholder)
                .into(binding.ivHeaderBg);
    }

    /**
     * An empty list returns early, leaving the tabs and pager empty. Otherwise each suitability
     * entry becomes one day tab, with labels from the server time and its index. Both tab adapters
     * get the same list, and the default day is selected at once. Tab scrolling is posted until
     * after layout.
     */
    private void bindSuitability(DTOHikingScenicModel model) {
        List<DTOHikingSuitability> list = model.getSuitabilityList();
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        dailyPagerAdapter.setData(this, jumpFrom,
                list, resolvedScenicId, resolvedScenicName, model.getInfo(),
                model.getServerTime(), viewModel, binding.scrollView);
        binding.viewPager.requestLayout();

        List<DayHeader> tabItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DTOHikingSuitability suit = list.get(i);
            tabItems.add(new DayHeader(
                    HikingFormatter.getWeekdayLabel(suit, i, model.getServerTime()),
                    HikingFormatter.getDateShort(suit, i, model.getServerTime()),
                    suit.getLevel()));
        }
        primaryTabAdapter.setTabItems(tabItems);
        secondaryTabAdapter.setTabItems(tabItems);
        primaryTabNavigator.notifyDataSetChanged();
        secondaryTabNavigator.notifyDataSetChanged();

        int defaultIndex = findCurrentSuitabilityIndex(list, model.getServerTime());
        selectTab(defaultIndex);
        binding.tabIndicator.post(() -> scrollTabsTo(defaultIndex));
    }

    /**
     * Shows exactly one of the daily container and the trend view. It always hides the sticky bar,
     * resets headerStuck and returns to the light status bar; the next scroll event restores the
     * matching state.
     */
    private void setPageMode(boolean isFromUser) {
        boolean isTop = pageMode == Constant.PAGE_TYPE_DAILY;
        binding.dailyContainer.setVisibility(isTop ? View.VISIBLE : View.GONE);
        binding.fifteenTrendView.setVisibility(isTop ? View.GONE : View.VISIBLE);

        binding.stickyTabContainer.setVisibility(View.GONE);
        headerStuck = false;
        applyStatusBarStyle(false);
        // The button text names the other mode, which the button switches to.
        binding.btnModeSwitch.setText(isTop ? "\u6bcf\u65e5\u5bf9\u6bd4" : "\u6bcf\u65e5\u8be6\u60c5");

        if (!isTop && scenicModel != null) {
            binding.fifteenTrendView.setData(scenicModel);
        }

        if (isFromUser) {
            Trace.d(TAG, "switch page mode: " + (isTop ? "daily" : "trend"));
        }
    }

    private void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.errorView.setVisibility(View.GONE);
        binding.hasDataLayout.setVisibility(View.GONE);
        updateShareButtonVisibility();
    }

    private void showError() {
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.VISIBLE);
        binding.hasDataLayout.setVisibility(View.GONE);
        updateShareButtonVisibility();
    }

    /**
     * The scroll threshold is recomputed after the content becomes visible, because views measure
     * as zero while hidden.
     */
    private void showContent() {
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.hasDataLayout.setVisibility(View.VISIBLE);
        binding.dailyContainer.post(this::computeScrollThreshold);
        updateShareButtonVisibility();
    }

    private void bindListeners() {
        binding.backView.setOnClickListener(this::onBackClick);
        binding.shareView.setOnClickListener(this::onShareClick);
        binding.btnModeSwitch.setOnClickListener(this::onModeToggleClick);
        binding.errorView.setOnRetryListener(this::loadData);
        binding.errorView.setRetryVisible(true);

        // The anonymous listener's own flag makes the slide event fire once per activity instance,
        // however often the user scrolls.
        binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            private boolean reported;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldX, int oldY) {
                if (!reported) {
                    reported = true;
                    MountainEventTracker.trackMountainDetailSlide(scenicName);
                }
                onScrolled(scrollY);
            }
        });

        binding.dailyContainer.post(this::computeScrollThreshold);
    }

    /**
     * In trend mode the sticky bar is never shown, whatever the offset.
     */
    private void onScrolled(int scrollY) {
        updateHeaderAlpha(scrollY);
        if (pageMode == Constant.PAGE_TYPE_DAILY) {
            updateStickyHeader(scrollY);
        } else {
            binding.stickyTabContainer.setVisibility(View.GONE);
            headerStuck = false;
        }
    }

    /**
     * Falls back in order: the daily container's offset in the scroll content, then the detail
     * container's offset, then its top margin plus the header height. For example, a content top
     * of 600 px with a 60 px status bar and a 120 px title bar gives a threshold of 420; a
     * negative result clamps to 0.
     */
    private void computeScrollThreshold() {
        int contentTop = computeViewTop(binding.dailyContainer);
        if (contentTop <= 0) {
            contentTop = computeViewTop(binding.llHikingDetailContainer);
            if (contentTop <= 0) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) binding.llHikingDetailContainer.getLayoutParams();
                contentTop = (p == null ? 0 : p.topMargin) + binding.headerLayout.getHeight();
            }
        }
        scrollThreshold = Math.max(0, contentTop - getHeaderStackHeight());
    }

    private int getHeaderStackHeight() {
        return binding.viewStatusBar.getHeight() + binding.titleBar.getHeight();
    }

    // Offset of the target inside the scroll view's content, or 0 if it is not a descendant.
    private int computeViewTop(View target) {
        View content = binding.scrollView.getChildAt(0);
        if (content == null || target == null) {
            return 0;
        }
        int top = 0;
        View current = target;
        while (current != null && current != content) {
            top += current.getTop();
            if (!(current.getParent() instanceof View)) {
                break;
            }
            current = (View) current.getParent();
        }
        return current == content ? top : 0;
    }

    /**
     * Only a change of state does work. INVISIBLE rather than GONE keeps the inline strip's space,
     * so the content does not jump. The strip being shown takes its scroll offset from the one
     * being hidden.
     */
    private void updateStickyHeader(int scrollY) {
        boolean stuck = isHeaderStuck(scrollY);
        if (stuck == headerStuck) {
            return;
        }

        headerStuck = stuck;
        binding.stickyTabContainer.setVisibility(stuck ? View.VISIBLE : View.GONE);
        binding.tabIndicator.setVisibility(stuck ? View.INVISIBLE : View.VISIBLE);
        if (stuck) {
            waitLayoutThenSyncSecondary();
        } else {
            syncPrimaryNavigator();
        }
    }

    /**
     * A container top that is on screen at or above the header stack bottom always counts as
     * stuck. Otherwise stuck needs a positive threshold and scrollY at least equal to it. Once
     * stuck, both limits shift by 2 dp. At density 3, a threshold of 420 keeps the bar stuck until
     * scrollY drops below 414.
     */
    private boolean isHeaderStuck(int scrollY) {
        int headerHeight = getHeaderStackHeight();
        int[] locOnScreen = new int[2];
        binding.dailyContainer.getLocationOnScreen(locOnScreen);
        // Small tolerance so the sticky header does not flicker around the threshold
        int hysteresis = DensityUtil.dp2px(2.0F);
        if (headerStuck) {
            return locOnScreen[1] > headerHeight + hysteresis ? scrollThreshold > 0 && scrollY >= scrollThreshold - hysteresis : true;
        }
        return locOnScreen[1] > headerHeight ? scrollThreshold > 0 && scrollY >= scrollThreshold : true;
    }

    /**
     * A sticky strip that was GONE until now may still have zero width, so syncing waits for its
     * first layout with a positive width. The listener then removes itself so it runs once.
     */
    private void waitLayoutThenSyncSecondary() {
        View indicator = binding.stickyTabIndicator;
        if (indicator.getWidth() > 0) {
            syncSecondaryNavigator();
            return;
        }
        indicator.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getWidth() <= 0) {
                    return;
                }

                v.removeOnLayoutChangeListener(this);
                syncSecondaryNavigator();
            }
        });
    }

    /**
     * The scroll offset is copied before selecting the page, so the strip being shown starts where
     * the hidden one was. The page is then settled at offset 0.
     */
    private void syncPrimaryNavigator() {
        int currentIndex = binding.viewPager.getCurrentItem();
        primaryTabNavigator.setTabScrollX(secondaryTabNavigator.getTabScrollX());
        primaryTabNavigator.onPageSelected(currentIndex);
        primaryTabNavigator.onPageScrolled(currentIndex, 0.0f, 0);
    }

    private void syncSecondaryNavigator() {
        int currentIndex = binding.viewPager.getCurrentItem();
        secondaryTabNavigator.setTabScrollX(primaryTabNavigator.getTabScrollX());
        secondaryTabNavigator.onPageSelected(currentIndex);
        secondaryTabNavigator.onPageScrolled(currentIndex, 0.0f, 0);
    }

    /**
     * Alpha grows linearly up to the threshold; for example, scrollY 210 with a threshold of 420
     * gives 0.5, which already switches to the dark style. With no threshold measured, the title
     * stays fully transparent.
     */
    private void updateHeaderAlpha(int scrollY) {
        float alpha;
        if (scrollThreshold <= 0) {
            alpha = 0f;
        } else {
            alpha = Math.min(1f, scrollY * 1.0f / scrollThreshold);
        }

        binding.ivTitleBg.setAlpha(alpha);
        binding.titleView.setAlpha(alpha);
        applyStatusBarStyle(alpha >= 0.5f);
    }

    /**
     * Returns early when the requested style is already applied, since this runs on every scroll
     * event.
     */
    private void applyStatusBarStyle(boolean dark) {
        if ((dark ? Constant.SCROLL_STATE_BLACK : Constant.SCROLL_STATE_WHITE) == statusBarDark) {
            return;
        }

        statusBarDark = dark ? Constant.SCROLL_STATE_BLACK : Constant.SCROLL_STATE_WHITE;
        if (!dark) {
            mStatusBarBuilder.setStatusBarView(binding.viewStatusBar).setDarkMode(false).apply();
            binding.backView.setImageResource(R.drawable.nav_ic_back_white);
            binding.shareView.setImageResource(R.drawable.icon_main_frag_share);
        } else {
            mStatusBarBuilder.setStatusBarView(binding.viewStatusBar).setDarkMode(true).apply();
            binding.backView.setImageResource(R.drawable.nav_ic_back_black);
            binding.shareView.setImageResource(R.drawable.icon_main_frag_share_black);
        }
    }

    /**
     * Records the light state directly, matching the status bar applied in onViewInitialized and
     * the white icons set here.
     */
    private void resetHeaderState() {
        binding.ivTitleBg.setAlpha(0);
        binding.titleView.setAlpha(0);
        binding.titleView.setText(StringUtils.isNotEmpty(resolvedScenicName) ? resolvedScenicName : "");
        statusBarDark = Constant.SCROLL_STATE_WHITE;
        binding.backView.setImageResource(R.drawable.nav_ic_back_white);
        binding.shareView.setImageResource(R.drawable.icon_main_frag_share);
        updateShareButtonVisibility();
    }

    /**
     * INVISIBLE keeps the title bar layout stable. The button shows only when sharing is available
     * and the content layout is visible, so loading and error states hide it.
     */
    private void updateShareButtonVisibility() {
        if (!ShareHelper.isShareAvailable("登山地图详情")) {
            binding.shareView.setVisibility(View.INVISIBLE);
            return;
        }

        boolean visible = binding.hasDataLayout.getVisibility() == View.VISIBLE;
        binding.shareView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The event is reported with the label for the mode being left. scrollTo(0, 0) may fire no
     * scroll event when already at the top, so onScrolled(0) resets the title alpha and sticky
     * state explicitly.
     */
    private void toggleMode() {
        MountainEventTracker.trackSwitchButton(scenicName,
                pageMode == Constant.PAGE_TYPE_DAILY ? "每日对比" : "每日详情");

        pageMode = pageMode == Constant.PAGE_TYPE_DAILY
                ? Constant.PAGE_TYPE_TREND : Constant.PAGE_TYPE_DAILY;
        setPageMode(true);
        binding.scrollView.scrollTo(0, 0);
        onScrolled(0);
    }

    private void scrollTabsTo(int position) {
        selectTabAndScroll(position);
    }

    /**
     * The primary strip is moved directly, while the secondary takes its scroll through
     * syncPageScroll, the same path the pager listener uses.
     */
    private void selectTabAndScroll(int position) {
        primaryTabNavigator.onPageSelected(position);
        primaryTabNavigator.onPageScrolled(position, 0.0f, 0);
        secondaryTabNavigator.onPageSelected(position);
        syncPageScroll(position, 0.0f, 0);
    }

    /**
     * Both strips use the same 72 x 106 dp tabs. Only the primary is bound to the pager by
     * ViewPagerHelper; the secondary gets pager events forwarded by the listener below. Page
     * selection also tells the pager adapter which page is active.
     */
    private void initTabNavigators() {
        int tabWidth = DensityUtil.dp2px(72.0F);
        int tabHeight = DensityUtil.dp2px(106.0F);

        primaryTabNavigator = new FifteenTabIndicatorNavigator(this);
        primaryTabNavigator.setTabWidth(tabWidth);
        primaryTabNavigator.setTabHeight(tabHeight);
        primaryTabNavigator.setSmoothScroll(true);
        primaryTabNavigator.setReselectWhenLayout(false);

        secondaryTabNavigator = new FifteenTabIndicatorNavigator(this);
        secondaryTabNavigator.setTabWidth(tabWidth);
        secondaryTabNavigator.setTabHeight(tabHeight);
        secondaryTabNavigator.setSmoothScroll(true);
        secondaryTabNavigator.setReselectWhenLayout(false);

        primaryTabAdapter = new HikingDetailDailyTabAdapter();
        secondaryTabAdapter = new HikingDetailDailyTabAdapter();
        primaryTabAdapter.setOnTabClickListener(this::onPrimaryTabClicked);
        secondaryTabAdapter.setOnTabClickListener(this::onSecondaryTabClicked);
        primaryTabNavigator.setAdapter(primaryTabAdapter);
        secondaryTabNavigator.setAdapter(secondaryTabAdapter);

        binding.tabIndicator.setNavigator(primaryTabNavigator);
        binding.stickyTabIndicator.setNavigator(secondaryTabNavigator);
        ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                syncPageScroll(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                secondaryTabNavigator.onPageSelected(position);
                dailyPagerAdapter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                secondaryTabNavigator.onPageScrollStateChanged(state);
            }
        });
    }

    private void syncPageScroll(int position, float positionOffset, int positionOffsetPixels) {
        secondaryTabNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * The pager moves without animation. The adapter is told directly because ViewPager fires no
     * selection callback when the index already is the current item, for example on the first bind
     * at index 0.
     */
    private void selectTab(int index) {
        primaryTabNavigator.setClickSelectedIndex(index);
        secondaryTabNavigator.setClickSelectedIndex(index);
        binding.viewPager.setCurrentItem(index, false);
        if (dailyPagerAdapter != null) {
            dailyPagerAdapter.selectPage(index);
        }
    }

    private void onPrimaryTabClicked(View view, int position) {
        MountainEventTracker.trackDateClick(scenicName);
        selectTab(position);
    }

    private void onSecondaryTabClicked(View view, int position) {
        MountainEventTracker.trackDateClick(scenicName);
        selectTab(position);
    }

    /**
     * A date passed in the intent wins when it matches an entry. Otherwise today is found from the
     * server time, falling back to the first day.
     */
    private int findCurrentSuitabilityIndex(List<DTOHikingSuitability> list, long serverTime) {
        if (timestamp > 0) {
            int index = HikingFormatter.findTodayIndex(timestamp, list);
            if (index >= 0) {
                return index;
            }
        }

        return HikingFormatter.findTodayIndexOrZero(serverTime, list);
    }

    private void onShareClick(View view) {
        shareHikingDetail();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onModeToggleClick(View view) {
        toggleMode();
    }

    /**
     * Any page type other than trend maps to daily. The result decides whether onViewInitialized
     * finishes the screen.
     */
    private boolean injectArguments() {
        ARouter.getInstance().inject(this);
        resolvedScenicId = scenicId;
        resolvedScenicName = scenicName;
        pageMode = pageType == Constant.PAGE_TYPE_TREND
                ? Constant.PAGE_TYPE_TREND : Constant.PAGE_TYPE_DAILY;
        timestamp = DateUtil.normalizeTimestamp(timestamp);
        return HikingFormatter.isValidScenicId(resolvedScenicId);
    }

    private void shareHikingDetail() {
        if (!ShareHelper.isShareAvailable("登山地图详情")) {
            return;
        }

        // Main thread: prepare the layout, then wait for the map snapshot or a timeout, then
        // measure. The capture runs on a background scheduler and the share launches back on the
        // main thread; the capture travels in a one-slot array, since Rx refuses a null item and
        // launchShare checks for it. The disposable is added so onDestroy cancels a pending share.
        Disposable disposable = Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::prepareShareLayout)
                .flatMap(this::createShareSource)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::computeShareWidth)
                .observeOn(Schedulers.io())
                .map(width -> new Bitmap[]{captureShareBitmap(width)})
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onShareFinished)
                .subscribe(bitmap -> launchShare(bitmap[0]), e ->
                        Trace.e(TAG, "shareHikingDetail error: " + e.getMessage())
                );

        disposables.add(disposable);
        // Reported when the share starts, not when it completes or succeeds.
        MountainEventTracker.trackShare(scenicName);
    }

    /**
     * Saves the share button's visibility and hides it so it is not in the capture. Scrolls to the
     * top and resets header state. In trend mode it also swaps the visible location row and
     * rewinds the trend view.
     */
    private void prepareShareLayout(Boolean show) {
        savedShareVisibility = binding.shareView.getVisibility();
        binding.shareView.setVisibility(View.INVISIBLE);
        binding.scrollView.scrollTo(0, 0);
        onScrolled(0);
        if (pageMode == Constant.PAGE_TYPE_TREND) {
            binding.llLocation.setAlpha(0);
            binding.llShareLocation.setAlpha(1);
            binding.fifteenTrendView.scrollToStart();
        }
    }

    private ObservableSource<Boolean> createShareSource(Boolean show) {
        return createShareObservable();
    }

    /**
     * Daily mode passes 0; trend mode measures the trend view's full content width so the capture
     * can extend beyond the screen.
     */
    private Integer computeShareWidth(Boolean value) {
        return pageMode == Constant.PAGE_TYPE_TREND
                ? binding.fifteenTrendView.measureContentWidth(binding.scrollView.getWidth())
                : 0;
    }

    /**
     * Runs on an io thread. A null result makes launchShare do nothing.
     */
    private Bitmap captureShareBitmap(Integer shareWidth) {
        if (binding.scrollView == null || binding.llHikingDetailContainer == null
                || binding.ivHeaderBg == null) {
            Trace.e(TAG, "shareHikingDetail error: views are null");
            return null;
        }

        Bitmap headBitmap = BitmapUtil.captureView(binding.ivHeaderBg);
        return BitmapUtil.captureLongBitmap(binding.scrollView, headBitmap, null, 0,
                binding.llHikingDetailContainer, shareWidth);
    }

    /**
     * The bitmap goes to the share screen through a static setter, not an intent extra. Trend
     * captures also ask that screen to keep their raw width.
     */
    private void launchShare(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        ShareLongActivity.setSharedBitmap(bitmap);
        Intent intent = new Intent(this, ShareLongActivity.class);
        intent.putExtra("share_with_pic", true);
        intent.putExtra("share_from", "\u767b\u5c71\u5730\u56fe\u8be6\u60c5");
        if (pageMode == Constant.PAGE_TYPE_TREND) {
            intent.putExtra("keep_raw_width", true);
        }

        startActivity(intent);
    }

    /**
     * Runs through doFinally after success, error or disposal. It restores the share button,
     * resumes the active page and, in trend mode, undoes the location swap from
     * prepareShareLayout.
     */
    private void onShareFinished() {
        binding.shareView.setVisibility(savedShareVisibility);
        if (dailyPagerAdapter != null) {
            dailyPagerAdapter.resumeActivePage();
        }
        if (pageMode == Constant.PAGE_TYPE_TREND) {
            binding.llHikingDetailContainer.requestLayout();
            binding.scrollView.requestLayout();
            binding.llShareLocation.setAlpha(0);
            binding.llLocation.setAlpha(1);
        }
    }

    /**
     * Posting to the scroll view lets the layout changes from prepareShareLayout be processed
     * before the wait starts.
     */
    private Observable<Boolean> createShareObservable() {
        return Observable.create((ObservableEmitter<Boolean> emitter) ->
                binding.scrollView.post(() -> awaitDrawReady(emitter)));
    }

    // Emits once the map snapshot is ready, or after a timeout at the latest.
    private void awaitDrawReady(ObservableEmitter<Boolean> emitter) {
        // Trend mode and a missing adapter have no map to wait for, so the emitter completes at
        // once.
        if (pageMode != Constant.PAGE_TYPE_DAILY || dailyPagerAdapter == null) {
            if (!emitter.isDisposed()) {
                emitter.onNext(true);
                emitter.onComplete();
            }
            return;
        }

        // The timeout and the snapshot callback both run finish on the main thread through the
        // scroll view's queue. The one-element flag lets only the first of them emit. The later
        // one returns, so the delayed runnable need not be removed.
        boolean[] done = {false};
        Runnable finish = () -> {
            if (done[0] || emitter.isDisposed()) {
                return;
            }

            done[0] = true;
            emitter.onNext(true);
            emitter.onComplete();
        };

        binding.scrollView.postDelayed(finish, 2500);
        dailyPagerAdapter.captureActiveMapSnapshot(bitmap -> binding.scrollView.post(finish));
    }
}
