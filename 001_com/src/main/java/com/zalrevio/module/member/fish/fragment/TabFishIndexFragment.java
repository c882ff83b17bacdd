/*
 * Shows the fish index for one area as a row of date tabs over a pager that holds one daily
 * fragment per date. prepareData fills in a default date and area, and onInitializeView wires the
 * title, tabs, pager and listeners, observes FishingIndexViewModel and calls loadData. The result
 * arrives through the observed live data in bindDailyDetail. It rebuilds the fragment list, the
 * date-to-position map and the tabs, then jumps to the selected date. A city change resets the
 * view model and loads again.
 */
package com.zalrevio.module.member.fish.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityFishingIndexBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.fish.FishIndexDailyFragment;
import com.zalrevio.module.member.fish.helper.DateTabConverter;
import com.zalrevio.module.member.fish.helper.PageStatusHelper;
import com.zalrevio.module.member.fish.adapter.FishIndexDailyAdapter;
import com.zalrevio.module.member.fish.adapter.FishIndexDailyTabAdapter;
import com.zalrevio.module.member.fish.bean.DTODateSelect;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.fish.bean.DTOFishDailyResultLiveData;
import com.zalrevio.module.member.fish.bean.DTOFishDailyTargetItemLiveData;
import com.zalrevio.module.member.fish.viewmodel.FishingIndexViewModel;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;
import com.zalrevio.module.weather.fifteendays.utils.TabKeyResolver;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenTabIndicatorNavigator;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.talrelin.locate.inputhint.PoiCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 钓鱼指数首页
 */
public class TabFishIndexFragment extends BaseTabNavigationFragment<ActivityFishingIndexBinding> {

    public static final String TAG = TabFishIndexFragment.class.getSimpleName();

    /**
     * -1 means no target. newInstance always stores the key, so Bundle.getInt returns the value
     * that was passed; 3 turns on showFullDay.
     */
    public int targetItem = -1;
    private DBMenuArea area;
    /**
     * The date of the page to show. prepareData defaults it to today, and onPageSelected replaces
     * it, so a rebuild after a retry or a city change returns to the last viewed date if that date
     * is still in the list.
     */
    private String selectedDate;
    /**
     * Maps a date string to its page position in the pager. scrollToSelectedDate and
     * onPageSelected use it.
     */
    private Map<String, Integer> dateIndexMap = new ConcurrentHashMap<>();
    private View errorView;
    private ChangeCityActivity.ChangeCityHelper cityHelper;
    private int selectedIndex;
    private FishingIndexViewModel viewModel;
    private MemberFuncInterceptor memberInterceptor;
    /**
     * Passed to every daily fragment created. It is set only when targetItem is 3 and is never
     * cleared.
     */
    private boolean showFullDay;

    private FishIndexDailyTabAdapter tabAdapter;

    private FishIndexDailyAdapter dailyAdapter;
    /**
     * The list handed to the pager adapter. bindDailyDetail refills it in place; onDestroyView
     * replaces it and nulls the adapter, so setupPager builds a new adapter over the new list if
     * the view is created again.
     */
    private List<BaseTabNavigationFragment> dayFragments = new ArrayList<>();

    public static TabFishIndexFragment newInstance(DBMenuArea area, String selectDate, int targetSlot) {
        TabFishIndexFragment pageFragment = new TabFishIndexFragment();
        pageFragment.setArguments(BundleBuilder.create()
                .putSerializable("area", area)
                .putString("date", selectDate)
                .putInt("targetItem", targetSlot)
                .build());
        return pageFragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        Object areaExtra = bundle.getSerializable("area");
        // The area is kept only when the serialized value is a DBMenuArea; otherwise it stays null
        // and prepareData resolves one.
        if (areaExtra instanceof DBMenuArea) {
            area = (DBMenuArea) bundle.get("area");
        }
        selectedDate = bundle.getString("date");
        targetItem = bundle.getInt("targetItem");

    }

    @Override
    protected void prepareData() {
        super.prepareData();

        selectedDate = StringUtils.getOrDefault(selectedDate, DateUtil.getDateString(System.currentTimeMillis()));
        if(targetItem == 3){
            showFullDay = true;
        }

        // With no area passed, AreaModel resolves one from an empty builder. If that is null too,
        // the page is finished.
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder());
        }

        if(area == null){
            finishPage();
        }
    }


    @Override
    protected ActivityFishingIndexBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return ActivityFishingIndexBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        viewModel = FishingIndexViewModel.getInstance(getActivity());
        statusBarHelper.statusBarView(binding.statusBarView)
                .statusBarDarkFont(false)
                .init();

        binding.titleBar.setVisibility(View.VISIBLE);

        // setupTabIndicator and setupPager must run before the observer is registered, because
        // bindDailyDetail calls dailyAdapter and tabAdapter without null checks.
        initCityHelper();
        updateAreaTitle();
        setupTabIndicator();
        setupPager();
        bindClickListeners();
        addPageListener();

        if (viewModel != null && viewModel.getResultLiveData() != null) {
            viewModel.getResultLiveData().observe(this, this::onResultChanged);
        }

        // A passed target item is posted to the view model together with the selected date; this
        // fragment does not observe it.
        if (targetItem != -1) {
            DTOFishDailyTargetItemLiveData tipModule = new DTOFishDailyTargetItemLiveData(selectedDate,targetItem);
            if(viewModel!= null && viewModel.getTargetItemLiveData() != null){
                viewModel.getTargetItemLiveData().setValue(tipModule);
            }
        }

        loadData();

        initMemberInterceptor();
    }

    @Override
    protected void onTabHiddenChanged(boolean hidden) {
        super.onTabHiddenChanged(hidden);
        // Each time the tab is shown again, membership is rechecked and the PageStatusHelper
        // current page is cleared. bindDailyDetail sets it again when data arrives.
        if (!hidden) {
            if (memberInterceptor != null) {
                memberInterceptor.checkMember();
            }
        }

        if (!hidden) {
            PageStatusHelper.setCurrentPage(null);
        }
    }

    @Override
    public void onTabDurationReport(long duration) {
        super.onTabDurationReport(duration);
        Analytics.report(new AnalyticsEvent()
                .setAction("browser")
                .setCategory("page")
                .setPageName("fishPage")
                .setDuration(String.valueOf(duration)));
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached from the pager before it is released.
        if (binding.viewPager != null) {
            binding.viewPager.setAdapter(null);
        }
        if (dailyAdapter != null) {
            dailyAdapter.release();
            dailyAdapter = null;
        }
        dayFragments.clear();
        dayFragments = new ArrayList<>();
        super.onDestroyView();
    }


    /**
     * Finds the position of selectedDate in dateIndexMap, falling back to 1 when the date is empty
     * or absent. The pager jumps without animation only if it is not already there and the adapter
     * has that many pages. Example: with map {A:0, B:1, C:2} and an unknown date the index is 1;
     * with a single page the check 1 > 1 fails and nothing moves.
     */
    public void scrollToSelectedDate() {
        if(binding.viewPager == null){
            return;
        }
        if (StringUtils.isNotEmpty(selectedDate) && dateIndexMap != null && dateIndexMap.containsKey(selectedDate)) {
            selectedIndex = dateIndexMap.get(selectedDate);
        } else {
            selectedIndex = 1;
        }
        if (binding.viewPager.getCurrentItem() == selectedIndex) {
            return;
        }
        if (dailyAdapter != null && dailyAdapter.getCount() > selectedIndex) {
            binding.viewPager.setCurrentItem(selectedIndex, false);
        }
    }

    private void refreshModel() {
        if (viewModel != null) {
            viewModel.resetData();
        }
    }

    /**
     * Each daily page gets the current area and the showFullDay flag along with its own date.
     */
    private BaseTabNavigationFragment createDailyFragment(String date) {
        return FishIndexDailyFragment.newInstance(area, date, showFullDay);
    }

    private boolean isAreaChanged(DBMenuArea source, DBMenuArea target) {
        if (source == null || target == null) {
            return true;
        }
        return !target.isEqualsArea(source);
    }

    private void initCityHelper() {
        if (getActivity() == null) {
            return;
        }
        // The helper's area callback drives onAreaChanged. Without an activity no helper is made,
        // and clicking the area title does nothing.
        cityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        cityHelper.setOnAreaChangedListener(TabFishIndexFragment.this::onAreaChanged);
    }

    private void initMemberInterceptor() {
        memberInterceptor = new MemberFuncInterceptor(getActivity());
        memberInterceptor.setFuncKey("weatherFish");
        if (binding.memberTipView != null) {
            binding.memberTipView.setVisibility(View.GONE);
        }
        memberInterceptor.checkMember();
    }

    private void setupPager() {
        if (dailyAdapter == null) {
            dailyAdapter = new FishIndexDailyAdapter(getChildFragmentManager(), dayFragments);
            binding.viewPager.setAdapter(dailyAdapter);
        }
    }

    private void setupTabIndicator() {
        FifteenTabIndicatorNavigator tabNavigator = new FifteenTabIndicatorNavigator(getContext());
        tabNavigator.setTabWidth(DensityUtil.dp2px(65.0F));
        tabNavigator.setSmoothScroll(true);

        this.tabAdapter = new FishIndexDailyTabAdapter(null);
        // A tab click marks the tab on the navigator and moves the pager there without animation;
        // ViewPagerHelper.bind keeps the indicator in step with swipes.
        this.tabAdapter.setOnTabClickListener((view, integer) -> onTabClicked(tabNavigator, view, integer));
        tabNavigator.setAdapter(this.tabAdapter);

        binding.magicIndicator.setNavigator(tabNavigator);
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void onAreaChanged(DBMenuArea target) {
        // Choosing the current area again does nothing. Otherwise the title updates, the view
        // model's data is reset and a new request starts, followed by a toast.
        if (area.isEqualsArea(target)) {
            return;
        }
        area = target;
        updateAreaTitle();
        refreshModel();
        loadData();
        ToastUtil.show("切换成功");
    }

    private void onTabClicked(FifteenTabIndicatorNavigator hourTabNavigator, View view, int position) {
        if (hourTabNavigator != null) {
            hourTabNavigator.setClickSelectedIndex(position);
        }
        if (binding.viewPager != null) {
            binding.viewPager.setCurrentItem(position, false);
        }
    }

    private void onResultChanged(DTOFishDailyResultLiveData dtoFishDailyResultLiveData) {
        // Only results flagged as needing the date select list rebuild the pages; other results
        // are ignored here.
        if (DTOBaseModel.isValidate(dtoFishDailyResultLiveData) && dtoFishDailyResultLiveData.isNeedDateSelectList()) {
            bindDailyDetail(dtoFishDailyResultLiveData.getDailyDetail());
        }
    }

    private void onAreaClicked(View view) {
        if (cityHelper != null && area != null && area.isValiate()) {
            cityHelper.showChangeCity(PoiCategory.Compose.FISHING_POND_RIVER_LAKE);
        }
    }

    private void onReloadClick(View view) {
        // Bound to the back icon, and it finishes the page.
        finishPage();
    }

    private void bindDailyDetail(DTOFishDailyDetail dtoFishDailyDetail) {
        // Set before the data is checked, so it holds even when the error state follows.
        PageStatusHelper.setCurrentPage(this.toString());
        if (DTOBaseModel.isValidate(dtoFishDailyDetail) && CollectionUtil.isNotEmpty(dtoFishDailyDetail.getDateSelectList())) {
            showContentState();
            // The fragments and the map are rebuilt from scratch. Invalid entries are skipped, and
            // positions come from dayFragments.size() - 1, so they count only kept entries.
            // Example: dates [A, invalid, C] give fragments [A, C] and map {A:0, C:1}.
            dayFragments.clear();
            dateIndexMap.clear();
            List<DTODateSelect> dateList = dtoFishDailyDetail.getDateSelectList();
            for(int i = 0; i < dateList.size(); i++){
                DTODateSelect item = dateList.get(i);
                if (DTOBaseModel.isValidate(item)) {
                    BaseTabNavigationFragment fragment = createDailyFragment(item.getDate());
                    dayFragments.add(fragment);
                    dateIndexMap.put(item.getDate(), dayFragments.size() - 1);
                }
            }
            dailyAdapter.setFragments(dayFragments);
            // If the tab conversion returns nothing, the previous tabs stay in place.
            List<CustomTabEntity> tabEntityList = DateTabConverter.convertToTabs(dateList);
            if (CollectionUtil.isNotEmpty(tabEntityList)) {
                tabAdapter.setTabList(tabEntityList);
            }
            // Runs after setFragments, so the target position already exists in the adapter.
            scrollToSelectedDate();
        } else {
            showErrorState();
        }
    }

    private void updateAreaTitle() {
        if (area == null) {
            return;
        }
        binding.tvArea.setText(area.getDisplayedFullAreaName());
        Drawable areaDrawable = ResourceHelper.getDrawable(R.drawable.ic_change_area);
        if (areaDrawable != null) {
            areaDrawable.setTint(Color.WHITE);
        }
        Drawable locationDrawable = null;
        // A location icon is added on the right only for a location area. Which drawable it uses
        // depends on PermissionManager.checkCalendarPermission().
        if (area.isLocation()) {
            locationDrawable = ResourceHelper.getDrawable(PermissionManager.checkCalendarPermission() ?
                    R.drawable.icon_location_black :
                    R.drawable.icon_location_menu_error);
        }

        if (locationDrawable != null) {
            locationDrawable.setTint(Color.WHITE);
        }
        binding.tvArea.setCompoundDrawablesWithIntrinsicBounds(areaDrawable, null, locationDrawable, null);
    }

    private void bindClickListeners() {
        binding.tvArea.setOnClickListener(this::onAreaClicked);
        binding.ivBack.setOnClickListener(this::onReloadClick);
    }

    private void addPageListener() {
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                PageStatusHelper.onPageChanged();
                // Finds the date of the new page by reverse lookup in dateIndexMap, so the next
                // rebuild scrolls back to it.
                selectedDate = TabKeyResolver.getKeyByIndex(dateIndexMap, position);
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showErrorState() {
        // Listeners and colours are set up only on the first show. A click on the container or on
        // the retry text both reload.
        if (errorView == null) {
            errorView = binding.errorLayout.errorContainer;
            errorView.setOnClickListener(this::onErrorViewClick);

            binding.errorLayout.tvErrorTip.setTextColor(Color.WHITE);

            TextView buttonText = binding.errorLayout.tvRetry;
            buttonText.setTextColor(Color.WHITE);
            buttonText.setBackgroundResource(R.drawable.retry_btn_bg_white);
            buttonText.setOnClickListener(this::onRetryButtonClick);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }

        binding.magicIndicator.setVisibility(View.GONE);
        binding.viewPager.setVisibility(View.GONE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    private void showContentState() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.magicIndicator.setVisibility(View.VISIBLE);
        binding.viewPager.setVisibility(View.VISIBLE);
    }

    private void onErrorViewClick(View view) {
        loadData();
    }

    private void onRetryButtonClick(View view) {
        loadData();
    }

    private void loadData() {

        // Without an area, only the error state is shown and nothing is requested.
        if (area == null) {
            showErrorState();
            return;
        }

        // With no view model, the screen stays in whatever state it was in and nothing is
        // requested.
        if (viewModel != null) {
            showLoadingState();
            viewModel.setAreaId(area.getRealNetAreaId());

            // Requests always start from today, whatever selectedDate is; selectedDate only
            // decides which page is shown afterwards.
            String startDate = DateUtil.getDateString(System.currentTimeMillis());
            boolean isShowLoadingView = true;
            viewModel.requestFishDaily(area, startDate, isShowLoadingView);
        }

    }

    /**
     * Loading, content and error are mutually exclusive: each of the three methods shows its own
     * views and hides the others.
     */
    private void showLoadingState() {
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        binding.magicIndicator.setVisibility(View.GONE);
        binding.viewPager.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

}
