/*
 * Hosts the weather page for one area of the home pager: a pull-to-refresh layout wraps a list
 * whose header is a platform-specific AbstractHeaderView, whose rows come from HomeWeatherAdapter
 * and whose optional footer is a news feed. Weather comes from weatherCache and from EventBus
 * events, chiefly FetchWeatherEvent and WeatherInitEvent, and these update paths end in
 * initAllWidget, which shows either the error view or the header, rows and news footer for
 * weatherInfo. onCreateView reads areaIndex and menuArea, so setAreaIndex, which sets both along
 * with areaId and logTag, has to come first for the page to show its own area. Page callbacks such
 * as onPageResume and onPagePause keep the paused and resumed flags that drive background
 * animation, banner playback and guide cards. The list's scroll listener drives title alpha,
 * header fading, lazy ad attachment and news read state.
 */
package com.zalrevio.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.api.user.UserRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.homepage.bganim.HomeAnimationHelper;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.home.HomeBgHelper;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.homepage.bganim.listener.HomeBgShowListener;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.homepage.data.weather.WeatherRequestHelper;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.header.AITqybHeaderView;
import com.zalrevio.homepage.header.AbstractHeaderView;
import com.zalrevio.homepage.header.CommonHeaderView;
import com.zalrevio.homepage.header.DoovHeaderView;
import com.zalrevio.homepage.header.MainHeaderView;
import com.zalrevio.homepage.header.WptqHeaderView;
import com.zalrevio.homepage.header.YbwHeaderView;
import com.zalrevio.homepage.header.YbxHeaderView;
import com.zalrevio.homepage.header.ZwtqHeaderView;
import com.zalrevio.homepage.news.HomeNewsLayout;
import com.zalrevio.homepage.news.HomeReadStateChangeListener;
import com.zalrevio.midware.advertise.AdClickHandler;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackActivity;
import com.zalrevio.module.weather.aiphotofeedback.dialog.RewardDialog;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.live.LiveWeatherActivity;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.sdkmanager.NewsFeedManager;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.smartvoice.SmartVoicePresenter;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.utils.ShareBitmapHelper;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.OneDayListView;
import com.zalrevio.view.pullrefresh.PtrDefaultHandler;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrHandler;
import com.zalrevio.view.pullrefresh.PtrPullDownListener;
import com.zalrevio.view.pullrefresh.header.CommonPullToRefreshHeader;
import com.zalrevio.view.pullrefresh.header.MainPullToRefreshHeader;
import com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.presenter.WidgetManager;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.universal.card.HomeGuideCardHost;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import java.util.HashSet;
import java.util.List;

/**
 * 天气tab页面
 */
public class OneDayWeatherFrag extends BaseWeatherPageFragment implements View.OnClickListener {

    private static final String TAG = OneDayWeatherFrag.class.getSimpleName();
    /**
     * Pixel scroll distance, as computed by computeScrollOffset in the list's scroll listener,
     * beyond which the adapter's ads are attached for the first time.
     */
    private final int scrollThreshold = 100;
    /**
     * On platforms other than Main, Wptq and AitqYb group A, updateTitleAlpha subtracts this 130dp
     * from the scroll distance, so the title starts to fade in only after the header has moved
     * this far.
     */
    private final int headerOffsetPx = DensityUtil.dp2px(130f);
    /**
     * 地区索引
     */
    private int areaIndex;
    /**
     * Set in onCreateView from the area list at areaIndex; the header, adapter, voice broadcast,
     * reward subscription and FetchWeatherEvent matching read this field, while weatherCache reads
     * use the inherited menuArea.
     */
    private DBMenuArea area;
    private PtrFrameLayout refreshLayout;
    private AbstractHeaderView headerView;
    private OneDayListView listView;
    /**
     * Set to true at the end of each lazyLoad call; the lazyLoad runnable re-renders the widgets
     * only when this is already true and they have not been initialized yet.
     */
    private boolean lazyLoaded;
    private AreaWeatherInfo weatherInfo;
    private HomeWeatherAdapter weatherAdapter;
    private MainFrag mainFrag;
    private View headerContainer;
    /**
     * True while the first visible list position is no greater than the header count;
     * updateHomeBgAnim plays the background animation only while this holds.
     */
    private boolean atTop = true;
    /**
     * Starts from the platform constants in initHeaderHeight and is replaced by the measured
     * header height after initAllWidget; it is the scroll distance at which the title becomes
     * fully opaque.
     */
    private int headerHeight;
    /**
     * Set when the scroll state becomes FLING and cleared at the next IDLE, where the deferred
     * ad-attach check runs once.
     */
    private boolean flinging;
    private HomeNewsLayout newsLayout;
    /**
     * True once the news footer has been sized and told to load by updateNewsFooter; onScroll
     * clears it whenever the last visible child is not the news container, and the child-list
     * listener only changes read state while it is true.
     */
    private boolean newsFooterAdded;
    /**
     * Changed only through updateReadState, which also notifies readStateListener with this page's
     * areaIndex.
     */
    private boolean readNewsState;//是否为已读
    private static final int defaultIndex = 0;
    /**
     * Position of the list header, compared with the first visible item in onScroll to decide
     * whether the header's own offset drives the title alpha.
     */
    private int headerPosition;
    /**
     * Looked up lazily by setHomeBg and set back to null in onDestroyView, so the next setHomeBg
     * finds the view of the new root again.
     */
    private HomeBgLayout homeBgLayout;
    /**
     * 已展示数据的版本号
     */
    private long dataVersion;
    private HomeReadStateChangeListener readStateListener;
    /**
     * Created with the fragment; onCreate gives it a Page whose getters read listView and
     * weatherAdapter at call time, so they may return null before the view exists.
     */
    private final HomeGuideCardHost guideCardHost = new HomeGuideCardHost();
    /**
     * 语音播报
     */
    private View audioButton;
    /**
     * Created on the first startVoiceBroadcast that takes the non-AI path, then reused for later
     * plays.
     */
    private SmartVoicePresenter smartVoicePresenter;
    /**
     * Kept so onDestroy can remove the same instance that registerLabelListener added to
     * UserManager.
     */
    private IUserStateListener userStateListener;
    /**
     * AI天气播报
     */
    private AIReportStartupPresenter aiReportPresenter;
    /**
     * 地区 ID
     */
    private String areaId = "";

    /**
     * Stays empty until updateCurrentTemp finds a usable live temperature; an unusable value
     * leaves the previous one in place.
     */
    private String currentTemp = "";
    private ImageView maskImage;
    /**
     * Looked up and given click listeners on the first showErrorView; until then it stays null and
     * showContentView skips it.
     */
    private View errorView;
    private TextView retryButton;
    /**
     * 是否暂停状态
     */
    private boolean paused;

    /**
     * 是否恢复状态
     */
    private boolean resumed;
    /**
     * Banner 已经加载过
     */
    private boolean bannerLoaded;
    /**
     * 首次数据是否已加载
     */
    private boolean dataLoaded;

    /**
     * 首页背景动画是否已播放过
     */
    private boolean homeBgAnimPlayed;

    /**
     * Whether pulling down can reveal the second-floor ad; set by initRefreshLayout and
     * updateLoftAd, and each pull-down listener callback returns at once while it is false.
     */
    private boolean loftAdEnabled;

    /**
     * 日志标记
     */
    private String logTag = TAG;

    /**
     * 控件是否已初始化
     */
    private boolean widgetsInitialized;

    /**
     * Reloads menuArea and its cached weather through runWhenReady and skips everything while
     * PageStateManager reports the area as updating; widgets are re-rendered only on a later
     * lazyLoad when they were never initialized, otherwise only the shown data version is
     * refreshed.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Trace.d(logTag, "lazyLoad");
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (PageStateManager.getInstance().isUpdating(menuArea)) {
                    return;
                }
                loadArea();
                weatherInfo = weatherCache.getWeather(menuArea);

                if (lazyLoaded && needInitWidgets()) {
                    Trace.d(logTag, "lazyLoad 数据已经有了");
                    initAllWidget();
                } else {
                    Trace.d(logTag, "lazyLoad 数据没变");
                    updateDataVersion();
                }
            }
        });
        lazyLoaded = true;
    }

    public Bitmap captureShareBitmap() {
        // The animated background's own share bitmap wins when it is valid; otherwise the default
        // background drawable is decoded at the page size.
        if (homeBgLayout != null) {
            Bitmap bgBitmap = homeBgLayout.getShareBitmap();
            if (BitmapUtil.isValid(bgBitmap)) {
                return bgBitmap;
            }
        }
        return captureBackgroundBitmap();
    }

    public void setHomeBg(@Nullable DTOHomeBg homeBg) {
        // Because && binds tighter than ||, this returns when there is no root view, or when both
        // the given background and menuArea are null, since then there is nothing to pick a
        // background from.
        if (rootView == null || homeBg == null && menuArea == null) {
            return;
        }
        if (homeBgLayout == null) {
            homeBgLayout = rootView.findViewById(R.id.one_day_home_bg);
        }
        if (homeBgLayout == null) {
            return;
        }
        // The background layout calls back once a background is shown, so the animation state is
        // re-evaluated for the new background.
        HomeBgShowListener bgShowListener = this::onHomeBgShown;
        // A null background falls back to the one chosen for menuArea's area id; otherwise the
        // given one is applied directly.
        if (homeBg == null) {
            homeBgLayout.setHomeBgByArea(hostActivity, menuArea.getAreaId(), bgShowListener, true);
        } else {
            homeBgLayout.setHomeBg(hostActivity, homeBg, bgShowListener, true);
        }

    }

    public DBMenuArea getArea() {
        // menuArea is loaded on demand, so a caller may get null when areaIndex is outside the
        // area list.
        if (menuArea == null) {
            loadArea();
        }
        return menuArea;
    }

    public int getHeaderCount() {
        if (listView == null) return 0;
        return listView.getHeaderViewsCount();
    }

    public void onRefreshComplete(int state) {
        Trace.d(logTag, "frag refreshComplete");
        // Runs through runWhenReady; a page with no menuArea does nothing, and the cache is
        // re-read only when areaId is known.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (menuArea == null) {
                    return;
                }

                if (!TextUtils.isEmpty(areaId)) {
                    weatherInfo = weatherCache.getWeather(menuArea);
                }

                // The pull-to-refresh animation ends first, then only the selected page reports
                // the state to PageStateManager, and every page re-renders from weatherInfo.
                resetRefreshStatus();
                if (isCurrentPage()) {
                    PageStateManager.getInstance().onRefreshComplete(state);
                }
                initAllWidget();
            }
        });
    }

    public void scrollToHome(boolean isSelection) {
        if (listView != null) {
            // Read state is cleared while dispatch to the news child is still enabled, then the
            // list stops passing touches to the child before scrolling back.
            updateReadState(false);
            listView.setDispatchEventToChild(false);
            listView.smoothScrollToPosition(0);
            // Passing zero offsets restores the header container's position and full alpha, and
            // zero distance gives a transparent title.
            updateHeaderContainerOffset(headerContainer, 0, 0);
            updateTitleAlpha(0);
            if (isCurrentPage() && mainFrag != null) {
                mainFrag.onScrollToHome();
            }
            updateAtTop(0);
            // When isSelection is true, a hard setSelection(0) follows 200ms later so the list
            // ends exactly at the top even if the smooth scroll stopped short.
            if (isSelection) {
                runDelayed(() -> scrollToFirst(), 200L);
            }
        }
    }

    public void setHomeBgOffset(int offset) {
        if (homeBgLayout != null) {
            homeBgLayout.setTranslationY(offset);
        }
    }

    @Override
    public void setMainFrag(MainFrag mainFrag) {
        this.mainFrag = mainFrag;
    }

    @Override
    public void onClick(View v) {
        // Tapping either the error page or its retry button starts a pull-to-refresh, which
        // reaches onRefreshBegin in the handler set up by initRefreshLayout.
        if (v == errorView || v == retryButton) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Subscriptions made here are keyed on the fragment itself and removed by
     * EventBus.unsubscribe(this) in onDestroy; the guide card host and the label listener are also
     * attached once per fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace.d(logTag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        registerEventListeners();
        registerRefreshEvent();
        registerWidgetEvents();

        guideCardHost.setPage(new HomeGuideCardHost.Page() {
            @Override
            public ViewGroup getListView() {
                return listView;
            }

            @Override
            public HomeWeatherAdapter getAdapter() {
                return weatherAdapter;
            }

            @Override
            public boolean isVisible() {
                return isPageVisible();
            }
        });
        registerLabelListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace.d(logTag, "onCreateView() called with: savedInstanceState = [" + savedInstanceState + "]");
        // area and areaId are taken from the list only when areaIndex is in range; the weather is
        // read for menuArea, which setAreaIndex has already set.
        List<DBMenuArea> areas = areaModel.getAreas();
        if (areas != null && areas.size() > 0 && areaIndex < areas.size()) {
            area = areas.get(areaIndex);
            areaId = area.getAreaId();
            weatherInfo = weatherCache.getWeather(menuArea);
        }

        // The root view is kept across view recreations: the first time it is inflated, and the
        // mask, refresh layout and list are built in that order, because initListView needs the
        // list found by initRefreshLayout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.one_day_fragment, container, false);
            initMaskLayer();
            initRefreshLayout();
            initListView();
            // With nothing cached yet, loadLocalWeatherData tries the cache once more and may show
            // the error view when offline.
            if (weatherInfo == null) {
                loadLocalWeatherData();
            } else {
                initAllWidget();
            }
        } else {
            // A reused root still belongs to the previous container; Android refuses to add a view
            // that has a parent, so it is detached first, and the banner and news fragment manager
            // are re-bound to the new view lifecycle.
            ViewUtils.removeFromParent(rootView);
            if (headerView != null) {
                Trace.d(logTag, "onCreateView: 首页 Banner：复用缓存 View，尝试恢复 Header 协调对象");
                headerView.restoreBanner();
            }
            if (newsLayout != null) {
                newsLayout.setFragmentManager(getChildFragmentManager());
            }
        }
        // Runs on both paths so the banner play state, the background for menuArea and a zero
        // background offset match the page again.
        updateHeaderState();
        setHomeBg(null);

        setHomeBgOffset(0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.d(logTag, "onDestroy() called");
        if (headerView != null) {
            headerView.hideTrumpetGuide(false);
        }
        if (weatherAdapter != null) {
            weatherAdapter.unregisterStatistics();
        }
        releaseAdapter();
        EventBus.unsubscribe(this);
        UserManager.getInstance().removeUserStateListener(userStateListener);
    }

    @Override
    public void onDestroyView() {
        Trace.d(logTag, "onDestroyView() called");
        if (headerView != null) {
            headerView.releaseBanner();
        }

        if (homeBgLayout != null) {
            homeBgLayout.clearBg();
            homeBgLayout = null;
        }
        guideCardHost.release();
        super.onDestroyView();
        // Drops subscriptions keyed on the view lifecycle owner, such as the reward event from
        // onViewCreated.
        EventBus.unsubscribe(getViewLifecycleOwner());

        // The AI report presenter is dropped with the view, so startVoiceBroadcast creates a fresh
        // one next time.
        if (aiReportPresenter != null) {
            aiReportPresenter.release();
            aiReportPresenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the location area subscribes to reward events, keyed on the view lifecycle so the
        // dialog is never shown without a view.
        if (area != null) {
            if (area.isLocation()) {
                EventBus.getInstance().subscribe(getViewLifecycleOwner(), EventHub.RewardEvent.class, this::onRewardEvent);
            }
        }
    }

    @Override
    public Bitmap createShareBitmap(Bitmap bitmapTitle, Bitmap bitmapBg) {
        View[] views = null;
        if (bitmapTitle != null && bitmapBg != null) {
            if (listView != null && listView.getCount() >= getHeaderCount() && weatherAdapter != null) {
                updateGuideState(false);
                updateHeaderContainerOffset(headerContainer, 0, 0);
                int[] visibilities;
                // Any self-rendered ad view present is hidden during the capture and its prior
                // visibility saved so restoreVisibilities can put it back.
                if (headerView != null && headerView.getHomeSelfRenderAdView() != null
                        || weatherAdapter.getFifteenDaysAdView() != null) {
                    // 截图时隐藏自渲染广告
                    views = new View[]{headerView.getHomeSelfRenderAdView(), weatherAdapter.getFifteenDaysAdView()};
                    visibilities = ViewUtils.getVisibilities(views);
                    ViewUtils.setVisibility(views, View.GONE);
                } else {
                    visibilities = null;
                }
                // Clearing the header and row container backgrounds lets bitmapBg show behind the
                // drawn rows.
                if (headerView != null) {
                    headerView.setBackgroundColor(0);
                }
                weatherAdapter.setContainerBackground(0);
                // Adapter positions become list positions by adding the header count; with one
                // header and the fifteen-day row at adapter position 3, the capture reaches list
                // position 4.
                int endPosition = weatherAdapter.getFifteenDaysPosition() + getHeaderCount();
                HashSet<Integer> excludePositions = new HashSet<>();
                // Ad rows below the 24-hour and 15-day sections are left out of the image; -1 from
                // the adapter means no such row, so nothing is excluded for it.
                int adPosition = weatherAdapter.getAdBelow24Position(-1);
                if (adPosition != -1) {
                    excludePositions.add(adPosition + getHeaderCount());
                }
                int feedAdPosition = weatherAdapter.getAdBelow15Position(-1);
                if (feedAdPosition != -1) {
                    excludePositions.add(feedAdPosition + getHeaderCount());
                }
                Bitmap bitmap = ShareBitmapHelper.createListBitmap(listView, HomeWeatherAdapter.SHARE_BITMAP_TAG, 0, endPosition,
                        bitmapTitle, bitmapBg, excludePositions);
                // Only the row container background is put back after drawing.
                weatherAdapter.setContainerBackground(Color.TRANSPARENT);
                if (views != null) {
                    ViewUtils.restoreVisibilities(views, visibilities);
                }
                return bitmap;
            }
        }
        return null;
    }

    @Override
    public int getAreaIndex() {
        return areaIndex;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        Trace.d(logTag, "onResume()");
        Trace.log("OneDayWeatherFrag onPageResume...");
        resumed = true;

        if (listView != null) {
            listView.setForbiddenScroll(false);
        }

        // The previous paused flag is copied before clearing it, so the runnable can still tell
        // whether the page is coming back from a pause.
        boolean paused = this.paused;
        this.paused = false;
        updateHomeBgAnim();
        updateHeaderState();
        guideCardHost.onPageResumed();
        refreshHeaderLabel();

        clearWindowBackground();
        // A flag set elsewhere when the resume comes from a widget makes the list scroll home once
        // the main thread goes idle; the flag is then cleared so it applies only to this resume.
        if (PrefsHelper.getDefault().getBoolean("resume_come_from_widget", Boolean.FALSE)) {
            Looper.myQueue().addIdleHandler(() -> resetScrollState());
            PrefsHelper.getDefault().saveBoolean("resume_come_from_widget", false);
        }
        resetRefreshStatus();

        // Only the selected page checks its data; neighbouring pages keep what they show.
        if (areaIndex == areaModel.getPosition()) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    if (PageStateManager.getInstance().isUpdating(menuArea)) {
                        return;
                    }
                    if (paused) {
                        // For example, with shown version 100 and cached version 120 the cache is
                        // shown; a null cache never counts as changed, and a page that never
                        // rendered is rendered anyway.
                        long oldDataVersion = weatherInfo == null ? 0 : weatherInfo.getDataVersion();
                        AreaWeatherInfo areaWeatherInfo = weatherCache.getWeather(menuArea);
                        boolean dataChanged = areaWeatherInfo != null && areaWeatherInfo.getDataVersion() != oldDataVersion;
                        if (needInitWidgets() || dataChanged) {
                            Trace.d(logTag, "onResume 数据有了没显示");
                            weatherInfo = areaWeatherInfo;
                            initAllWidget();
                        } else {
                            Trace.d(logTag, "onResume 数据没变");
                            updateDataVersion();
                        }
                    } else {
                        Trace.d(logTag, "onResume loadLocalWeatherData");
                        loadLocalWeatherData();
                    }
                }
            });
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // The flags set here make updateHeaderState stop the banner and updateHomeBgAnim pause the
        // background and reset its played flag.
        paused = true;
        resumed = false;
        guideCardHost.onPageVisibilityChanged();
        updateHomeBgAnim();
        updateHeaderState();
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Ends any pull-to-refresh animation still in progress so it does not stay open while the
        // page is stopped.
        resetRefreshStatus();
    }

    @Override
    public void onPageCheckData() {
        super.onPageCheckData();
        // Online but with no weather at all, the page asks PageStateManager to set its refreshing
        // state to false for the host activity.
        if (NetStateUtils.isNetworkAvailable(getContext()) && weatherInfo == null) {
            PageStateManager.getInstance().setRefreshing(getActivity(), false, "checkData but no data");
        }
    }

    @Override
    public void setArea(DBMenuArea area) {
        // Only menuArea changes here; area and areaId keep the values from setAreaIndex and
        // onCreateView.
        this.menuArea = area;
    }

    @Override
    public void onPageSelected() {
        // Passing true tells the header the trumpet guide is done before voice playback starts
        // from the audio button; header audio and guide clicks call this method too.
        updateGuideState(true);
        startVoiceBroadcast(audioButton);
    }

    @Override
    public String getCurrentTemp() {
        return currentTemp;
    }

    @Override
    public void onBackToTop() {
        if (weatherAdapter == null || listView == null) {
            return;
        }
        // Does nothing until both adapter and list exist, then scrolls through runWhenReady.
        runWhenReady(this::scrollToTop);
    }

    @Override
    public String getWeatherTitle() {
        return HomeBgHelper.getWeatherTitle(weatherInfo);
    }

    @Override
    public String getCacheKey() {
        // "0" is the key when no area can be loaded for areaIndex.
        DBMenuArea area = getArea();
        return area == null ? "0" : area.getHomeFragCacheKey();
    }

    @Override
    public AreaWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    @Override
    public boolean isReadNewsState() {
        return readNewsState;
    }

    @Override
    public void onPageReload() {
        super.onPageReload();
        updateHomeBgAnim();
        if (weatherAdapter != null) {
            weatherAdapter.onVisibilityChanged(true, "pageReload");
            weatherAdapter.notifyMultiplexAds();
        }
        refreshHeaderData();
        updateHeaderState();
        guideCardHost.onPageResumed();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        guideCardHost.onPageVisibilityChanged();
        updateHomeBgAnim();
        if (weatherAdapter != null) {
            weatherAdapter.onVisibilityChanged(false, "pageHide");
        }
        updateHeaderState();
    }

    @Override
    public void loadArea() {
        // An out-of-range areaIndex leaves menuArea unchanged instead of throwing.
        if (CollectionUtil.isValidIndex(areaModel.getAreas(), areaIndex)) {
            this.menuArea = areaModel.getAreas().get(areaIndex);
        }
    }

    @Override
    public void refreshHeaderData() {
        if (headerView != null) {
            // Resumes the banner; the header is absent until createHeaderView runs.
            headerView.resumeBanner();
        }
    }

    @Override
    public void onPageDataChanged() {
        if (weatherAdapter != null) {
            weatherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToNews() {
        if (listView == null || newsLayout == null) return;
        // Using headerHeight as the distance makes the title fully opaque, as the page now sits
        // past the header.
        updateTitleAlpha(headerHeight);
        // The news layout is sized to the list before the jump, and selecting the last position
        // lands on the news footer.
        newsLayout.setListSize(listView.getWidth(), listView.getHeight());
        updateReadState(true);
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public void onAdShown() {
        if (weatherAdapter == null) {
            return;
        }
        // Lets the adapter attach its ads at once instead of waiting for the scroll threshold.
        weatherAdapter.attachAds();
    }

    @Override
    public void resetScroll() {
        scrollToHome(false);
    }

    @Override
    public void setReadStateListener(HomeReadStateChangeListener listener) {
        readStateListener = listener;
    }

    /**
     * 设置fragment所对应的地区的index
     */
    @Override
    public void setAreaIndex(int areaIndex) {
        // Indexes the area list directly, unlike loadArea, so areaIndex must be in range; menuArea
        // and areaId follow the index.
        this.areaIndex = areaIndex;
        menuArea = areaModel.getAreas().get(this.areaIndex);
        areaId = menuArea.getAreaId();
        logTag = TAG + "_" + areaIndex;
    }

    /**
     * 更新新闻阅读状态并通知监听
     */
    private void updateReadState(boolean readState) {
        Trace.d(logTag, "changeReadState() isReadNewsState:" + readState);
        // Returns without notifying when the state is unchanged or the news footer or list is
        // missing, so the listener hears only real transitions.
        if (readNewsState == readState || newsLayout == null || listView == null) {
            return;
        }

        readNewsState = readState;
        if (readStateListener != null) {
            readStateListener.onReadStateChange(readState, areaIndex);
        }
    }

    /**
     * 同步 Header 的页面状态
     */
    private void updateHeaderState() {
        if (headerView != null) {
            // The banner plays only on the selected page while it is not paused.
            headerView.updateBannerPlayState(areaIndex, isCurrentPage() && !paused);
        }
    }

    /**
     * 视图是否'存活'
     */
    private boolean isViewAlive() {
        // True only while the fragment is attached, not being removed and still has a view; widget
        // refresh events are ignored otherwise.
        return isAdded() && !isRemoving() && !isDetached() && getView() != null;
    }

    /**
     * 当标签信息发生变化时，刷新用户标签信息
     */
    private void registerLabelListener() {
        userStateListener = new UserStateListener() {
            @Override
            public void onLabelInfoChange(DTOLabelInfo labelInfo) {
                // Label changes from UserManager are pushed to the header right away;
                // refreshHeaderLabel covers changes missed while the header did not exist.
                super.onLabelInfoChange(labelInfo);
                if (headerView != null) headerView.setLabelInfo(labelInfo);
            }
        };
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    /**
     * 刷新标签信息
     */
    private void refreshHeaderLabel() {
        if (headerView != null) {
            // Pulls the current label on resume so the header matches UserManager even if a change
            // happened before it was created.
            headerView.setLabelInfo(UserManager.getInstance().getLabelInfo());
        }
    }

    private Bitmap captureBackgroundBitmap() {
        // Size falls back from the background layout to the root view to the screen, so before
        // layout, when both views report 0, the screen size is used.
        int width = homeBgLayout == null ? 0 : homeBgLayout.getWidth();
        int height = homeBgLayout == null ? 0 : homeBgLayout.getHeight();
        if (width <= 0 && rootView != null) {
            width = rootView.getWidth();
        }
        if (height <= 0 && rootView != null) {
            height = rootView.getHeight();
        }
        if (width <= 0) width = ScreenUtil.getScreenWidth(AppContextProvider.getContext());
        if (height <= 0) height = ScreenUtil.getScreenHeight(AppContextProvider.getContext());
        return BitmapUtil.decodeResource(AppContextProvider.getContext(), R.drawable.bg_home_default, width, height);
    }

    /**
     * 给列表设置背景色
     */
    private void setListBackgroundAlpha(int alpha) {
        // The alpha from updateTitleAlpha is applied to a light grey list background, whose shade
        // depends on the platform and AB test group.
        int white = Color.argb(alpha, 240, 241, 245);
        if (TQPlatform.isWptq()) {
            white = Color.argb(alpha, 243, 244, 248);
        } else if (AbTestManager.isAitqYbGroupA()) {
            white = Color.argb(alpha, 242, 242, 242);
        }
        listView.setBackgroundColor(white);
    }

    /**
     * 给悬浮的title设置背景色
     *
     * @param scrollDis 距离顶部的距离
     */
    private void updateTitleAlpha(int scrollDis) {
        float ratio;
        // On Main, Wptq and AitqYb group A the ratio is distance over header height, so 450px of
        // 900px gives 0.5; elsewhere 130dp is subtracted first, so with 390px offset and 738px
        // height, 564px gives 174/348, also 0.5.
        if (TQPlatform.isMain() || TQPlatform.isWptq() || AbTestManager.isAitqYbGroupA()) {
            ratio = scrollDis * 1.0f / headerHeight;
        } else {
            ratio = (scrollDis - headerOffsetPx) * 1.0f / (headerHeight - headerOffsetPx);
        }

        // Clamping keeps the ratio between 0 and 1, so distances above the header height or below
        // the offset give full or zero alpha; 0.5 gives alpha 127.
        ratio = Math.min(Math.max(0, ratio), 1);

        int alpha = (int) (255 * ratio);
        // Only the selected page tints the shared title bar, while every page tints its own list.
        if (isCurrentPage()) {
            if (mainFrag != null) {
                int color = Color.argb(alpha, 255, 255, 255);
                mainFrag.updateTitleBackground(ratio, color);
            }
        }
        setListBackgroundAlpha(alpha);
    }

    private void renderHeaderAnim() {
        // Trumpet visibility is updated only on the selected page.
        if (headerView != null && isCurrentPage()) {
            headerView.updateTrumpetVisibility();
        }
    }

    private void updateHomeBgAnim() {
        if (homeBgLayout == null) {
            return;
        }
        // In any animation mode other than 2 the background stays paused.
        if (HomeAnimationHelper.getAnimMode() != 2) {
            homeBgLayout.pauseBgAnim();
            return;
        }
        // The animation plays only when the page is selected, resumed and at the top; the title
        // style is applied once per showing, and the flag resets only when the page leaves the
        // screen, not when it merely scrolls down.
        boolean isOnShowing = isCurrentPage() && resumed;
        if (isOnShowing && atTop) {
            if (!homeBgAnimPlayed) {
                updateTitleStyle(homeBgLayout.getCurrentHomeBg());
                homeBgAnimPlayed = true;
            }
            homeBgLayout.playBgAnim();
        } else {
            if (!isOnShowing) {
                homeBgAnimPlayed = false;
            }
            homeBgLayout.pauseBgAnim();
        }
    }

    private void updateDataVersion() {
        // With no weather the previously shown version is kept.
        if (weatherInfo != null) {
            dataVersion = weatherInfo.getDataVersion();
        }
    }

    private void updateAtTop(int firstVisibleItem) {
        // With one header, first visible position 1 still counts as top, while 2 does not; the
        // background animation is re-evaluated each time.
        atTop = firstVisibleItem <= getHeaderCount();
        updateHomeBgAnim();
    }

    /**
     * 当前页面是否为选中的地区页
     */
    private boolean isCurrentPage() {
        // Compares with AreaModel's selected position; the adapter's callback and the voice
        // presenters use this too.
        return areaIndex == AreaModel.getInstance().getPosition();
    }

    private void updateMaskTopMargin() {
        if (maskImage == null) {
            return;
        }

        ViewGroup.LayoutParams params = maskImage.getLayoutParams();
        // Only margin-capable layout params can take a top margin; other parents leave the mask
        // where it is.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        int topMargin = getMaskTopMargin();
        // setLayoutParams triggers a new layout, so it is skipped when the margin already matches.
        if (marginParams.topMargin == topMargin) {
            return;
        }

        marginParams.topMargin = topMargin;
        maskImage.setLayoutParams(marginParams);
    }

    private boolean needInitWidgets() {
        // False only after initAllWidget has passed its early returns and rendered once; nothing
        // shown here resets it.
        return !widgetsInitialized;
    }

    /**
     * 第一个引导位于可见区域时展示
     */
    private void showFirstGuideIfVisible() {
        if (listView != null && weatherAdapter != null && HomeGuideManger.shouldShowFirstGuide()) {
            // Strict comparisons need the hourly row to be neither the first nor the last visible
            // one: with positions 0 to 4 visible, index 2 shows the guide, index 0 or 4 does not.
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            int index = weatherAdapter.getHoursWeatherPosition() + listView.getHeaderViewsCount();
            if (index > firstPosition && index < lastPosition) {
                weatherAdapter.refreshHoursWeather();
            }
        }
    }

    private void updateCurrentTemp(AreaWeatherInfo info) {
        // Needs both the live and today data; otherwise currentTemp is left as it was.
        if (info == null || info.getSk() == null || info.getToday() == null) {
            return;
        }

        String skTemp = info.getSk().getSk_temp();
        // An empty live temperature, the text "null" in any case, or text containing 暂无 is not a
        // usable value and keeps the previous temperature.
        if (!TextUtils.isEmpty(skTemp) && !skTemp.equalsIgnoreCase("null") && !skTemp.contains("暂无")) {
            if (TextUtils.isEmpty(skTemp)) {
                currentTemp = "";
            } else {
                currentTemp = skTemp;
            }
        }
    }

    private void updateTitleStyle(DTOHomeBg homeBg) {
        // Only Wptq pages with a main fragment and an area set the title color, based on the
        // background's black-title flag.
        if (TQPlatform.isWptq() && mainFrag != null && this.area != null) {
            // Without a given background, the one from the current weather's live data is used; if
            // any part of that chain is missing, nothing changes.
            if (homeBg == null) {
                DTOWeather dtoWeather = WeatherDataManager.getInstance().getCurrentWeather();
                if (dtoWeather == null || dtoWeather.getRealTime() == null
                        || dtoWeather.getRealTime().getHomeBg() == null) {
                    return;
                }
                homeBg = dtoWeather.getRealTime().getHomeBg();
            }
            mainFrag.updateTitleColor(this.area.getAreaFlag(), homeBg.isBlackTitle());
        }
    }

    private void updateErrorViewMargin() {
        if (errorView == null) {
            return;
        }

        ViewGroup.LayoutParams params = errorView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        // The error view is pushed below the main fragment's content top margin, 0 when there is
        // no main fragment, and params are only set when the margin changes.
        int offset = getMainFragOffset();
        if (marginParams.topMargin == offset) {
            return;
        }

        marginParams.topMargin = offset;
        errorView.setLayoutParams(marginParams);
    }

    private void updateRefreshLayoutMargin() {
        // Needs both the layout and the main fragment, since the margin is the main fragment's
        // content top margin.
        if (refreshLayout == null || mainFrag == null) {
            return;
        }

        ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        int offset = getMainFragOffset();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        if (marginParams.topMargin == offset) {
            return;
        }

        marginParams.topMargin = offset;
        refreshLayout.setLayoutParams(marginParams);
    }

    /**
     * 第二个引导位于可见区域时展示
     */
    private void showSecondGuideIfVisible() {
        // Same window rule as the first guide, applied to the fifteen-day row.
        if (listView != null && weatherAdapter != null && HomeGuideManger.shouldShowSecondGuide()) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            int index = weatherAdapter.getFifteenDaysPosition() + listView.getHeaderViewsCount();
            if (index > firstPosition && index < lastPosition) {
                weatherAdapter.startFifteenDaysGuide();
            }
        }
    }

    /**
     * 加载本地数据<br>
     */
    private void loadLocalWeatherData() {
        // The cache is re-read; a hit replaces weatherInfo and is saved back under menuArea.
        AreaWeatherInfo localData = weatherCache.getWeather(menuArea);

        if (localData != null) {
            weatherInfo = localData;
            weatherCache.saveWeather(menuArea, localData);
        }

        // A previously held weatherInfo still renders even when the cache is empty now.
        if (weatherInfo != null) {
            Trace.d(logTag, "refresh from local weather data");
            initAllWidget(); // 加载本地数据
        } else {
            // With no data and no network the error view is shown; with a network nothing happens
            // here, leaving FetchWeatherEvent to bring data.
            if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                showErrorView();
            }
            Trace.d(logTag, "do nothing");
        }
    }

    private void clearWindowBackground() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Removes the window's background drawable so the window draws nothing behind the
                // page.
                window.setBackgroundDrawable(null);
            }
        }
    }

    private void updateHeaderContainerOffset(View container, float rawOffset, float upOffset) {
        if (container == null) {
            return;
        }
        // Header fading is off on Main, Wptq and AitqYb group A, and on Doov before Android O.
        if (TQPlatform.isMain() || TQPlatform.isWptq() || AbTestManager.isAitqYbGroupA()) {
            return;
        }
        if (TQPlatform.isDoov() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // The fade distance is the container height minus rawOffset; Doov also moves the container
        // to upOffset.
        final float disHeight = container.getHeight() - rawOffset;
        if (TQPlatform.isDoov()) {
            container.setY(upOffset);
        }
        // 随上移距离渐隐
        float alpha = (1 - upOffset * 1.1f / disHeight);
        alpha = clampAlpha(alpha);
        container.setAlpha(alpha);
    }

    private void startVoiceBroadcast(View startBtn) {
        // 切换展示AI天气播报
        if (AIReportStartupPresenter.isEnabled()) {
            if (aiReportPresenter == null) {
                aiReportPresenter = new AIReportStartupPresenter(this,
                        new AIReportStartupPresenter.Callback() {
                            @Override
                            public boolean isFragOnShowing() {
                                return isCurrentPage();
                            }

                            @Override
                            public boolean isFragPause() {
                                return paused;
                            }
                        });
            }
            aiReportPresenter.start(area, ViewUtils.getViewRect(startBtn), false);
            return;
        }

        // The smart voice presenter is created once; its callbacks read the button, selection,
        // dataVersion and weatherInfo at call time, so later renders are seen without rebuilding
        // it.
        if (smartVoicePresenter == null) {
            smartVoicePresenter = new SmartVoicePresenter(this, new SmartVoicePresenter.Callback() {

                @Override
                public View getScaleTargetView() {
                    return startBtn;
                }

                @Override
                public boolean isFragOnShowing() {
                    return isCurrentPage();
                }

                @Override
                public long getUpdateTimestamp() {
                    return dataVersion;
                }

                @Override
                public AreaWeatherInfo getWeatherInfo() {
                    return weatherInfo;
                }
            });
        }
        smartVoicePresenter.play(area, null, false);
    }

    private float clampAlpha(float value) {
        // Only the lower bound is enforced; callers supply values that start at 1 and fall as the
        // offset grows.
        return value < 0 ? 0 : value;
    }

    private int getMainFragOffset() {
        return mainFrag == null ? 0 : mainFrag.getContentTopMargin();
    }

    private int getMaskTopMargin() {
        // The mask sits below the background's mask offset plus the main fragment's content
        // margin, so it moves when either changes.
        return HomeBgHelper.getMaskOffset() + getMainFragOffset();
    }

    private void loadWeatherOnce() {
        loadDataOnce();
    }

    private boolean resetScrollState() {
        resetScroll();
        // Returning false makes the main looper remove this idle handler after its one run.
        return false;
    }

    /**
     * 打开实况天气
     */
    private void openLiveWeather() {
        LiveWeatherActivity.start(area);
    }

    /**
     * 打开每日天气
     */
    private void openDailyWeather() {
        BannerAnalytics.onDailyWeatherClick();
        // Passing null opens the fifteen-day page without naming an area.
        WeatherRouter.openFifteenDaysPage(null);
    }

    /**
     * 打开空气详情
     */
    private void openAqiDetail() {
        BannerAnalytics.onAqiClick();
        FragmentContainerActivity.start(getActivity(), AqiDetailFragment.class, null);
    }

    /**
     * 滚动到 Header 下方
     */
    private void scrollToTop() {
        // Scrolls so the first row after the headers reaches the top over 200ms, and records the
        // jump as a click in analytics.
        listView.smoothScrollToPositionFromTop(getHeaderCount(), 0, 200);
        Analytics.send(new AnalyticsEvent()
                .setAction("click")
                .setName("whiteSpaceJump")
                .setPage("homePage"));
    }

    private void initMaskLayer() {
        // The lookup is assigned in the condition; without the mask view the layer setup is
        // skipped.
        if ((maskImage = rootView.findViewById(R.id.iv_mask_layer)) == null) {
            return;
        }
        // The mask drawable depends on the platform and AB test group.
        if (TQPlatform.isWptq()) {
            maskImage.setBackgroundResource(R.drawable.home_lottie_mask_wptq);
        } else if (AbTestManager.isAitqYbGroupA()) {
            maskImage.setBackgroundResource(R.drawable.bg_home_lottie_mask_aitqyb);
        } else {
            maskImage.setBackgroundResource(R.drawable.home_lottie_mask_common);
        }
        // Size and margin are set where the mask's parent takes margins (the page's FrameLayout).
        if (maskImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) maskImage.getLayoutParams();
            // 宽高比 46:100
            float width = ScreenUtil.getScreenWidth(getActivity()) * 1.0f;
            float height = width / 46.0f * 100.0f;
            if (width > 0.0f && height > 0.0f) {
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
            }
            layoutParams.topMargin = getMaskTopMargin();
            maskImage.setLayoutParams(layoutParams);
            // The margin is checked again after the view's next layout pass, when the main
            // fragment may report a different offset.
            maskImage.post(this::updateMaskTopMargin);
        }
    }

    private void initAllWidget() {
        Trace.i(logTag, "initAllWidget");
        // Pages more than one step from the selected one do nothing: with position 3 selected,
        // pages 2 and 4 render and page 5 returns.
        if (Math.abs(areaModel.getPosition() - areaIndex) > 1) {
            Trace.i(logTag, "initAllWidget mIndex error return");
            return;
        }
        if (!isAdded()) {
            Trace.i(logTag, "initAllWidget not added return");
            return;
        }

        // With no weather the error view replaces the content and widgetsInitialized stays false.
        if (weatherInfo == null) {
            showErrorView();
            return;
        }

        showContentView();
        updateDataVersion();
        // Header animations are stopped before new weather is set, then the banner play state is
        // synced.
        if (headerView != null) {
            headerView.stopAnimations();
            headerView.setWeatherInfo(weatherInfo);
            updateHeaderState();
        }

        renderHeaderAnim();
        loadHeaderBanner();

        // Temperature, rows and news footer are built only when the seven-day forecast is
        // non-empty; the trumpet visibility is updated again once the rows exist.
        if (weatherInfo != null && weatherInfo.getDays7() != null && weatherInfo.getDays7().size() > 0) {
            updateCurrentTemp(weatherInfo);
            refreshWeatherList();
            initNewsLayout();
            renderHeaderAnim();
        }

        if (mainFrag != null) {
            mainFrag.onWeatherWidgetsReady();
            updateTitleStyle(null);
        }

        // Marked even when the forecast was empty, so needInitWidgets returns false from here on.
        widgetsInitialized = true;

        // A header with a height is re-measured after the next layout, so headerHeight follows the
        // real content instead of the platform default.
        if (headerView != null && headerView.getHeight() > 0) {
            headerView.post(() -> measureHeaderHeight());
        }
    }

    /**
     * 释放首页Adapter
     */
    private void releaseAdapter() {
        if (weatherAdapter != null) {
            // Only the minute rain playback is paused here.
            weatherAdapter.pauseMinuteRain();
        }
    }

    private void showErrorView() {
        if (rootView == null) {
            return;
        }
        // Views and click listeners are set up on the first call only.
        if (errorView == null) {
            errorView = rootView.findViewById(R.id.main_page_error);
            errorView.setOnClickListener(this);

            retryButton = rootView.findViewById(R.id.have_no_net_retry);

            retryButton.setOnClickListener(this);
        }
        updateErrorViewMargin();
        errorView.setVisibility(View.VISIBLE);

        // The list and mask are hidden and the background cleared so only the error page is
        // visible.
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (maskImage != null) {
            maskImage.setVisibility(View.GONE);
        }
        if (homeBgLayout != null) {
            homeBgLayout.clearBg();
        }

        // The request state WeatherRequestHelper keeps for menuArea is cleared.
        WeatherRequestHelper.clearRequestState(menuArea);

        TextView msgTxtView = errorView.findViewById(R.id.have_no_net_msg);
        // The message depends on connectivity at the time of the call.
        msgTxtView.setText(NetStateUtils.isNetworkAvailable(getContext()) ? "网络不稳定，请稍后再试" : "网络未连接，请连网重试");
        ImageView imageView = errorView.findViewById(R.id.have_no_data_logo);
        // On Ybw the logo tint, message, retry text and button background use a dark grey.
        if (TQPlatform.isYbw()) {
            int textColor = ColorHelper.parseColor("#525252");
            if (imageView != null && imageView.getDrawable() != null) {
                imageView.getDrawable().setTint(textColor);
            }
            msgTxtView.setTextColor(textColor);
            if (retryButton != null) {
                retryButton.setTextColor(textColor);
                retryButton.setBackgroundResource(R.drawable.retry_btn_bg);
            }
        }
    }

    private void initRefreshLayout() {
        // Without a host activity nothing is built, leaving refreshLayout and listView null for
        // the null checks elsewhere.
        if (hostActivity == null) {
            return;
        }

        refreshLayout = rootView.findViewById(R.id.ptr_one_day);
        // 禁止左右移动
        refreshLayout.disableWhenHorizontalMove(true);

        updateRefreshLayoutMargin();

        // The margin is set now and again after layout, since the main fragment's offset may
        // change once laid out.
        refreshLayout.post(this::updateRefreshLayoutMargin);

        // The main fragment starts from a pull distance of 0.
        if (mainFrag != null) {
            mainFrag.onPullDown(0);
        }

        PtrAbsRefreshHeader refreshHeader;
        // Main uses its own pull header; other platforms share the common one.
        if (TQPlatform.isMain()) {
            refreshHeader = new MainPullToRefreshHeader(getContext());
        } else {
            refreshHeader = new CommonPullToRefreshHeader(getContext());
        }

        DTOSecondFloorAd loftAd = AdManager.getInstance().getSecondFloorAd();
        // The second-floor ad is used only after privacy consent and with a valid ad; it allows a
        // 213dp pull instead of 80dp and shows the ad's hint text.
        loftAdEnabled = PrivacyStateManager.isPrivacyAgreed()
                && DTOBaseModel.isValidate(loftAd);

        if (loftAdEnabled) {
            refreshHeader.setShowLoftHintText(loftAd.getPullDownGuideTxt());
            refreshLayout.updatePullDownMaxOffset(DensityUtil.dp2px(213f));
            refreshHeader.setShowLoftEnable(true);

        } else {
            refreshLayout.updatePullDownMaxOffset(DensityUtil.dp2px(80f));
            refreshHeader.setShowLoftEnable(false);
        }

        refreshHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The header is both the drawn header and a UI handler, so it follows the layout's pull
        // and refresh states.
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);

        refreshLayout.setPtrHandler(new PtrHandler() {

            // True from onRefreshBegin until the next UI reset, so onRefreshUIReset notifies the
            // main fragment only for refreshes this handler started.
            private boolean refreshing;

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean can = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

                // After the first data load a pull also needs the list at position 0; before that,
                // the default check alone decides.
                if (dataLoaded && content instanceof AbsListView) {
                    return can && ((AbsListView) content).getFirstVisiblePosition() == 0;
                }
                return can;
            }

            @Override
            public void onRefreshPrepare(PtrFrameLayout frame) {
                Trace.d(logTag, "onRefreshPrepare");
            }

            @SuppressLint("CheckResult")
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Trace.d(logTag, "onRefreshBegin");
                refreshing = true;
                // The refresh is reported to PageStateManager; offline, a toast explains it and
                // the pull is closed at once.
                PageStateManager.getInstance().setRefreshing(getPageActivity(), true, "WeatherFrag onRefreshBegin");
                if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    showToast(R.string.please_connect_net);
                    resetRefreshStatus();
                }
            }

            @Override
            public void onRefreshUIReset(PtrFrameLayout frame) {
                Trace.i(logTag, "onRefreshUIReset " + AreaModel.getInstance().getAreas());
                if (refreshing) {
                    refreshing = false;
                    if (mainFrag != null) {
                        mainFrag.onRefreshUIReset();
                    }
                }

                // Puts back a mask moved by a deep pull.
                if (maskImage != null) {
                    maskImage.setTranslationY(0);
                }
            }

            @Override
            public void onLaunchSecondFloor(PtrFrameLayout frame) {
                // The pull closes first, then a valid ad records a click and is opened, and the
                // page is marked refreshing.
                resetRefreshStatus();

                DTOSecondFloorAd ad = AdManager.getInstance().getSecondFloorAd();
                if (DTOBaseModel.isValidate(ad)) {
                    ad.statisticsClick();
                    AdClickHandler.handleClick(hostActivity, ad);
                }
                PageStateManager.getInstance().setRefreshing(getPageActivity(), true, "WeatherFrag onLaunchSecondFloor");
            }
        });


        refreshLayout.setPullDownListener(new PtrPullDownListener() {

            // The mask follows the pull only past 100dp; with 300px as the threshold, a 250px pull
            // leaves it in place.
            final int loftThreshold = DensityUtil.dp2px(100f);

            @Override
            public void onPtrPullDown(int height) {
                if (!loftAdEnabled) return;
                if (mainFrag != null) {
                    mainFrag.onPullDown(height);
                }
                if (height > loftThreshold) {
                    if (maskImage != null) {
                        maskImage.setTranslationY(height);
                    }
                }
            }

            @Override
            public void onPtrPullDown1Dp() {
                if (!loftAdEnabled) return;
                // Show statistics use the ad fetched when this listener was built, at the 1, 50
                // and 170 steps the layout reports.
                if (DTOBaseModel.isValidate(loftAd)) {
                    loftAd.statisticsShow(">1px");
                }
            }

            @Override
            public void onPtrPullDown50Dp() {
                if (!loftAdEnabled) return;
                if (DTOBaseModel.isValidate(loftAd)) {
                    loftAd.statisticsShow(">50px");
                }
            }

            @Override
            public void onPtrPullDown170Dp() {
                if (!loftAdEnabled) return;
                if (DTOBaseModel.isValidate(loftAd)) {
                    loftAd.statisticsShow(">170px");
                }
            }
        });

        // The list lives inside the refresh layout, so it exists only after that layout is found.
        listView = refreshLayout.findViewById(R.id.lv_one_day);

        // A transparent selector hides the row press highlight.
        listView.setSelector(R.drawable.transparent_drawable);
    }

    /**
     * 首页生命周期完整可见，{@link #isCurrentPage()}+{@link #resumed}。
     */
    private boolean isPageVisible() {
        return isCurrentPage() && resumed;
    }

    private void initNewsLayout() {
        // Inflated once per fragment against the list and added as footer unless home news is
        // hidden; updateNewsFooter and onWeatherFetchEvent add or remove it later.
        if (hostActivity == null || listView == null) {
            return;
        }

        if (newsLayout == null) {
            newsLayout = (HomeNewsLayout) LayoutInflater.from(hostActivity).inflate(R.layout.view_home_news, listView, false);
            if (!NewsFeedManager.isHomeNewsHidden()) {
                listView.addFooterView(newsLayout);
            }
            newsLayout.setIndex(areaIndex);
            newsLayout.setFragmentManager(getChildFragmentManager());
        }
    }

    private void onHomeBgShown(String bgUri) {
        updateHomeBgAnim();
    }


    private void measureHeaderHeight() {
        // Called from a post after layout; headerView is set whenever initAllWidget schedules
        // this.
        headerHeight = headerView.getHeight();
    }

    private void onRewardEvent(EventHub.RewardEvent event) throws Exception {
        // A non-empty reward opens the reward dialog.
        if (event != null && StringUtils.isNotEmpty(event.reward)) {
            RewardDialog dialog = new RewardDialog();
            dialog.setReward(event.reward);
            DialogUtil.show(getActivity(), dialog);
        }
    }

    private void onRefreshEvent(EventHub.LoftAdRefreshEvent event) throws Exception {
        // Every page updates its loft ad, but only an active page refreshes its header ad.
        updateLoftAd();
        if (!isPageActive()) {
            return;
        }
        if (headerView != null) {
            headerView.refreshHomeAd();
        }
    }

    private void onSwitchEvent(EventHub.SwitchEvent event) throws Exception {
        updateLoftAd();

        // After 500ms loadDataOnce runs; dataLoaded makes it act only on the first event.
        runDelayed(() -> loadWeatherOnce(), 500L);

        renderHeaderAnim();
    }

    private void onWeatherFetchEvent(EventHub.FetchWeatherEvent event) throws Exception {
        if (event == null || event.area == null) {
            return;
        }

        // Events are matched on this page's area flag, so each page takes only its own area's
        // result.
        if (area == null) return;

        if (!TextUtils.equals(area.getAreaFlag(), event.area.getAreaFlag())) {
            return;
        }

        int updateState;
        // A failed fetch shows a toast and picks one of two states by whether the failure reason
        // still has cached data; a success is stored in weatherInfo and the cache.
        if (event.weatherInfo == null) {
            ToastUtil.show("网络不稳定，请重新下拉刷新天气");
            updateState = WeatherRequestHelper.hasCacheData(event.failReason) ? 3 : 4;
        } else {
            weatherInfo = event.weatherInfo;

            weatherCache.saveWeather(menuArea, weatherInfo);

            // Widgets and the resident notification are told only when the weather carries a city
            // id.
            if (!TextUtils.isEmpty(weatherInfo.getCityId())) {
                notifyWidgetUpdate(event);
                // 通知常驻通知栏刷新天气
                if (ResidentNotificationHelper.isResidentEnabled()) {
                    String defaultCityId = UserRepository.getInstance().getDefaultCityId();
                    if (TextUtils.equals(weatherInfo.getCityId(), defaultCityId)) {
                        hostActivity.sendBroadcast(new Intent("action_resident_notification_refresh_local"));
                    }
                }
            }
            updateState = 2;
        }

        // Both outcomes go through onRefreshComplete, which ends the pull and re-renders.
        onRefreshComplete(updateState);

        PermissionManager.guideEnabled = false;

        // The footer follows the current hidden setting, removing or re-adding the existing news
        // layout without reloading it.
        if (NewsFeedManager.isHomeNewsHidden()) {
            if (listView != null && newsLayout != null) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(newsLayout);
                }
            }
        } else {
            if (listView != null && newsLayout != null) {
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(newsLayout);
                }
            }
        }

        if (headerView != null) {
            headerView.resumeBanner();
        }
    }

    private void onHeaderRefreshEvent(EventHub.HeaderRefreshEvent event) throws Exception {
        // Subscribed only when header refresh is enabled in AppUsageStats.
        headerView.resumeHomeAd();
    }

    private void onCommuteChangedEvent(EventHub.CommuteChangedEvent event) throws Exception {
        if (headerView != null) {
            headerView.notifyCommuteConfigSaved();
        }
    }

    private void onHeaderResetEvent(EventHub.HeaderResetEvent event) throws Exception {
        if (headerView != null) {
            headerView.hideTrumpetGuide(false);
        }
    }


    private void onWidgetEvent(UniversalWidgetConfigService.ConfigUpdatedEvent event) throws Exception {
        guideCardHost.onListIdle();
    }

    /**
     * 万能组件实例变化通知
     */
    private void onWidgetRefresh(WidgetMainProcessReceiver.UniversalInstancesEvent event) throws Exception {
        // Widget instance changes re-check guide cards and header ads only while the view is
        // alive.
        if (!isViewAlive()) return;
        guideCardHost.onListIdle();
        if (headerView != null) {
            headerView.refreshHomeAd();
        }
    }

    private void onCityEvent(EventHub.CityEvent event) throws Exception {
        refreshGuideCardForCityChange();
    }

    private void onCityChangeEvent(EventHub.CityChangeEvent event) throws Exception {
        refreshGuideCardForCityChange();
    }

    private void onAccountEvent(EventHub.AccountEvent event) throws Exception {
        // Logging out re-checks the guide card the same way a city change does; logging in does
        // not.
        if (!event.isLogin()) {
            refreshGuideCardForCityChange();
        }
    }

    private void scrollToFirst() {
        listView.setSelection(0);
    }

    private void notifyGuideCardScroll() {
        // Run through post after a data update, so the guide is checked after the list has laid
        // out its new rows.
        guideCardHost.refreshGuide();
    }

    private void registerRefreshEvent() {
        EventBus.getInstance().subscribe(this, EventHub.LoftAdRefreshEvent.class, this::onRefreshEvent);
    }

    private void resetRefreshStatus() {
        if (refreshLayout != null) {
            Trace.d(logTag, "resetRefreshStatus state: " + (int) refreshLayout.getStatus());
        }
        // The layout is told the refresh is complete whenever its status is not 1.
        if (refreshLayout != null && refreshLayout.getStatus() != 1) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 加载 Header Banner（仅一次）
     */
    private void loadHeaderBanner() {
        // The recommended banner is requested once per fragment, and only by the selected page;
        // other pages try again on their next initAllWidget.
        if (bannerLoaded || headerView == null) {
            return;
        }

        if (isCurrentPage()) {
            bannerLoaded = true;
            headerView.requestRecommendBanner();
        }
    }

    private void showMaskLayer() {
        if (maskImage != null) {
            maskImage.setVisibility(View.VISIBLE);
        }
    }

    private void notifyWidgetUpdate(@NonNull EventHub.FetchWeatherEvent event) {
        // Nothing happens without a universal widget; the default-city widget refreshes when the
        // fetched city id equals its area id.
        if (WidgetHelper.hasUniversalWidget()) {
            // 默认城市组件刷新
            DBMenuArea cityDefault = WidgetAreaManager.getDefaultArea();
            if (cityDefault != null && TextUtils.equals(weatherInfo.getCityId(), cityDefault.getAreaId())) {
                WidgetManager.getDefault().sendWidgetDataRefresh("HomeRefresh", true);
            }

            // 万能4x2 时钟城市刷新
            String netAreaId = event.area.getAreaId();
            int netAreaType = event.area.getAreaType();
            String aoiId = event.area.getAoiId();
            int realNetAreaId = event.area.getRealNetAreaId();
            int realNetAreaType = event.area.getRealNetAreaType();
            // The 4x2 clock style refreshes only when it displays the fetched area, matched on
            // ids, types and aoi id.
            if (Universal4x2WidgetController.isUsingArea(netAreaId, netAreaType, aoiId, realNetAreaId, realNetAreaType)) {
                Trace.i(TAG, "registerFetchWeatherEvent：当前城市正在万能组件中展示，通知万能组件刷新");
                WidgetManager.getDefault().sendWidgetStyleDataRefresh("HomeRefresh", "Widget4x2Clock", true);
            }

            // The fetched area, with its coordinates and an empty string in the position the Area
            // constructor expects, is offered to the 4x2 controller, which decides whether to use
            // it; only failures are logged, by exception type.
            Universal4x2WidgetWeatherRequest.Area recentWeatherQueryArea = new Universal4x2WidgetWeatherRequest.Area(
                    new Universal4x2WidgetSettings.City(
                            event.area.getAreaId(),
                            event.area.getAreaType(),
                            event.area.getAoiId()
                    ),
                    event.area.getRealNetAreaId(),
                    event.area.getRealNetAreaType(),
                    "",
                    event.area.getLongitude(),
                    event.area.getLatitude());

            Universal4x2WidgetController.getInstance().notifyAreaIfNeeded(recentWeatherQueryArea)
                    .subscribe(
                            () -> {
                            },
                            throwable -> Trace.e(
                                    TAG,
                                    "notifyWidgetUpdate：预览天气刷新未完成，异常类型="
                                            + throwable.getClass().getSimpleName()
                            )
                    );
        }
    }

    private void refreshGuideCardForCityChange() {
        // Guide cards are re-evaluated only on an active, fully visible page.
        if (isPageActive() && isPageVisible()) {
            guideCardHost.onListIdle();
            Trace.i("OneDayWeatherFrag", "refreshGuideCardForCityChange：城市变更，已重判卡片显隐和预览城市");
        }
    }

    private void updateLoftAd() {
        // Without privacy consent or a refresh layout, loftAdEnabled keeps its previous value.
        if (PrivacyStateManager.isPrivacyAgreed() && refreshLayout != null) {
            DTOSecondFloorAd loftAd = AdManager.getInstance().getSecondFloorAd();
            loftAdEnabled = DTOBaseModel.isValidate(loftAd);
            if (loftAdEnabled) {
                refreshLayout.setShowLoftEnable(true);
                refreshLayout.setShowLoftHintText(loftAd.getPullDownGuideTxt());
            } else {
                refreshLayout.setShowLoftEnable(false);
            }
        }
    }

    /**
     * 首次加载数据
     */
    private void loadDataOnce() {
        // dataLoaded also lets checkCanDoRefresh require the list top, and makes later calls here
        // do nothing.
        if (!dataLoaded) {
            dataLoaded = true;
            initAllWidget();
            updateNewsFooter();
        }
    }

    private void registerEventListeners() {
        // All handlers are keyed on the fragment, so onDestroy removes them together.
        EventBus.getInstance().subscribe(this, EventHub.WeatherInitEvent.class, this::onWeatherEvent);
        EventBus.getInstance().subscribe(this, EventHub.SwitchEvent.class, this::onSwitchEvent);
        EventBus.getInstance().subscribe(this, EventHub.FetchWeatherEvent.class, this::onWeatherFetchEvent);
        // The header refresh handler is registered only when the setting is on at creation time.
        if (AppUsageStats.isHeaderRefreshEnabled()) {
            EventBus.getInstance().subscribe(this, EventHub.HeaderRefreshEvent.class, this::onHeaderRefreshEvent);
        }
        EventBus.getInstance().subscribe(this, EventHub.HeaderResetEvent.class, this::onHeaderResetEvent);
        EventBus.getInstance().subscribe(this, EventHub.CommuteChangedEvent.class, this::onCommuteChangedEvent);
    }

    private void registerWidgetEvents() {
        EventBus.getInstance().subscribe(this, UniversalWidgetConfigService.ConfigUpdatedEvent.class, this::onWidgetEvent);
        EventBus.getInstance().subscribe(this, WidgetMainProcessReceiver.UniversalInstancesEvent.class, this::onWidgetRefresh);
        EventBus.getInstance().subscribe(this, EventHub.CityEvent.class, this::onCityEvent);
        EventBus.getInstance().subscribe(this, EventHub.CityChangeEvent.class, this::onCityChangeEvent);
        EventBus.getInstance().subscribe(this, EventHub.AccountEvent.class, this::onAccountEvent);
    }

    private void onWeatherEvent(EventHub.WeatherInitEvent event) throws Exception {
        // Invalid events are ignored; not-ready events lead to the one-time load, ready ones to a
        // full re-render.
        if (!event.isValid()) {
            return;
        }

        if (!event.isReady()) {
            loadDataOnce();
        } else {
            initAllWidget();
        }
    }

    /**
     * 刷新天气列表
     */
    private void refreshWeatherList() {
        // Rows are rebuilt only when the fifteen-day list is non-empty.
        if (weatherAdapter == null || weatherInfo == null || !CollectionUtil.isNotEmpty(weatherInfo.getDays15())) {
            return;
        }

        // Guide cards hear of the change before the adapter gets new data and menuArea.
        guideCardHost.onDataChanged();
        weatherAdapter.updateData(weatherInfo, menuArea);

        if (listView != null) {
            listView.post(this::notifyGuideCardScroll);
            if (readNewsState) {
                // 保持滚动到底部的状态
                listView.setSelection(listView.getCount() + listView.getHeaderViewsCount() + listView.getFooterViewsCount() - 1);
            }
            // The mask appears only after the list lays out its new rows.
            listView.post(this::showMaskLayer);
        }
    }

    private void showContentView() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }

        if (listView != null && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }

        // Main and Wptq headers have their own content to show.
        if (headerView instanceof MainHeaderView) {
            ((MainHeaderView) headerView).showWeatherContent();
        } else if (headerView instanceof WptqHeaderView) {
            ((WptqHeaderView) headerView).showTopContainer();
        }

    }

    private void createHeaderView() {
        if (hostActivity == null || listView == null) {
            return;
        }

        // A previous header's banner is released and the header removed before a new one is added.
        if (headerView != null) {
            headerView.releaseBanner();
            listView.removeHeaderView(headerView);
        }

        // Checks run in a fixed order and the first match decides; the common header is the
        // fallback.
        if (TQPlatform.isMain()) {
            headerView = new MainHeaderView(hostActivity);
        } else if (TQPlatform.isDoov()) {
            headerView = new DoovHeaderView(hostActivity);
        } else if (TQPlatform.isYbx()) {
            headerView = new YbxHeaderView(hostActivity);
        } else if (TQPlatform.isYbw()) {
            headerView = new YbwHeaderView(hostActivity);
        } else if (TQPlatform.isWptq()) {
            headerView = new WptqHeaderView(hostActivity);
        } else if (TQPlatform.isZwtq()) {
            headerView = new ZwtqHeaderView(hostActivity);
        } else if (AbTestManager.isAitqYbGroupA()) {
            headerView = new AITqybHeaderView(hostActivity);
        } else {
            headerView = new CommonHeaderView(hostActivity);
        }
        if (headerView == null) {
            return;
        }

        headerView.setLabelInfo(UserManager.getInstance().getLabelInfo());
        // The header gets the activity, lifecycle and area so it can bind its own lifecycle work.
        headerView.bindPageContext(getActivity(), getLifecycle(), area);

        headerView.setHeaderClickListener(new AbstractHeaderView.HeaderClickListener() {
            @Override
            public void onEmptySpaceClick() {
                onBackToTop();
            }

            @Override
            public void onAudioButtonClick() {
                // 点击语音播报入口
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页语音播报");
                } else {
                    BannerAnalytics.onAudioClick();
                    onPageSelected();
                }
            }

            @Override
            public void onGotoLiveWeatherClick() {
                // 点击进入实况天气页面
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页实况天气");
                } else {
                    BannerAnalytics.onLiveWeatherClick();
                    openLiveWeather();
                }
            }

            @Override
            public void onGotoDailyWeatherClick() {
                // 点击进入每日天气页面
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页今日天气");
                } else {
                    openDailyWeather();
                }
            }

            @Override
            public void onGotoAqiClick() {
                // 点击进入空气质量页面
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页空气质量");
                } else {
                    openAqiDetail();
                }
            }

            @Override
            public void onTrumpetGuideClick() {
                // 点击语音播报引导
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页语音播报");
                } else {
                    onPageSelected();
                    BannerAnalytics.onTrumpetGuideClick();
                }
            }

            @Override
            public void onWeatherMapClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("气象地图");
                } else {
                    WeatherMapActivity.startWithScene(null, area);
                    BannerAnalytics.onWeatherMapClick();
                }
            }

            @Override
            public void onAiPhotoFeedbackClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("拍照反馈天气");
                } else {
                    String condition = "";
                    // The feedback page gets the current weather condition, or an empty string
                    // when live data is missing.
                    if (weatherInfo != null && weatherInfo.getRealTimeWeather() != null) {
                        condition = weatherInfo.getRealTimeWeather().getWeather();
                    }
                    AiPhotoFeedbackActivity.start(area, condition);
                    BannerAnalytics.onAiPhotoFeedbackClick();
                }
            }
        });

        headerContainer = headerView.getHeaderViewsContainer();

        audioButton = headerView.getAudioBtn();

        // Default height is set before the header has been measured.
        initHeaderHeight();

        // Added before initListView calls setAdapter, which older Android releases require for
        // header views.
        listView.addHeaderView(headerView);
    }

    /**
     * 根据平台设置 Header 高度
     */
    private void initHeaderHeight() {
        // Defaults until measureHeaderHeight reads the real height.
        if (TQPlatform.isLite() || TQPlatform.isYbx() || TQPlatform.isClassic() || TQPlatform.isSimple() || TQPlatform.isPro()) {
            headerHeight = DensityUtil.dp2px(320f);
        } else if (TQPlatform.isMain()) {
            headerHeight = DensityUtil.dp2px(300f);
        } else if (TQPlatform.isWptq()) {
            headerHeight = DensityUtil.dp2px(380f);
        } else {
            headerHeight = DensityUtil.dp2px(246f);
        }
    }

    private void updateNewsFooter() {
        // Intercept handling is updated first, on every call.
        OneDayListView.updateInterceptEvent();
        // When news is hidden, a present footer is removed and read state cleared, the layout
        // dropped, and newsFooterAdded cleared.
        if (NewsFeedManager.isHomeNewsHidden()) {
            if (listView != null && newsLayout != null) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(newsLayout);
                    updateReadState(false);
                }
                newsLayout = null;
            }

            newsFooterAdded = false;
            return;
        }
        if (listView != null && newsLayout != null) {
            // Sized and loaded once per newsFooterAdded cycle; a missing footer is added back.
            if (!newsFooterAdded) {
                newsLayout.setListSize(listView.getWidth(), listView.getHeight());
                newsLayout.loadNews();
                newsFooterAdded = true;
            }
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(newsLayout);
            }
        }
    }

    private void initListView() {
        if (hostActivity == null) {
            return;
        }
        // Runs only while the header or adapter is missing, so a reused view is not set up twice.
        if (headerView == null || weatherAdapter == null) {
            createHeaderView();
            weatherAdapter = new HomeWeatherAdapter(hostActivity, this.area);
            // The adapter asks this page whether it is the selected one.
            weatherAdapter.setCallback(() -> isCurrentPage());
            listView.setAdapter(weatherAdapter);
            // Rows may not take focus away from the list.
            listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            listView.setChildListListener(new OneDayListView.ChildListListener() {
                @Override
                public void eventConsumerChanged(boolean eventConsumedByChild) {
                    // Once news is loaded, the read state follows whether the news child consumes
                    // touches.
                    if (newsFooterAdded) {
                        updateReadState(eventConsumedByChild);
                    }
                }

                @Override
                public boolean isChildListReachTop() {
                    return newsLayout != null && newsLayout.isReachTop();
                }

            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public int computeScrollOffset(View view, int mFirstVisibleItem) {
                    if (view == null) {
                        return 0;
                    } else {
                        // Estimates scroll as the first child's hidden part plus earlier rows at
                        // that child's height: top -40 at position 1 with 150px rows gives 190,
                        // above the 100px threshold.
                        return -view.getTop() + mFirstVisibleItem * view.getHeight();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View firstView = view.getChildAt(0);
                    View lastView = view.getChildAt(visibleItemCount - 1);

                    // While the header is first and the refresh status is 1, the container moves
                    // up by three quarters of the header's hidden part: top -200 gives 150.
                    if (firstView != null && firstView == headerView) {
                        if (refreshLayout != null && refreshLayout.getStatus() == 1) {
                            final float topOfHeader = -headerView.getTop() * 3 / 4.0f;
                            updateHeaderContainerOffset(headerContainer, 0, topOfHeader);
                        }
                    }

                    if (isCurrentPage()) {
                        // With the header first, its hidden part sets the title alpha; past it,
                        // headerHeight makes the title fully opaque.
                        if (firstVisibleItem == headerPosition) {
                            int top = headerView.getTop() * -1;
                            updateTitleAlpha(top);
                        } else {
                            updateTitleAlpha(headerHeight);
                        }
                    }

                    // Reaching the news container loads the footer; any other last row clears
                    // newsFooterAdded so it loads again next time.
                    if (lastView != null && lastView.getId() == R.id.home_news_container && !NewsFeedManager.isHomeNewsHidden()) {
                        updateNewsFooter();
                    } else {
                        newsFooterAdded = false;
                    }

                    // Ads are attached once, the first time the scroll offset passes the
                    // threshold.
                    if (weatherAdapter != null && !weatherAdapter.isAdAttached()) {
                        if (computeScrollOffset(firstView, view.getFirstVisiblePosition()) > scrollThreshold) {
                            weatherAdapter.attachAds();
                        }
                    }

                    guideCardHost.refreshGuide();
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (hostActivity == null) {
                        return;
                    }
                    final int firstVisibleItem = view.getFirstVisiblePosition();
                    final View topView = view.getChildAt(0);
                    // A touch drag clears focus, hides the trumpet guide and marks member popups
                    // as scrolling.
                    if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                        // 拖动时清除焦点
                        View currentFocusView = hostActivity.getCurrentFocus();
                        if (currentFocusView != null) {
                            currentFocusView.clearFocus();
                        }
                        updateGuideState(false);
                        MemberPopManager.getInstance().setScrolling(true);
                    } else {
                        if (SCROLL_STATE_FLING == scrollState) {
                            flinging = true;
                            Trace.d("float", "SCROLL_STATE_FLING");
                            MemberPopManager.getInstance().setScrolling(true);
                        } else if (SCROLL_STATE_IDLE == scrollState) {
                            // On idle the guides are checked, a fling gets its deferred ad-attach
                            // check, the at-top state and background animation update, and popups
                            // stop scrolling.
                            showFirstGuideIfVisible();
                            showSecondGuideIfVisible();

                            if (flinging) {
                                flinging = false;
                                if (weatherAdapter != null && !weatherAdapter.isAdAttached()) {
                                    if (computeScrollOffset(topView, firstVisibleItem) > scrollThreshold) {
                                        weatherAdapter.attachAds();
                                    }
                                }

                            }
                            updateAtTop(firstVisibleItem);
                            MemberPopManager.getInstance().setScrolling(false);
                        }
                    }
                    // 快速滑动时暂停图片加载
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        ImageService.pauseTag(AppContextHolder.getContext(), "tag_lazy_load");
                    } else {
                        ImageService.resumeTag(AppContextHolder.getContext(), "tag_lazy_load");
                    }
                }
            });
        }
    }

    private void updateGuideState(boolean isCompletedGuide) {
        // true marks the trumpet guide as completed on page selection; touch drags and share
        // captures pass false.
        if (headerView != null) {
            headerView.hideTrumpetGuide(isCompletedGuide);
        }
    }
}
