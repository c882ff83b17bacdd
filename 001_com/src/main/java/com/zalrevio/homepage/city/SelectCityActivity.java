/*
 * Lets the user pick a city at one of three levels (the add-city grid, a province or continent
 * list, a city or country list), find one by typed text, or locate the device, and then either
 * posts the choice back as a CitySelectedEvent or adds it through AreaModel and opens the main
 * screen. onHandleArguments reads the launch extras and onViewInitialized builds the title bar,
 * the grid, the search list and the listeners; the grid is filled off the main thread by the
 * loader that cityLevel picks. Typed text runs two area searches, plus a POI hint search under
 * some conditions, merged into one result list. Grid, search and location results all end in
 * either posting the result or calling goToMain, which finishes back to the caller when
 * returnAfterAdd is set and otherwise starts the main activity and closes the first-run pages. The
 * requestBusy flag is shared by the location permission flow and the click handlers, and blocks
 * clicks while an automatic location check may still be running.
 */
package com.zalrevio.homepage.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.ActivityLauncher;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.FastClickChecker;
import com.melvinex.core.utils.SoftInputUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserRepository;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.R;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.appstart.AppStartInitializer;
import com.zalrevio.databinding.ActivitySelectCityBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.PageStateManager;
import com.zalrevio.homepage.city.query.model.CitySearchItem;
import com.zalrevio.homepage.city.recommend.CityRecommendTracker;
import com.zalrevio.homepage.city.search.adapter.SearchCityAdapter;
import com.zalrevio.homepage.city.select.SelectCityAdapter;
import com.zalrevio.homepage.city.select.model.CitySelectDataSource;
import com.zalrevio.homepage.city.select.model.CitySelectGridItem;
import com.zalrevio.homepage.city.select.model.CitySelectItem;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.permission.LocationPreConditionHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.privacy.TouristsLocateGuideActivity;
import com.zalrevio.sdkmanager.permission.PermissionCoverLayerManager;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.talrelin.locate.flow.LocateCallback;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.inputhint.InputHintSearch;
import com.talrelin.locate.inputhint.PoiCategory;
import com.talrelin.locate.model.DTOAreaInfoByName;
import com.talrelin.locate.model.LocateRequest;
import com.talrelin.locate.model.LocateResult;
import com.talrelin.locate.model.MapSearchModel;
import com.talrelin.locate.sdk.AmapLocationType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页面。
 * <p>
 * 提供城市网格选择、搜索定位和选择结果返回能力。
 */
@Route(path = "/ar/activity/selectCity")
public class SelectCityActivity extends BaseActivity<ActivitySelectCityBinding> {

    /**
     * Log tag for the Trace calls on search results, search completion and goToMain.
     */
    private static final String TAG = "SelectCityActivity";

    /** 搜索结果列表适配器。 */
    private SearchCityAdapter searchAdapter;
    /** 城市网格适配器。 */
    private SelectCityAdapter cityAdapter;

    /**
     * Filled by ARouter injection from the "from" extra and only handed to CityRecommendTracker,
     * so recommendation events can be split by the calling page.
     */
    @Autowired(name = "from")
    String fromPage;
    /** 是否自动展开搜索框。 */
    @Autowired
    boolean autoShowSearch;
    /** 是否需要向上一页返回选中结果。 */
    @Autowired
    boolean selectForResult;
    /**
     * Set once a CitySelectedEvent carrying a real area has been posted, so that onBackPressed
     * does not post a second, empty result afterwards.
     */
    boolean resultSent;

    /**
     * 城市级别：0 为添加城市页，1 为省／洲页，2 为市／国家页。
     */
    private int cityLevel;


    /**
     * 没有国内城市时是否允许返回
     */
    private boolean canGoBackNoChinaCity = false;

    /**
     * Latest search box text, updated on each edit and reset to "" when search mode opens.
     */
    private String searchText;

    /** 当前搜索任务。 */
    private Disposable searchDisposable;


    /** 定位控制器，用于切换定位流程时取消旧请求。 */
    private LocationManager.LocationControl locationControl;


    /**
     * From arg_auto_location; checkLocationWarning uses it to start one automatic locate, but only
     * while the location_warning_dialog_show_key preference is still unset.
     */
    private boolean autoLocate;
    /**
     * Chooses between the domestic and the international loaders at levels 1 and 2, and picks the
     * country title at level 1.
     */
    private boolean chinaCity;
    /**
     * continentId and countryId feed the international loaders; provinceId and cityId feed the
     * domestic ones.
     */
    private String continentId;
    private String provinceId;
    private String cityId;
    private String countryId;
    /**
     * Gates trackNewUserGuide and the permission-granted event, and is also passed to
     * LocationManager.startLocate.
     */
    private boolean fromNewUserGuide = false;

    /**
     * 插入到列表顶部的标题
     */
    private String cityTitle;

    /**
     * 跳转主页时选中的 tab，-10000 表示不指定
     */
    private int mainTabType;

    /**
     * Number of grid columns, set to 4 at level 0 and 3 at other levels in onHandleArguments; the
     * layout manager, the span lookup, the spacing decoration and the expansion column math all
     * depend on it.
     */
    private int spanCount = 3;

    // 记录当前展开的城市位置
    private int expandedPosition = -1;
    /**
     * Adapter position of the inserted CitySelectGridItem detail row, or -1 when no row is
     * inserted; it moves together with expandedPosition.
     */
    private int insertedIndex = -1;
    /**
     * Handed to SelectCityAdapter and to each grid item's handleClick.
     */
    private int adapterStyle;

    /** 定位权限流程进行中时屏蔽点击 */
    private boolean requestBusy = false;
    /**
     * Obtained in observeViewModel; map search results are resolved through queryAreaByLocation,
     * and the answer arrives in onAreaNameResolved.
     */
    private SelectCityViewModel viewModel;

    /** 上次按返回键的时间，用于两次返回退出 */
    private long lastBackPressTime = 0;

    /** 缓存的城市列表 */
    public static List<CitySelectItem> cityList;

    /**
     * Title passed to the most recent TouristsGuideActivity launch; onLocationEvent acts only on a
     * guide event with this same title.
     */
    private String guideTitle;
    /**
     * Makes CityRecommendTracker.onSearchInput fire once per page, on the first non-empty input.
     */
    private boolean searchTracked;

    /**
     * Sets the final view state once a search stream ends, whether it completed or failed, using
     * the results that onNext calls have already appended to the adapter. Empty text brings the
     * grid back. Non-empty text reports a success event plus either a no-result event (and shows
     * llNoResult) or a has-result event (and shows the result list), so each finished search
     * reports two events.
     */
    private void showSearchState(String searchText, List<CitySearchItem> list) {
        if (TextUtils.isEmpty(searchText)) {
            //处于搜索模式，但是搜索内容为空
            binding.recyclerSearch.setVisibility(View.GONE);
            binding.llNoResult.setVisibility(View.GONE);
            binding.srlCities.setVisibility(View.VISIBLE);
        } else {
            // isNotEmpty is false for a null list as well as an empty one, so both count as no
            // result.
            if (!CollectionUtil.isNotEmpty(list)) {
                trackSearchSuccess(searchText);
                trackSearchNoResult(searchText);
                binding.recyclerSearch.setVisibility(View.GONE);
                binding.llNoResult.setVisibility(View.VISIBLE);
                binding.srlCities.setVisibility(View.GONE);
            } else {
                trackSearchSuccess(searchText);
                trackSearchHasResult(searchText);
                binding.recyclerSearch.setVisibility(View.VISIBLE);
                binding.llNoResult.setVisibility(View.GONE);
                binding.srlCities.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected ActivitySelectCityBinding inflateBinding() {
        return ActivitySelectCityBinding.inflate(getLayoutInflater());
    }

    /**
     * Opens the top-level domestic add-city page without the return arguments, so a pick from it
     * goes on to the main screen.
     */
    public static void open(Activity from) {
        ActivityLauncher.start(from, SelectCityActivity.class, false,
                BundleBuilder.create()
                        .putInt("arg_city_level", 0)
                        .putBoolean("arg_china_city", true)
        );
    }

    /**
     * A null activity does nothing and a null builder is replaced by an empty one. The return
     * arguments are always added, so this page finishes back to the caller after an area is added
     * and may be closed even when no domestic city is saved.
     */
    public static void openWithArgs(Activity from, BundleBuilder builder) {
        if (from == null) {
            return;
        }
        if (builder == null) {
            builder = BundleBuilder.create();
        }
        putReturnArgs(builder);
        ActivityLauncher.start(from, SelectCityActivity.class, false, builder);
    }

    /**
     * Selects the given area in AreaModel when one is given, then posts the location-changed and
     * city-changed events even for a null area, and closes this page through closePageIfExisted.
     */
    public void finishWithResult(DBMenuArea area) {
        if (area != null) {
            AreaModel.getInstance().selectArea(area.getAreaId(), area.getAoiId());
        }
        EventBus.getInstance().post(new EventHub.LocationChangedEvent());
        EventBus.getInstance().post(new EventHub.CityChangedEvent());
        BaseActivity.closePageIfExisted(this, SelectCityActivity.class);
    }

    /** Once the main screen is opened from them, the first run's launch page, guide and pickers close. */
    public static void closeFirstRunPages(Activity activity) {
        BaseActivity.closePageIfExisted(activity, CoveryActivity.class);
        BaseActivity.closePageIfExisted(activity, TouristsLocateGuideActivity.class);
        BaseActivity.closePageIfExisted(activity, SelectCityActivity.class);
    }

    public boolean isReturnAfterAdd() {
        return returnAfterAdd;
    }

    /**
     * Reports a click only when the page came from the new-user guide; this file passes
     * "location", "select" or "search" as the action.
     */
    public void trackNewUserGuide(String clickAction) {
        if (!fromNewUserGuide) {
            return;
        }
        Analytics.reportEvent(new AnalyticsEvent()
                .eventType("click")
                .eventName("locationPermission")
                .pageName("addCityPage")
                .position("newUserGuide")
                .extra(clickAction)
                ,true);
    }

    /**
     * When leaving is allowed, a caller that is still waiting for a result is sent a null
     * CitySelectedEvent so it learns the pick was cancelled. When leaving is not allowed (level 0
     * with no domestic city), the first press shows a toast and a second press within the window
     * finishes every activity in the task, reports the exit and kills the process.
     */
    @Override
    public void onBackPressed() {
        if (canGoBack()) {
            if (selectForResult && !resultSent) {
                EventBus.getInstance().post(new EventHub.CitySelectedEvent(null));
            }
            super.onBackPressed();
        } else {
            if (shouldExitApp()) {
                finishAffinity();
                com.melvinex.core.statistics.process.ProcessExitReporter.onKillProcess(this);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                ToastUtil.show("请先添加城市，或再按一次退出");
            }
        }
    }

    /**
     * Cancels any running locate and disposes the grid load and the search so their callbacks do
     * not reach a destroyed page. cityList is static, so it is nulled here to keep a cached list
     * from outliving the page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
            locationControl = null;
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        cityList = null;
        EventBus.unregister(this);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        ARouter.getInstance().inject(this);
        cityLevel = bundle.getInt("arg_city_level", 0);
        chinaCity = bundle.getBoolean("arg_china_city", true);
        provinceId = bundle.getString("arg_province_id");
        cityId = bundle.getString("arg_city_id");
        continentId = bundle.getString("arg_international_continent");
        countryId = bundle.getString("arg_international_country");
        autoLocate = bundle.getBoolean("arg_auto_location", false);
        cityTitle = bundle.getString("arg_city_title");
        canGoBackNoChinaCity = bundle.getBoolean("can_goback_nochinacity", false);
        fromNewUserGuide = bundle.getBoolean("arg_from_new_user_guide", false);
        returnAfterAdd = bundle.getBoolean("arg_return_after_add", false);
        mainTabType = bundle.getInt("main_tab_type", -10000);
        // Level 0 shows the compact top-level grid in four columns, deeper levels use three; the
        // same value drives the expansion math in onCityItemClick.
        spanCount = cityLevel == 0 ? 4 : 3;
    }

    /**
     * Builds the title bar, listeners, grid and search list, shows the saved location city,
     * registers the finish broadcast, reports the page show, and then observes the view model.
     */
    @Override
    protected void onViewInitialized() {
        AppStartInitializer.init();
        mStatusBarBuilder.setTitleBar(binding.rlTitleBar).apply();
        // Clicks start blocked when the policy guide was shown, because performDataRequest may
        // still start an automatic locate; checkLocationWarning or the locate callback clears the
        // flag.
        requestBusy = PermissionManager.policyGuideShown;
        initTitleBar();
        initEventListeners();
        initLocationButton();
        initCityGrid();
        initSearchViews();
        updateLocationView(UserRepository.getInstance().getLocationCity());
        registerFinishWhenBroadcast(SelectCityActivity.class);
        trackAddCityShow(getIntent());
        observeViewModel();
        // Passing false focuses the search box after a 100 ms delay and is not blocked by
        // requestBusy.
        if (autoShowSearch) {
            showSearchMode(false);
        }
    }


    /**
     * Only when the policy guide was shown is the location check queued, first through a handler
     * post and then after a further 50 ms delay.
     */
    @Override
    protected void performDataRequest() {
        if (PermissionManager.policyGuideShown) {
            handlerPost(this::scheduleLocationWarning);
        }
    }

    /**
     * Left empty; the status bar is set up from onViewInitialized through mStatusBarBuilder.
     */
    @Override
    protected void onConfigWindowFeatureAndStatusBar() {
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_select_city;
    }

    private void scheduleLocationWarning() {
        handlerPostDelayed(this::runLocationWarning, 50);
    }

    private void runLocationWarning() {
        checkLocationWarning();
    }


    /**
     * The close button appears only when canGoBack allows leaving. The title is "add city" at
     * level 0, "select country" at level 1 for international data, and "select city" otherwise.
     * The skip button appears only while privacy is not agreed and no area is saved, and it jumps
     * to the default area.
     */
    private void initTitleBar() {
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.ivClose.setVisibility(canGoBack() ? View.VISIBLE : View.GONE);
        if (cityLevel == 0) {
            binding.tvTitle.setText(R.string.select_city_title_add_city);
        } else {
            if (cityLevel == 1 && !chinaCity) {
                binding.tvTitle.setText(R.string.select_city_title_select_country);
            } else {
                binding.tvTitle.setText(R.string.select_city_title_select_city);
            }
        }
        if (PrivacyStateManager.isPrivacyAgreed() || CollectionUtil.isNotEmpty(AreaModel.getInstance().getAreas())) {
            binding.tvSkip.setVisibility(View.GONE);
            return;
        }
        binding.tvSkip.setVisibility(View.VISIBLE);
        binding.tvSkip.setOnClickListener(this::onSkipClick);
    }

    /**
     * Both the view model and its LiveData are null-checked before observing, so map search clicks
     * can only resolve when both exist.
     */
    private void observeViewModel() {
        viewModel = SelectCityViewModel.get(this);
        if (viewModel != null && viewModel.getAreaInfo() != null) {
            viewModel.getAreaInfo().observe(this, this::onAreaNameResolved);
        }
    }

    /**
     * Handles the server answer for a clicked map result. Invalid data only shows a retry toast.
     * Otherwise a DBMenuArea is built and either posted to the caller (marking resultSent) or
     * added and shown on the main screen. The "server" add event is tracked in both branches, even
     * when addArea returns false.
     */
    private void onAreaNameResolved(DTOAreaInfoByName data) {
        if (!DTOBaseModel.isValidate(data)) {
            ToastUtil.show(AppContextHolder.getContext().getString(R.string.request_error_retry));
            return;
        }
        DBMenuArea area = new DBMenuArea(
                data.getAreaId(),
                data.getAreaType(),
                data.getAreaName(),
                data.getFullName(),
                data.getAoiId(),
                data.getAoiName(),
                data.getLongitude(),
                data.getLatitude()
        );
        if (selectForResult) {
            EventBus.getInstance().post(new EventHub.CitySelectedEvent(area));
            resultSent = true;
            finish();
        } else if (AreaModel.getInstance().addArea(this, area)) {
            goToMain(this, area, mainTabType);
        }
        CityRecommendTracker.onAreaAdded("server");
    }
    /**
     * The guide event and the add-location prompt work together: a tourist tap opens the guide,
     * and the guide's event comes back here.
     */
    private void initEventListeners() {
        EventBus.getInstance().subscribe(this, EventHub.TouristsGuideEvent.class, this::onLocationEvent);
        binding.notOpenCityAddLocation.setOnClickListener(this::onAddLocationClick);
    }

    /**
     * Ignores guide events launched by other pages by comparing titles, then runs the location
     * precondition check before requestLocation.
     */
    private void onLocationEvent(EventHub.TouristsGuideEvent event) throws Exception {
        if (TextUtils.equals(event.getTitle(), guideTitle)) {
            LocationPreConditionHelper.checkAndRun(this, this::requestLocation);
        }
    }

    private void initLocationButton() {
        binding.tvRelocate.setOnClickListener(this::onRelocateClick);
    }

    /**
     * The search box is only offered at level 0. Levels other than 0, 1 and 2 set up the grid but
     * load nothing into it.
     */
    private void initCityGrid() {
        if (cityLevel != 0) {
            binding.rlSearchBox.setVisibility(View.GONE);
        }
        cityAdapter = new SelectCityAdapter(mainTabType, false, false, adapterStyle);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section titles and separators span the whole row, and every other item takes one
                // cell; with four columns a title uses all four spans.
                if (cityAdapter.getItem(position).isSectionTitle()
                        || cityAdapter.getItem(position).isSeparator()) {
                    return spanCount;
                }
                return 1;
            }
        });
        binding.recyclerCities.setLayoutManager(layoutManager);
        SelectCitySpaceDecoration space = new SelectCitySpaceDecoration(spanCount,0, DensityUtil.dp2px(-20.0F));
        binding.recyclerCities.addItemDecoration(space);
        binding.recyclerCities.setAdapter(cityAdapter);
        cityAdapter.setOnCityClickListener(this::onCityItemClick);

        if (cityLevel == 0) {
            loadDefaultCities();
        } else if (cityLevel == 1) {
            loadProvinceCities();
        } else if (cityLevel == 2) {
            loadCountryCities();
        }
    }

    /**
     * Holds the subscription of whichever loader ran, so onDestroy can dispose it.
     */
    private Disposable loadDisposable;

    /**
     * Reuses the static cityList when it has entries. Otherwise the hot-city list is built on an
     * io thread and delivered to the adapter on the main thread.
     */
    private void loadDefaultCities() {
        if (CollectionUtil.isNotEmpty(cityList)) {
            cityAdapter.setCityList(cityList);
            return;
        }
        loadDisposable = Observable.<List<CitySelectItem>>create(data -> {
            data.onNext(CitySelectDataSource.loadHotCities(false));
            data.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCities);
    }

    private void showCities(List<CitySelectItem> data) throws Exception {
        cityAdapter.setCityList(data);
    }
    /**
     * Level-1 loader that emits once on an io thread and shows the list on the main thread.
     */
    private void loadProvinceCities() {
        loadDisposable = Observable.create(this::emitProvinceCities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProvinceCities);
    }

    /**
     * Domestic pages list the cities of provinceId; international pages list the countries of
     * continentId.
     */
    private void emitProvinceCities(ObservableEmitter<List<CitySelectItem>> data) throws Exception {
        data.onNext(chinaCity
                ? CitySelectDataSource.loadProvinceCities(provinceId, false)
                : CitySelectDataSource.loadContinentCountries(continentId, false));
        data.onComplete();
    }

    /**
     * Prepends the optional title as item 0, so the emitted list must accept add(0, ...); the
     * grid's span lookup gives this item the full row.
     */
    private void showProvinceCities(List<CitySelectItem> data) throws Exception {
        if (cityTitle != null && data != null) {
            data.add(0, CitySelectDataSource.createTitleItem(cityTitle));
        }
        cityAdapter.setCityList(data);
    }
    /**
     * Level-2 loader, built the same way as the level-1 loader.
     */
    private void loadCountryCities() {
        loadDisposable = Observable.create(this::emitCountryCities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCountryCities);
    }

    /**
     * Domestic pages list the districts of cityId within provinceId; international pages list the
     * regions of countryId.
     */
    private void emitCountryCities(ObservableEmitter<List<CitySelectItem>> data) throws Exception {
        data.onNext(chinaCity
                ? CitySelectDataSource.loadCityDistricts(provinceId, cityId, false, false)
                : CitySelectDataSource.loadCountryRegions(countryId, false));
        data.onComplete();
    }
    /**
     * Same title insertion as at level 1.
     */
    private void showCountryCities(List<CitySelectItem> data) throws Exception {
        if (cityTitle != null && data != null) {
            data.add(0, CitySelectDataSource.createTitleItem(cityTitle));
        }
        cityAdapter.setCityList(data);
    }
    /**
     * The cancel button goes through onConfirmClick, which either cancels a pick-for-result page
     * or leaves search mode.
     */
    private void initSearchViews() {
        binding.rlSearchBox.setOnClickListener(this::onSearchBoxClick);
        binding.tvSearchCancel.setOnClickListener(this::onConfirmClick);
        binding.imgClearSearch.setOnClickListener(this::onClearSearchClick);

        searchAdapter = new SearchCityAdapter();
        binding.recyclerSearch.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerSearch.setAdapter(searchAdapter);
        searchAdapter.setOnSearchItemClickListener(this::onSearchItemClick);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs a fresh search on each edit. Empty text restores the grid at once. Non-empty
            // text merges the name and keyword searches, and adds the POI hint search only when
            // privacy is agreed and the text reaches the configured length. With a configured
            // length of 2, one character queries two sources and two characters query three.
            @Override
            public void afterTextChanged(Editable s) {
                final String text = binding.etSearch.getText().toString();
                // Disposing the previous search keeps late batches for older text from being
                // appended to this search's results.
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                binding.imgClearSearch.setVisibility(StringUtils.isNotEmpty(text) ? View.VISIBLE : View.GONE);
                searchText = text;
                if (!StringUtils.isNotEmpty(text)) {
                    binding.recyclerSearch.setVisibility(View.GONE);
                    binding.llNoResult.setVisibility(View.GONE);
                    binding.srlCities.setVisibility(View.VISIBLE);
                } else {
                    // Counted once per page, on the first non-empty input only.
                    if (!searchTracked) {
                        searchTracked = true;
                        CityRecommendTracker.onSearchInput(fromPage);
                    }
                    List<Observable<List<BaseSearchModel>>> sourceList = new ArrayList<>();
                    sourceList.add(AreaRepository.getInstance().searchByName(text));
                    sourceList.add(AreaRepository.getInstance().searchByKeyword(text));
                    // POI 搜索只在同意隐私协议且输入达到配置长度时进行
                    if (PrivacyStateManager.isPrivacyAgreed() && text.length() >= AppConfigManager.getInstance().getInputHintLength()) {
                        sourceList.add(InputHintSearch.search(text, PoiCategory.Compose.ALL, PoiCategory.Compose.SCENIC_SPOT, 0L));
                    }
                    // merge lets each source deliver its batch as soon as it is ready, so results
                    // are appended in arrival order. The stream completes only after all sources
                    // finish, and an error from any source ends it early.
                    Observable.merge(sourceList).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<BaseSearchModel>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Stores the disposable so the next edit can cancel this
                                    // search, and clears the previous results before new batches
                                    // arrive.
                                    AmapLocationType.init(AppContextProvider.getContext());
                                    searchDisposable = d;
                                    searchAdapter.clearResults();
                                }

                                @Override
                                public void onNext(@NonNull List<BaseSearchModel> searchCityModels) {
                                    List<CitySearchItem> list = new ArrayList<>();
                                    for (BaseSearchModel searchModel : searchCityModels) {
                                        CitySearchItem searchCityModel = new CitySearchItem();
                                        searchCityModel.keyword = text;
                                        searchCityModel.displayText = searchModel.getDisplayedResult();
                                        searchCityModel.searchModel = searchModel;
                                        Trace.log(TAG, "search result = " + searchCityModel.displayText +"  " + searchModel.isAoi());
                                        list.add(searchCityModel);
                                    }
                                    if (CollectionUtil.isNotEmpty(list)) {
                                        searchAdapter.appendResults(list);
                                        binding.recyclerSearch.setVisibility(View.VISIBLE);
                                        binding.llNoResult.setVisibility(View.GONE);
                                        binding.srlCities.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Trace.log(TAG, "Select city onError()");
                                    showSearchState(text, searchAdapter.getData());
                                }

                                @Override
                                public void onComplete() {
                                    Trace.log(TAG, "Select city onComplete()");
                                    showSearchState(text, searchAdapter.getData());
                                }
                            });
                }
            }
        });
        // Hides the keyboard on any scroll state change of the result list, so the user can see
        // more results.
        binding.recyclerSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SoftInputUtil.hideSoftInput(SelectCityActivity.this);
            }
        });
    }

    /**
     * Adds the default AOI area and opens the main screen only when addArea accepts it.
     */
    private void jumpToDefaultArea() {
        DBMenuArea jumpArea = DBMenuArea.getDefaultAoiArea();
        if (AreaModel.getInstance().addArea(this, jumpArea)) {
            goToMain(this, jumpArea, mainTabType);
        }
    }

    private void onSkipClick(View view) {
        //点击跳转主页
        jumpToDefaultArea();
    }

    /**
     * Levels 1 and 2 can always be left. Level 0 can be left only when the launch extras allowed
     * it or a domestic area is saved.
     */
    private boolean canGoBack() {
        boolean forceClose = cityLevel != 0;
        if (forceClose) {
            return true;
        }
        return canGoBackNoChinaCity || AreaModel.getInstance().hasDomesticArea();
    }

    /**
     * Two presses less than 3000 ms apart exit, and the timer resets afterwards. With presses at
     * 10000 and 12500 ms the gap is 2500, so the app exits; a second press at 14000 ms instead
     * (gap 4000) rearms the timer and shows the toast again.
     */
    private boolean shouldExitApp() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 3000) {  // 3秒内再次点击
            lastBackPressTime = 0;
            return true;  // 退出应用
        } else {
            lastBackPressTime = currentTime;
            return false;  // 不退出
        }
    }

    /**
     * Starts a manual locate and reports the new-user-guide "location" click.
     */
    private void locateCurrentCity() {
        startLocation(LocationManager.manualLocateRequest());
        trackNewUserGuide("location");
    }

    /**
     * Ignored while requestBusy is set. In tourist mode the guide opens with a title that depends
     * on whether any area is saved, and the title is kept so onLocationEvent can match the guide's
     * event. Otherwise a locate starts only below the area limit; at the limit the tap does
     * nothing.
     */
    private void onAddLocationClick(View v) {
        if (requestBusy) {
            return;
        }
        if (PrivacyStateManager.isTouristMode()) {
            String title = CollectionUtil.isNotEmpty(AreaModel.getInstance().getAreas())?"添加城市页-有城市选择":"添加城市页-无城市选择";
            guideTitle = title;
            TouristsGuideActivity.launch(title);
        } else {
            boolean maxCount = AreaModel.getInstance().isMaxCountReached();
            if (!maxCount) {
                LocationPreConditionHelper.checkAndRun(this, this::locateCurrentCity);
            }
        }
    }

    /**
     * Unlike the add-location prompt, relocating checks neither requestBusy nor the area limit.
     */
    private void onRelocateClick(View view) {
        LocationPreConditionHelper.checkAndRun(this, this::locateCurrentCityRequest);
    }

    private void locateCurrentCityRequest() {
        startLocation(LocationManager.manualLocateRequest());
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Called after a tourist guide event. It tracks the click and then locates only below the area
     * limit.
     */
    private void requestLocation() {
        trackAddCityClick("location");
        boolean maxCount = AreaModel.getInstance().isMaxCountReached();
        if (!maxCount) {
            startLocation(LocationManager.manualLocateRequest());
        }
    }

    /**
     * Cancels any earlier locate first, so only one callback can add an area. The permission cover
     * manager is created per request and shared by the callback methods below.
     */
    private void startLocation(LocateRequest request) {
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
            locationControl = null;
        }
        trackClick("dwcs");
        final PermissionCoverLayerManager coverManager = new PermissionCoverLayerManager(this);
        locationControl = LocationManager.startLocate(this, request, fromNewUserGuide, new LocateCallback() {
            @Override
            public void onLocationRequestComplete(LocateResult result) {
                Trace.log(LocationManager.TAG, "onLocationRequestComplete ChooseCityActivity " + result);
                // An automatic run without the permission ends here with no permission request, so
                // clicks are unblocked here too.
                requestBusy = false;
                // A successful fix marks the location as updated. The area is shown and the main
                // screen opened only when addArea accepts it; a failed fix shows the
                // add-located-city tip.
                if (result != null && result.isSuccess()) {
                    PageStateManager.getInstance().setLocationUpdated(true);
                    DBMenuArea area = new DBMenuArea(result.getLocationInfo());
                    if (AreaModel.getInstance().addArea(SelectCityActivity.this, area)) {
                        showLocatingTips(getString(R.string.select_city_current_location,
                                StringUtils.firstNotEmpty(area.getAreaFullName(), area.getAreaName())));
                        showCurrentLocation(area);
                        goToMain(SelectCityActivity.this, area, mainTabType);
                    }
                } else {
                    showLocatingTips(getString(R.string.select_city_add_locate_city));
                }
            }

            @Override
            public void onPermissionRequestComplete(boolean granted, boolean neverAsk) {
                if (fromNewUserGuide && granted) {
                    Analytics.reportEvent(new AnalyticsEvent()
                            .eventType("open")
                            .eventName("locationPermission")
                            .position("newUserGuide")
                            ,true);
                }
                requestBusy = false;
                coverManager.dismissCover();
                if (!granted && neverAsk) {
                    LocationPreConditionHelper.showPermissionDeniedDialog(SelectCityActivity.this,
                            new LocationPreConditionHelper.ILocationPermissionDialogListener() {
                                @Override
                                public void onRetentionDialogBlocked() {
                                    ToastUtil.showToast(SelectCityActivity.this, "定位失败");
                                }

                                @Override
                                public void onDialogDismiss() {
                                }
                            });
                }
            }

            @Override
            public void onPermissionRequestStart() {
                super.onPermissionRequestStart();
                coverManager.scheduleShowCover(PermissionType.LOCATE);
            }

            @Override
            public void onStartLocate() {
                super.onStartLocate();
                showLocatingTips(getString(R.string.select_city_locating));
            }
        });
    }

    /**
     * Hides the keyboard and reports cancel with the current text. A pick-for-result page then
     * posts a null result and finishes; otherwise search mode closes and the grid returns. The
     * text is cleared the next time search mode opens.
     */
    private void onConfirmClick(View view) {
        SoftInputUtil.hideSoftInputFromView(binding.etSearch);
        trackClearSearch(binding.etSearch.getText().toString());
        if (selectForResult) {
            EventBus.getInstance().post(new EventHub.CitySelectedEvent(null));
            finish();
        } else {
            binding.llSearch.setVisibility(View.GONE);
            binding.rlCity.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Delayed path of showSearchMode, used when search opens automatically.
     */
    private void focusSearchInput() {
        binding.etSearch.requestFocus();
        SoftInputUtil.showSoftInput(this, binding.etSearch);
    }

    /**
     * A user tap opens search at once, and is blocked while requestBusy is set.
     */
    private void onSearchBoxClick(View view) {
        showSearchMode(true);
    }

    /**
     * Reports the cleared text; clearing the field triggers afterTextChanged, which brings the
     * grid back.
     */
    private void onClearSearchClick(View view) {
        trackCityRemoved(binding.etSearch.getText().toString());
        binding.etSearch.setText("");
    }
    /**
     * Every item handles its own click first. An expandable item toggles one detail row inserted
     * after the end of its grid row, and only one such row exists at a time. A location item opens
     * the main screen when a located city already exists, and otherwise starts a locate. All
     * non-null clicks are tracked.
     */
    private void onCityItemClick(CitySelectItem data, int pos) {
        if (requestBusy) {
            return;
        }
        if (data != null) {
            data.handleClick(this, mainTabType, adapterStyle);
            if (data.isExpandable()) {
                // The old detail row is removed first; when it sat before the clicked item, the
                // item's position moves down by one. For example, with the row at 5, a click at 7
                // becomes 6.
                if (insertedIndex != -1) {
                    cityAdapter.removeItem(insertedIndex);
                    if (insertedIndex < pos) {
                        pos--;
                    }
                }
                if (expandedPosition != pos) {
                    // The -1 treats position 1 as column 0, after the full-width item at 0. With 4
                    // columns and pos 6, column is 5 % 4 = 1 and the row goes in at 6 + 3 = 9,
                    // right after the row that holds items 5 to 8; the value is capped at the item
                    // count for a short last row.
                    int column = (pos - 1) % spanCount;
                    int insertPosition = Math.min(pos + (spanCount - column), cityAdapter.getItemCount());
                    expandedPosition = pos;
                    insertedIndex = insertPosition;
                    CitySelectGridItem input = new CitySelectGridItem();
                    input.setColumn(column);
                    input.setArea(data.getArea());
                    cityAdapter.addData(insertPosition, input);
                } else {
                    // Clicking the expanded item again only collapses it, since its row has
                    // already been removed above.
                    expandedPosition = -1;
                    insertedIndex = -1;
                }
            }else if (data.isLocationItem()){
                if (LocatedCityChecker.hasLocatedCity(data)) {
                    goToMain(this, data.getArea(), mainTabType);
                    return;
                }
                startLocation(LocationManager.manualLocateRequest());
            }

            trackNewUserGuide("select");
            trackAddCityClick("select");
        }
    }
    /**
     * Guarded by requestBusy, a fast-click check and null checks. Local database results are
     * converted and used at once. Map results need a server lookup that ends in
     * onAreaNameResolved. Other model types are only tracked.
     */
    private void onSearchItemClick(CitySearchItem data, int pos) {
        if (requestBusy) {
            return;
        }
        if (FastClickChecker.isFastClick()) {
            return;
        }
        if (data == null) {
            return;
        }
        BaseSearchModel model = data.searchModel;
        if (model == null) {
            return;
        }
        if (model instanceof DBSearchModel) {
            DBMenuArea area = ((DBSearchModel) model).convertToMenuItem();
            CityRecommendTracker.onSearchResultClick(fromPage);
            if (area != null) {
                CityRecommendTracker.onAreaAdded("local");
                if (selectForResult) {
                    EventBus.getInstance().post(new EventHub.CitySelectedEvent(area));
                    resultSent = true;
                    finish();
                } else if (AreaModel.getInstance().addArea(this, area)) {
                    goToMain(this, area, mainTabType);
                }
            }
        } else if (model instanceof MapSearchModel) {
            MapSearchModel searchModel = (MapSearchModel) model;
            CityRecommendTracker.onSearchResultClick(fromPage);
            if (viewModel != null) {
                viewModel.queryAreaByLocation(searchModel.getLongitude(),
                        searchModel.getLatitude(),
                        searchModel.getAoiId(),
                        searchModel.getAoiName());
            }
        }
        trackNewUserGuide("search");
        trackAddCityClick("search");
    }

    // 埋点数据
    private void trackNewGuestGuide() {
        // Reported from trackAddCityShow only when the page was opened from the tourist locate
        // guide.
        Analytics.reportEvent(new AnalyticsEvent()
                .eventType("show")
                .eventName("addCity")
                .pageName("addCityPage")
                .position("newGuestGuide")
                ,true);
    }

    /**
     * Reports the show event only at level 0, plus the guest-guide event when the "from" extra
     * equals the simple name of TouristsLocateGuideActivity.
     */
    private void trackAddCityShow(Intent newIntent) {
        if (cityLevel == 0) {
            Analytics.reportEvent(new AnalyticsEvent()
                            .eventType("show")
                            .eventName("addCity")
                            .pageName("addCityPage")
                    ,true);

            if(newIntent != null
                    && newIntent.hasExtra("from")
                    && TextUtils.equals(newIntent.getStringExtra("from")
                    , TouristsLocateGuideActivity.class.getSimpleName())){
                trackNewGuestGuide();
            }
        }
    }

    /**
     * Public static so the event name can be reported with this page's fixed page and position
     * values; startLocation passes "dwcs".
     */
    public static void trackClick(String name) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventType("click")
                .eventName(name)
                .pageName("tjcsy")
                .position("tjcs");
        Analytics.report(event);
    }

    /**
     * Reported only in tourist mode, with the click source ("location", "select" or "search") as
     * the extra.
     */
    private void trackAddCityClick(String name) {
        if (PrivacyStateManager.isTouristMode()) {
            Analytics.report(new AnalyticsEvent()
                            .eventType("click")
                            .eventName("addCity")
                            .pageName("addCityPage")
                            .position("newGuestGuide")
                            .extra(name)
            );
        }
    }

    /**
     * The five search trackers share one shape: the extra is the text length as a string (0 for
     * null or empty text) and the content is the text itself, so "上海" gives extra "2". They differ
     * in event type and position.
     */
    private void trackSearchHasResult(String searchCity) {
        int length = StringUtils.isNotEmpty(searchCity) ? searchCity.length() : 0;
        Analytics.report(new AnalyticsEvent()
                .eventType("zx")
                .eventName("srgjch")
                .pageName("tjcs")
                .position("yjg")
                .extra(String.valueOf(length))
                .content(searchCity)
        );
    }

    private void trackSearchNoResult(String searchCity) {
        int length = StringUtils.isNotEmpty(searchCity) ? searchCity.length() : 0;
        Analytics.report(new AnalyticsEvent()
                .eventType("zx")
                .eventName("srgjch")
                .pageName("tjcs")
                .position("wjg")
                .extra(String.valueOf(length))
                .content(searchCity)
        );
    }

    /**
     * Carries no position; showSearchState reports it together with the has-result or no-result
     * event.
     */
    private void trackSearchSuccess(String searchCity) {
        int length = StringUtils.isNotEmpty(searchCity) ? searchCity.length() : 0;
        Analytics.report(new AnalyticsEvent()
                .eventType("qqcg")
                .eventName("srgjch")
                .pageName("tjcs")
                .extra(String.valueOf(length))
                .content(searchCity)
        );
    }

    /**
     * Reported when the clear icon empties the search box.
     */
    private void trackCityRemoved(String searchCity) {
        int length = StringUtils.isNotEmpty(searchCity) ? searchCity.length() : 0;
        Analytics.report(new AnalyticsEvent()
                .eventType("dj")
                .eventName("srgjch")
                .pageName("tjcs")
                .position("sc")
                .extra(String.valueOf(length))
                .content(searchCity)
        );
    }

    /**
     * Reported when the cancel button is pressed.
     */
    private void trackClearSearch(String searchCity) {
        int length = StringUtils.isNotEmpty(searchCity) ? searchCity.length() : 0;
        Analytics.report(new AnalyticsEvent()
                .eventType("dj")
                .eventName("srgjch")
                .pageName("tjcs")
                .position("qx")
                .extra(String.valueOf(length))
                .content(searchCity)
        );
    }

    /**
     * Only level 0 has a location area. Without a location city the add-location prompt is shown
     * instead of the current-city row.
     */
    private void updateLocationView(DBMenuArea locationCity) {
        if (cityLevel != 0) {
            return;
        }
        if (locationCity == null) {
            binding.llCurrentCity.setVisibility(View.GONE);
            binding.notOpenCityAddLocation.setVisibility(View.VISIBLE);
        } else {
            binding.notOpenCityAddLocation.setVisibility(View.GONE);
            binding.llCurrentCity.setVisibility(View.VISIBLE);
            showCurrentLocation(locationCity);
        }
    }

    /**
     * Writes the text only while its view is visible, preferring the displayed full name over the
     * short name.
     */
    private void showCurrentLocation(DBMenuArea locationCity) {
        if (cityLevel != 0) {
            return;
        }
        if (locationCity != null && binding.tvCurrentLocation.getVisibility() == View.VISIBLE) {
            binding.tvCurrentLocation.setText(getString(R.string.select_city_current_location,
                    StringUtils.firstNotEmpty(locationCity.getDisplayedFullAreaName(), locationCity.getAreaName())));
        }
    }

    /**
     * Tips appear only while the add-location prompt is visible and the tip is not empty, so they
     * stop once a current city row is shown.
     */
    private void showLocatingTips(String tips) {
        if (cityLevel != 0) {
            return;
        }
        if (binding.notOpenCityAddLocation != null && binding.notOpenCityAddLocation.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tips)) {
            binding.tvLocating.setText(tips);
        }
    }

    /**
     * The automatic locate runs once per install: the preference flag is saved before the locate
     * starts, and the locate callback clears requestBusy later. In every other case clicks are
     * unblocked here.
     */
    private void checkLocationWarning() {
        if (autoLocate && !PrefsHelper.getInstance().getBoolean("location_warning_dialog_show_key", Boolean.FALSE)) {
            PrefsHelper.getInstance().saveBoolean("location_warning_dialog_show_key", true);
            startLocation(LocationManager.autoLocateRequest());
        } else {
            requestBusy = false;
        }
    }

    /**
     * Clears the text, which triggers the watcher to reset the view, and clears the results before
     * reporting that search was shown.
     */
    private void showSearchMode(boolean immediately) {
        if(immediately && requestBusy){
            return ;
        }
        binding.rlCity.setVisibility(View.GONE);
        binding.llSearch.setVisibility(View.VISIBLE);
        if (immediately) {
            binding.etSearch.requestFocus();
            SoftInputUtil.showSoftInput(this, binding.etSearch);
        } else {
            handlerPostDelayed(this::focusSearchInput, 100);
        }
        binding.etSearch.setText("");
        searchText = "";
        searchAdapter.clearResults();
        CityRecommendTracker.onSearchShow(fromPage);
    }

    /**
     * From arg_return_after_add; when set, goToMain finishes back to the caller instead of opening
     * the main screen.
     */
    private boolean returnAfterAdd;

    /**
     * Passes the return arguments on to a page opened from a returning SelectCityActivity, so
     * nested pickers also finish back to the caller.
     */
    public static void applyBuilderIfReturning(Activity host, BundleBuilder builder) {
        if (host instanceof SelectCityActivity && builder != null && ((SelectCityActivity) host).returnAfterAdd) {
            putReturnArgs(builder);
        }
    }

    /**
     * The second flag lets a level-0 page be closed even though no domestic city is saved.
     */
    private static void putReturnArgs(BundleBuilder builder) {
        builder.putBoolean("arg_return_after_add", true);
        builder.putBoolean("can_goback_nochinacity", true);
    }

    /**
     * The returning branch runs first and accepts a null area. Otherwise nothing happens unless
     * the activity, the area and a default city id are all present. The main activity is started
     * with CLEAR_TOP and the chosen area ids, the first-run pages are closed, and the transition
     * uses keep_position on both sides.
     */
    private void goToMain(Activity activity, DBMenuArea area, int mainType) {
        if (returnAfterAdd) {
            finishWithResult(area);
            return;
        }
        Trace.log(TAG, "Select City -> goToMain，areaId：" + area + "，tabType：" + mainType);
        if (activity == null || area == null || !StringUtils.isNotEmpty(UserRepository.getInstance().getDefaultCityId())) {
            return;
        }
        EventBus.getInstance().post(new EventHub.SwitchTabEvent(false, false));
        Intent mainIntent = new Intent(activity, NewMainActivity.class);
        mainIntent.setAction("action_alarm_city_menu");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("flag_from_choose", true);
        mainIntent.putExtra("redirect_city_id", area.getAreaId());
        mainIntent.putExtra("redirect_city_aoi_id", area.getAoiId());
        // A first run's launching link, handed on by the launch page.
        mainIntent.setData(activity.getIntent().getData());
        // -10000 means no tab was specified, so the extra is left out.
        if (mainType != -10000) {
            mainIntent.putExtra("main_tab_type", mainType);
        }
        ActivityLauncher.startWithIntent(activity, mainIntent);
        closeFirstRunPages(activity);
        activity.overridePendingTransition(R.anim.keep_position, R.anim.keep_position);
    }

}
