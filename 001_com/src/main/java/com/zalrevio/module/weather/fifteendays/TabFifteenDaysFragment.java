/*
 * Shows a city's days as tabs above a pager, with one DailyWeatherFragment page per day. Arguments
 * give the wanted day and area, and the area is resolved once when the view is created. One
 * request through the shared DailyWeatherViewModel then brings the day list. The first valid
 * result fills the tabs, the pager, the date list and the shared DailyAnimationState.dateList, and
 * opens the wanted day. The tabs and pager are bound in both directions, and date follows the
 * selected page. A next-day event moves the pager on by one page.
 */
package com.zalrevio.module.weather.fifteendays;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBusHelper;
import com.melvinex.core.framework.EventDispatcher;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.databinding.FragmentTabFifteenDaysBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyResultLiveData;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;
import com.zalrevio.module.weather.fifteendays.model.DailyWeatherViewModel;
import com.zalrevio.module.weather.fifteendays.utils.DailyAnimationState;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenDailyTabAdapter;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenTabIndicatorNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The 15-day screen: the city's days as tabs over a pager with one DailyWeatherFragment per day.
 * It asks for the wanted day with the day list, builds the tabs and pages from that list and opens
 * the wanted day (today when none is given). "Next day" from a page's hour trend turns the page.
 */
public class TabFifteenDaysFragment extends BaseFragment<FragmentTabFifteenDaysBinding> {

    /**
     * The wanted day in yyyyMMdd form. After the pages are built, it tracks the selected page.
     */
    private String date;
    private String areaId;
    private String aoiId;
    private String aoiName;
    private int areaType;
    private boolean showDefaultCity;
    private int initScrollPosition;
    private String initDailyIndexType;

    private DBMenuArea area;
    private DailyWeatherViewModel viewModel;
    private FifteenTabIndicatorNavigator tabNavigator;
    private FifteenDailyTabAdapter tabAdapter;
    private DayPagerAdapter pagerAdapter;
    private final List<String> dates = new ArrayList<>();
    /**
     * Set by the first usable result and cleared with the view, so each new view builds its tabs
     * once.
     */
    private boolean pagesBuilt;

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        date = arguments.getString("date");
        if (StringUtils.isNotEmpty(date)) {
            // Strips dashes so that a yyyy-MM-dd argument matches the day strings in dates; for
            // example, 2020-01-02 becomes 20200102.
            date = date.replace("-", "");
        }
        areaId = arguments.getString("areaId");
        aoiId = arguments.getString("aoiId");
        aoiName = arguments.getString("aoiName");
        areaType = arguments.getInt("areaType", 0);
        showDefaultCity = arguments.getBoolean("base_area_default_city_key", false);
        initScrollPosition = arguments.getInt("init_scroll_position", 0);
        initDailyIndexType = arguments.getString("init_daily_index_type");
    }

    @Override
    protected FragmentTabFifteenDaysBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTabFifteenDaysBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        // With no day given, today is used, so the pager opens on today's tab.
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.formatDate(System.currentTimeMillis());
        }
        area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                .setDefaultAreaFirst(showDefaultCity)
                .setAreaId(areaId)
                .setAreaType(areaType)
                .setAoiId(aoiId)
                .setAoiName(aoiName));
        binding.ivBack.setOnClickListener(v -> finishPage());
        // Tapping the error text retries the same request.
        binding.tvError.setOnClickListener(v -> loadDays());
        binding.tvArea.setText(area == null ? "" : area.getDisplayedFullAreaName());
        setupTabs();
        pagerAdapter = new DayPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps date in step with the pager, for getSelectedDate and for reopening the
                // same day after a rebuild.
                if (position >= 0 && position < dates.size()) {
                    date = dates.get(position);
                }
            }
        });
        viewModel = DailyWeatherViewModel.get(getActivity());
        if (viewModel != null) {
            // Observes with the view's lifecycle, so results stop arriving once the view is
            // destroyed.
            viewModel.getDailyResultLiveData().observe(getViewLifecycleOwner(), this::onDailyResult);
        }
        // Pages post this event from their hour trend, and the pager then moves to the next day.
        EventBusHelper.getInstance().subscribe(this, EventHub.SwitchNextDayEvent.class, event -> showNextDay());
        loadDays();
    }

    private void setupTabs() {
        tabNavigator = new FifteenTabIndicatorNavigator(getContext());
        tabNavigator.setTabWidth(DensityUtil.dp2px(65.0F));
        tabNavigator.setSmoothScroll(true);
        tabAdapter = new FifteenDailyTabAdapter(new ArrayList<>());
        tabAdapter.setOnTabClickListener((v, position) -> {
            tabNavigator.setClickSelectedIndex(position);
            binding.viewPager.setCurrentItem(position, false);
        });
        tabNavigator.setAdapter(tabAdapter);
        binding.magicIndicator.setNavigator(tabNavigator);
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void loadDays() {
        // Without an area or a view model there is nothing to ask for, so the error state is shown
        // straight away.
        if (area == null || viewModel == null) {
            showError();
            return;
        }
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.tvError.setVisibility(View.GONE);
        viewModel.loadDailyDetail(area, date, true);
    }

    /**
     * Builds the tabs and pages from the first result that carries the day list; later results
     * are the pages' own.
     */
    private void onDailyResult(DTODailyResultLiveData result) {
        // After the pages are built, the same live data carries the pages' own day results, which
        // must not rebuild the tabs.
        if (pagesBuilt || binding == null) {
            return;
        }
        DTODailyDetail detail = result == null ? null : result.getDailyDetail();
        if (!DTOBaseModel.isValidate(detail) || !CollectionUtil.isNotEmpty(detail.getDateList())) {
            // A failed result shows the error only when it is for this screen's day. A result for
            // another day leaves the loading view as it is.
            if (result != null && TextUtils.equals(result.getDate(), date)) {
                showError();
            }
            return;
        }
        pagesBuilt = true;
        binding.loadingView.setVisibility(View.GONE);
        // A fresh list replaces the shared static one, so days from an earlier screen do not
        // linger.
        DailyAnimationState.dateList = new ArrayList<>();
        List<CustomTabEntity> tabs = new ArrayList<>();
        dates.clear();
        for (DTODailyDetailDate day : detail.getDateList()) {
            if (!DTOBaseModel.isValidate(day)) {
                continue;
            }
            DailyAnimationState.dateList.add(day);
            // getTime() is in seconds, so it is multiplied by 1000 to give the milliseconds that
            // DateUtil.formatDate takes.
            dates.add(DateUtil.formatDate(day.getTime() * 1000L));
            tabs.add(new DayTab(day.getWeek(), day.getDate()));
        }
        tabAdapter.setTabData(tabs);
        pagerAdapter.notifyDataSetChanged();
        // A day not in the list opens the first tab: indexOf gives -1, and the max turns that into
        // 0.
        int index = Math.max(dates.indexOf(date), 0);
        binding.viewPager.setCurrentItem(index, false);
        tabNavigator.setClickSelectedIndex(index);
    }

    private void showError() {
        binding.loadingView.setVisibility(View.GONE);
        binding.tvError.setVisibility(View.VISIBLE);
    }

    private void showNextDay() {
        if (binding == null) {
            return;
        }
        // On the last day the event does nothing.
        int next = binding.viewPager.getCurrentItem() + 1;
        if (next < dates.size()) {
            binding.viewPager.setCurrentItem(next, true);
        }
    }

    /**
     * The day (yyyyMMdd) of the page on show.
     */
    public String getSelectedDate() {
        return date;
    }

    @Override
    public void onDestroyView() {
        EventDispatcher.unregister(this);
        // Resets the flag so that a recreated view builds its pages from the next result.
        pagesBuilt = false;
        super.onDestroyView();
    }

    private class DayPagerAdapter extends FragmentStatePagerAdapter {

        DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Pages are built from dates by position, so dates must be filled before
            // notifyDataSetChanged.
            String day = dates.get(position);
            DailyWeatherFragment fragment = DailyWeatherFragment.newInstance(area, day);
            // Only the day opened on arrival scrolls to the asked index.
            if (TextUtils.equals(day, date) && initScrollPosition > 0) {
                fragment.setScrollType(initScrollPosition);
                fragment.setIndexType(initDailyIndexType);
                // Zeroing the value means that a page recreated later opens at its top instead of
                // scrolling again.
                initScrollPosition = 0;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 0 until the day list arrives, so the pager shows no pages while loading.
            return dates.size();
        }
    }

    private static class DayTab implements CustomTabEntity {
        private final String title;
        private final String subTitle;

        DayTab(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public String getTabSubTitle() {
            return subTitle;
        }
    }
}
