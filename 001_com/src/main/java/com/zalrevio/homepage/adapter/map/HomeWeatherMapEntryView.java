/*
 * Shows a weather-map entry card: a picture carousel with tabs that pick which map entry feeds it,
 * and a tap target that opens the selected entry's link. setWeatherMap stores the entry list,
 * binds either three fixed tabs or a config-driven sliding tab strip (chosen by style), then
 * refreshSelection picks a tab. Selecting a fixed tab copies that entry's images, link and tips
 * into fields, and startTimer cycles the images every 500 ms. The timer is stopped on detach or
 * temporary detach and restarted on attach. The chosen fixed-tab index is saved in preferences and
 * restored on the next refresh.
 */
package com.zalrevio.homepage.adapter.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlParamBuilder;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewWeatherMapEntryBinding;
import com.zalrevio.databinding.ViewWeatherMapEntryV3Binding;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;
import com.zalrevio.midware.config.HomeStyleConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexTabView;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.CenterLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 功能：气象图入口
 */
public class HomeWeatherMapEntryView extends BaseFrameLayout<ViewBinding> {

    /**
     * Preference key for the fixed-tab index last saved by switchTab; refreshSelection reads it
     * back, defaulting to 0, only in the fixed-tab style.
     */
    public static final String WEATHER_MAP_TYPE_INDEX_KEY = "weather_map_type_index_sp_key";

    private ImageView weatherImage;
    private TextView tipsView;
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private ImageView indicatorView;
    private RecyclerView tabRecyclerView;
    private View jumpView;

    /**
     * Entries from setWeatherMap; fixed tab i shows entry i, and loadTabData copies images, link
     * and tips from entry i.
     */
    private List<DTOWeatherMap.DTOWeatherMapListBean> weatherMapList;

    /**
     * Target opened by a jumpView tap; set by loadTabData from the selected entry.
     */
    private String link;

    private String selectedTabName = "";   // 当前选中的 tab 名字
    private String style;            // 气象图样式
    /**
     * Selected row of the sliding tab strip; convert highlights the row whose position equals it,
     * a tap sets it, and resetToFirst puts it back to 0.
     */
    private int selectedIndex;  // tabRecyclerView 用的
    private BaseQuickAdapter<DTOWeatherMapTypeConfig, NewLifeIndexTabView.TabViewHolder> tabAdapter;

    private String statisticsPageName;

    public HomeWeatherMapEntryView(Context context) {
        super(context);
    }

    /**
     * Carousel frames, replaced by loadTabData. It starts empty, so startTimer does nothing until
     * an entry's images are loaded.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Counts frames shown since startTimer; loadNextImage takes it modulo images.size(), so it
     * wraps instead of running past the end.
     */
    private int imageIndex = 0; // 当前 头图集合的位置

    /**
     * Subscription of the carousel interval; non-null only while the carousel runs, and stopTimer
     * disposes it and clears it.
     */
    private Disposable timerDisposable;

    private List<DTOWeatherMapTypeConfig> tabConfigs;

    /**
     * Loads the entry's data first, then marks exactly one of the three fixed tabs selected and
     * records its text for analytics. An index above 2 still loads data but leaves every tab
     * unselected and selectedTabName unchanged.
     */
    private void selectTab(int index) {
        if (index < 0 || firstTab == null || secondTab == null || thirdTab == null) {
            return;
        }

        loadTabData(index);

        firstTab.setSelected(false);
        secondTab.setSelected(false);
        thirdTab.setSelected(false);

        switch (index) {
            case 0:
                firstTab.setSelected(true);
                selectedTabName = firstTab.getText().toString();
                break;

            case 1:
                secondTab.setSelected(true);
                selectedTabName = secondTab.getText().toString();
                break;

            case 2:
                thirdTab.setSelected(true);
                selectedTabName = thirdTab.getText().toString();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. selectTab swaps in the new tab's images before startTimer restarts the
     * carousel from that list's first image. The saved index is what refreshSelection restores
     * later.
     */
    private void switchTab(int index) {
        selectTab(index);
        PrefsHelper.getInstance().saveInt(WEATHER_MAP_TYPE_INDEX_KEY, index);
        startTimer();
        // Reported after selectTab so the click event carries the newly selected tab's name.
        BannerAnalytics.reportClick(statisticsPageName, selectedTabName);
    }

    /**
     * 指示器移动到对应位置
     */
    private void updateIndicator(int index) {
        // Offsets 0, 60 and 120 dp equal animateTabSwitch's index * 60 dp, so this instant
        // placement lands where a tap's slide would end; index 2 gives 120 dp.
        if (index < 0) return;

        switch (index) {

            case 0:
                setBackgroundLocation(0);
                break;

            case 1:
                setBackgroundLocation(60);
                break;

            case 2:
                setBackgroundLocation(120);
                break;

            default:
                break;
        }
    }

    /**
     * Shows one fixed tab per entry, at most three. With two entries, the first and second tabs
     * get names and the third stays GONE; entries past the third get no tab.
     */
    private void bindFixedTabs() {
        if (firstTab == null || secondTab == null || thirdTab == null) return;
        if (!CollectionUtil.isNotEmpty(weatherMapList)) return;

        // All three are hidden first so a list shorter than the previous one leaves no stale tab
        // showing.
        firstTab.setVisibility(View.GONE);
        secondTab.setVisibility(View.GONE);
        thirdTab.setVisibility(View.GONE);

        int count = Math.min(3, weatherMapList.size());

        for (int i = 0; i < count; i++) {
            DTOWeatherMap.DTOWeatherMapListBean item = weatherMapList.get(i);
            if (i == 0) {
                firstTab.setText(item.getName());
                firstTab.setVisibility(VISIBLE);
            } else if (i == 1) {
                secondTab.setText(item.getName());
                secondTab.setVisibility(VISIBLE);
            } else {
                thirdTab.setText(item.getName());
                thirdTab.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * In the sliding style the tabs come from app config, not from weatherMapList, so their count
     * and names are independent of the map entries.
     */
    private void bindOuterSlideTabs() {
        tabConfigs = AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList();

        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new BaseQuickAdapter<DTOWeatherMapTypeConfig, NewLifeIndexTabView.TabViewHolder>(tabConfigs) {
            @Override
            protected void convert(@NonNull NewLifeIndexTabView.TabViewHolder helper, DTOWeatherMapTypeConfig item) {
                // Position captured at bind time; the click handler below uses it both as the new
                // selection and the scroll target.
                final int position = helper.getAdapterPosition();
                helper.tabView.setStyle(style);
                helper.tabView.setText(item.getName());
                // Only the row equal to selectedIndex is highlighted; notifyDataSetChanged after a
                // tap rebinds every row so the old highlight clears.
                helper.tabView.setTabSelected(position == selectedIndex);
                helper.tabView.setOnClickListener(new PrivacyClickListener(HomeWeatherMapEntryView.this.getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
                    @Override
                    protected void onViewClick(View v) {
                        // A tap on an item with jumping disabled does nothing: no selection,
                        // scroll, report or navigation.
                        if (!item.isJumpEnable()) return;
                        selectedIndex = position;
                        tabRecyclerView.smoothScrollToPosition(position);
                        tabAdapter.notifyDataSetChanged();
                        BannerAnalytics.reportClick(statisticsPageName, item.getName());
                        // The 250 ms delay lets the highlight and scroll show before the page is
                        // left.
                        postDelayed(() -> openTabLink(item), 250);
                    }

                    private void openTabLink(DTOWeatherMapTypeConfig item) {
                        // A web URL takes precedence over a deeplink when both are set; with
                        // neither, nothing opens but the reset below still runs.
                        if (!TextUtils.isEmpty(item.getWebUrl())) {
                            // 外链跳到 WebView，用 item.getName()做 Tittle
                            WeatherRouter.openWebPageWithTitle(HomeWeatherMapEntryView.this.getContext(), item.getWebUrl(), item.getName());
                        } else if (!TextUtils.isEmpty(item.getDeeplink())) {
                            // deeplink 方式
                            WeatherRouter.openDeepLink(item.getDeeplink());
                        }
                        // 500 ms after navigating, the strip returns to its first tab, so it shows
                        // the first tab selected when the user comes back.
                        postDelayed(() -> resetToFirst(), 500);
                    }

                    private void resetToFirst() {
                        selectedIndex = 0;
                        tabAdapter.notifyDataSetChanged();
                        tabRecyclerView.scrollToPosition(selectedIndex);
                    }

                });
            }

            @NonNull
            @Override
            public NewLifeIndexTabView.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NewLifeIndexTabView.TabViewHolder(new NewLifeIndexTabView(HomeWeatherMapEntryView.this.getContext()));
            }
        };
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * True only when the module switch is on and the weather info holds a non-empty map list;
     * being static, it can be checked before this view is built.
     */
    public static boolean hasWeatherMap(AreaWeatherInfo weatherInfo) {
        return AppConfigManager.getInstance().isModuleOpen("homeWeatherMap") && weatherInfo != null && weatherInfo.getWeatherMap() != null && CollectionUtil.isNotEmpty(weatherInfo.getWeatherMap().getList());
    }

    private void onTimerTick(Long aLong) throws Exception {
        Trace.debug("WeatherMapEntryView", "accept() ... " + aLong);
        loadNextImage();
    }


    /**
     * Shows the frame at imageIndex and advances. With three images, successive calls show frames
     * 0, 1, 2, 0, and so on.
     */
    private void loadNextImage() {
        if (!AppContextProvider.isContextValid(getContext())) return;
        if (!CollectionUtil.isNotEmpty(images)) return;

        Trace.debug("WeatherMapEntryView", "loadWeatherPic() ... index = " + (imageIndex % images.size()));
        String url = images.get(imageIndex % images.size());
        // Using the current drawable as placeholder keeps the previous frame on screen while the
        // next URL loads, and dontAnimate suppresses a fade between frames.
        Glide.with(getContext()).load(url).dontAnimate()
                .placeholder(weatherImage.getDrawable())
                .into(weatherImage);
        imageIndex++;
    }

    // 开始定时轮播图片
    private void startTimer() {

        if (!CollectionUtil.isNotEmpty(images)) return;

        stopTimer();
        Trace.debug("WeatherMapEntryView", "startTimer() ... ");
        // Each start restarts from the first frame: with three images, frame 0 shows at once,
        // frame 1 at 500 ms, frame 2 at 1000 ms, frame 0 again at 1500 ms.
        imageIndex = 0;
        loadNextImage();
        // interval emits its first tick after 500 ms, counts on the io scheduler and delivers on
        // the main thread, where Glide loads into the ImageView.
        timerDisposable = Observable
                .interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong));
    }

    /**
     * Fixed tabs animate the indicator before switching; jumpView opens the current link. The view
     * fields must already be assigned.
     */
    private void bindClickListeners() {

        firstTab.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onViewClick(View v) {
                // The tapped tab goes first, followed by the other two and the tapped tab's
                // position.
                animateTabSwitch(firstTab, secondTab, thirdTab, 0);
            }
        });

        secondTab.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onViewClick(View v) {
                animateTabSwitch(secondTab, firstTab, thirdTab, 1);
            }
        });

        thirdTab.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onViewClick(View v) {
                animateTabSwitch(thirdTab, firstTab, secondTab, 2);
            }
        });

        jumpView.setOnClickListener(new PrivacyClickListener(getContext(), "\u5929\u6c14\u9996\u9875\u6c14\u8c61\u56fe") {
            @Override
            protected void onViewClick(View v) {
                // Taps do nothing until loadTabData has set a non-empty link, or when the context
                // is no longer valid.
                if (StringUtils.isNotEmpty(link) && AppContextProvider.isContextValid(HomeWeatherMapEntryView.this.getContext())) {
                    BannerAnalytics.trackExpose(statisticsPageName, selectedTabName);

                    // Opens the native map screen, passing the link's sceneId query value, only
                    // when the SDK is supported and the link counts as native; otherwise the link
                    // opens in a web page.
                    if (UserManager.getInstance().isSdkSupported() && AppConfig.UrlConfig2.isNativeLink(link)) {
                        WeatherMapActivity.startWithScene(UrlParamBuilder.getQueryParam(link, "sceneId"), null);
                    } else {
                        WebViewActivity.start(HomeWeatherMapEntryView.this.getContext(), link);
                    }
                }
            }
        });

    }

    /**
     * An index past the list end returns early. A null or unavailable entry leaves the previous
     * tab's images, link and tips in place, and empty tips keep the old text.
     */
    private void loadTabData(int index) {
        if (!CollectionUtil.isNotEmpty(weatherMapList)) return;
        if (index >= weatherMapList.size()) return;

        if (weatherMapList.get(index) != null && weatherMapList.get(index).isAvailable()) {
            images = weatherMapList.get(index).getImages();
            link = weatherMapList.get(index).getLink();
            if (StringUtils.isNotEmpty(weatherMapList.get(index).getTips())) {
                tipsView.setText(weatherMapList.get(index).getTips());
            }
        }

    }


    /**
     * Clears selection on all three tabs while the indicator slides for 220 ms to index * 60 dp;
     * selection, data loading and the carousel restart happen only when the animation ends.
     */
    private void animateTabSwitch(TextView currentTab, TextView otherTab1, TextView otherTab2, int index) {
        if (currentTab == null || otherTab1 == null || otherTab2 == null || indicatorView == null) return;
        currentTab.setSelected(false);
        otherTab1.setSelected(false);
        otherTab2.setSelected(false);
        indicatorView.animate()
                .translationX(index * DensityUtil.dpToPx(60))
                .setDuration(220)
                .setInterpolator(CubicBezierInterpolator.Type.CB10.create())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentTab.setSelected(true);
                        otherTab1.setSelected(false);
                        otherTab2.setSelected(false);
                        switchTab(index);
                    }
                })
                .start();
    }

    /**
     * A duration of 0 moves the indicator with no visible slide; end is in dp.
     */
    private void setBackgroundLocation(int end) {

        if (indicatorView == null) return;
        indicatorView.animate()
                .translationX(DensityUtil.dpToPx(end))
                .setDuration(0)
                .start();
    }

    /**
     * The page name is stored before the early return, so analytics use the latest name even when
     * the list is unchanged. Objects.equals compares lists element by element, so an equal list
     * skips rebinding and keeps the current selection and carousel.
     */
    public void setWeatherMap(List<DTOWeatherMap.DTOWeatherMapListBean> weatherMap, String statisticsPageName) {
        this.statisticsPageName = statisticsPageName;
        if (!CollectionUtil.isNotEmpty(weatherMap) || Objects.equals(weatherMap, weatherMapList)) {
            return;
        }
        weatherMapList = weatherMap;
        if (HomeStyleConfig.WeatherMapStyleFlag.isOuterSlide(style)) {
            bindOuterSlideTabs();
        } else {
            bindFixedTabs();
        }
        // Selection runs after the tabs are bound because selectTab reads the tab text.
        refreshSelection();
    }

    /**
     * The sliding style always starts at 0; the fixed style restores the saved index, falling back
     * to 0 when it is out of range, e.g. saved 2 with two entries gives 0. The carousel is not
     * started here.
     */
    public void refreshSelection() {
        final int index = (HomeStyleConfig.WeatherMapStyleFlag.isOuterSlide(style) ? 0 : PrefsHelper.getInstance().getInt(WEATHER_MAP_TYPE_INDEX_KEY, 0));
        final int finalIndex = CollectionUtil.isNotEmpty(weatherMapList) && index < weatherMapList.size() ? index : 0;

        selectTab(finalIndex);
        updateIndicator(finalIndex);
    }

    /**
     * Repeated calls are harmless: with no running timer it does nothing.
     */
    public void stopTimer() {

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            Trace.debug("WeatherMapEntryView", "stopTimer() ... ");
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    protected int getInflatedLayout() {

        return 0;
    }


    @Override
    protected ViewBinding inflateBinding() {

        // style is set here, choosing the layout; later isOuterSlide checks read this same field.
        style = AppConfigManager.getInstance().getAppConfig().getHomeWeatherMapStyle();

        if (HomeStyleConfig.WeatherMapStyleFlag.isOuterSlide(style)) {
            return ViewWeatherMapEntryV3Binding.inflate(getLayoutInflater(), this, true);
        }
        return ViewWeatherMapEntryBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        Trace.debug("WeatherMapEntryView", "onAttachedToWindow() ... ");
        // The carousel runs only while attached; onDetachedFromWindow disposes it so ticks stop
        // with the view off screen.
        startTimer();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Trace.debug("WeatherMapEntryView", "onDetachedFromWindow() ... ");
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // Both layouts expose the same view names, so the fields are filled the same way and later
        // code need not know which layout is used.
        if (binding instanceof ViewWeatherMapEntryV3Binding) {
            final ViewWeatherMapEntryV3Binding v3Binding = (ViewWeatherMapEntryV3Binding) binding;
            weatherImage = v3Binding.weatherImage;
            tipsView = v3Binding.tipsView;
            firstTab = v3Binding.firstTab;
            secondTab = v3Binding.secondTab;
            thirdTab = v3Binding.thirdTab;
            indicatorView = v3Binding.indicatorView;
            tabRecyclerView = v3Binding.tabRecyclerView;
            jumpView = v3Binding.jumpView;
        } else if (binding instanceof ViewWeatherMapEntryBinding) {
            final ViewWeatherMapEntryBinding entryBinding = (ViewWeatherMapEntryBinding) binding;
            weatherImage = entryBinding.weatherImage;
            tipsView = entryBinding.tipsView;
            firstTab = entryBinding.firstTab;
            secondTab = entryBinding.secondTab;
            thirdTab = entryBinding.thirdTab;
            indicatorView = entryBinding.indicatorView;
            tabRecyclerView = entryBinding.tabRecyclerView;
            jumpView = entryBinding.jumpView;
        }
        // Listeners are bound only after the fields are assigned, since bindClickListeners
        // dereferences them.
        bindClickListeners();

        // Only this exact style on a supported platform swaps the indicator background and tab
        // text colors; the color selector follows each tab's selected state.
        if (TextUtils.equals(style, "tabHorizontalOutMap") && TQPlatform.isPlatformSupported()) {
            indicatorView.setBackground(ResourceHelper.getDrawable(R.drawable.home_weather_map_tab_bg_v2));

            ColorStateList colorStateList = getResources().getColorStateList(R.color.weather_map_tx_selector_v2);
            firstTab.setTextColor(colorStateList);
            secondTab.setTextColor(colorStateList);
            thirdTab.setTextColor(colorStateList);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Temporary detach, as during RecyclerView item moves, also stops the carousel.
        // onFinishTemporaryDetach restarts it.
        stopTimer();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Resumes the carousel from the first frame of the current images.
        startTimer();
    }

    public HomeWeatherMapEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWeatherMapEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
