/*
 * Shows life-index categories as a horizontal tab strip above a swipeable pager of category pages,
 * with an ad container. setData is the entry point: it hides the view for an empty list, otherwise
 * stores the page context, loads the ad, copies the categories and then rebuilds the tab adapter
 * and the pager adapter. Both adapters read the shared categories list and selectedIndex. A tab
 * click sets the index and moves the pager, and a page change sets the index and repaints the
 * tabs. userSwiping tells a finger swipe from a change made in code, so each switch is reported
 * once.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.databinding.ViewNewLifeIndexBinding;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.config.AdConfig;
import com.zalrevio.midware.ad.express.config.AreaAdConfig;
import com.zalrevio.midware.ad.express.config.DailyExpressAdConfig;
import com.zalrevio.midware.ad.express.view.AdViewFactory;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexData;
import com.zalrevio.view.CenterLayoutManager;
import com.zalrevio.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新生活指数
 */
public class NewLifeIndexView extends LinearLayout {
    private RecyclerView tabRecycler;
    private WrapContentHeightViewPager contentPager;
    private BaseExpressAdContainerView adContainer;
    private BaseQuickAdapter<NewLifeIndexData, NewLifeIndexTabView.TabViewHolder> tabAdapter;
    private boolean isFromHome;
    private DBMenuArea menuArea;
    private String date;
    /**
     * Shared by both adapters; setData refills this same list rather than replacing it.
     */
    private final List<NewLifeIndexData> categories = new ArrayList<>();
    /**
     * setData does not reset this index, so a rebuilt pager reopens at the last chosen category.
     */
    private int selectedIndex = 0;
    /**
     * True only from a settle that follows a drag until the pager goes idle; tab clicks clear it.
     */
    private boolean userSwiping;
    /**
     * Created on the first loadAd and reused afterwards, so its config and area name come from the
     * first setData call.
     */
    private @Nullable ExpressAdController adManager;
    private @Nullable ViewPager.OnPageChangeListener pageChangeListener;

    public NewLifeIndexView(Context context) {
        super(context);
        initView();
    }

    public NewLifeIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        ViewNewLifeIndexBinding binding = ViewNewLifeIndexBinding.inflate(
                LayoutInflater.from(getContext()),
                this, true
        );
        tabRecycler = binding.tabRecyclerView;
        contentPager = binding.contentViewPager;
        adContainer = binding.adContainer;
    }

    /**
     * 切换按钮
     */
    private void setupTabs() {
        CenterLayoutManager layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);
        final BaseQuickAdapter<NewLifeIndexData, NewLifeIndexTabView.TabViewHolder> adapter = new BaseQuickAdapter<NewLifeIndexData, NewLifeIndexTabView.TabViewHolder>(categories) {
            @Override
            protected void convert(@NonNull final NewLifeIndexTabView.TabViewHolder helper, final NewLifeIndexData item) {
                // The position is read at bind time and captured by the click listener;
                // notifyDataSetChanged rebinds every tab, so the captured index stays current.
                final int index = helper.getAdapterPosition();
                // The style is read from config on every bind, so a config change shows up at the
                // next refresh.
                helper.tabView.setStyle(AppConfigManager.getInstance().getLifeIndexStyle(isFromHome));
                helper.tabView.setText(item.getName());
                helper.tabView.setTabSelected(index == selectedIndex);
                helper.tabView.setOnClickListener(v -> onTabClick(index, v));
            }

            @NonNull
            @Override
            public NewLifeIndexTabView.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NewLifeIndexTabView.TabViewHolder(new NewLifeIndexTabView(getContext()));
            }

            private void onTabClick(int index, View v) {
                // Clicking the tab that is already selected neither moves the pager nor reports a
                // switch.
                if (selectedIndex == index) {//如果当前已经是选中的就不处理
                    return;
                }
                // Cleared before setCurrentItem, because that call fires onPageSelected, and
                // without this a stale swipe flag could report the same switch twice; the click
                // reports it below instead.
                userSwiping = false;//点击切换
                selectedIndex = index;
                // Rebinds all tabs so both the old and the new tab repaint their selected state.
                tabAdapter.notifyDataSetChanged();
                tabRecycler.smoothScrollToPosition(index);
                contentPager.setCurrentItem(index, true);
                NewLifeIndexData item = tabAdapter.getItem(index);
                if (item != null) {
                    reportSwitch(item.getName());
                }
            }
        };
        // onTabClick and onPageSelected go through this field, so it must point at the adapter
        // that is currently attached.
        tabAdapter = adapter;
        tabRecycler.setAdapter(adapter);
    }

    /**
     * 多个类别
     */
    private void setupPager() {
        contentPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are removed from the pager when it discards them and rebuilt by
                // instantiateItem when needed again.
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                NewLifeIndexCategoryView categoryView = new NewLifeIndexCategoryView(getContext());
                categoryView.bindData(categories.get(position), isFromHome, menuArea, date);
                container.addView(categoryView, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                ));
                contentPager.setObjectForPosition(categoryView, position);
                return categoryView;
            }
        });
        // setupPager runs on each setData; without removing the old listener, every page change
        // would repaint and report once per earlier call.
        if (pageChangeListener != null) {
            contentPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            private int lastScrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // For example, a finger drag gives DRAGGING, and on release SETTLING follows,
                // which marks a user swipe; a smooth scroll started by a tab click goes to
                // SETTLING without DRAGGING, so the flag stays false.
                if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    userSwiping = true;//手势滑动
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    userSwiping = false;
                }
                lastScrollState = state;
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                // Setting the index first keeps it correct even before the tab adapter exists.
                if (tabAdapter == null) {
                    return;
                }
                tabAdapter.notifyDataSetChanged();
                tabRecycler.smoothScrollToPosition(position);
                // Only swipe-driven changes are reported here; click-driven changes are already
                // reported in onTabClick.
                if (userSwiping) {
                    NewLifeIndexData item = tabAdapter.getItem(position);
                    if (item != null) {
                        reportSwitch(item.getName());
                    }
                }
            }
        };
        contentPager.addOnPageChangeListener(pageChangeListener);
        // Moves without animation to the kept index, so after a refresh the pager shows the same
        // category position as before.
        contentPager.setCurrentItem(selectedIndex, false);
    }

    private void reportSwitch(String category) {
        Analytics.report(new AnalyticsEvent()
                .setEventType("switch")
                .setBlock("lifeIndexBlock")
                .setPage(isFromHome ? "homePage" : "dailyWeatherPage")
                .setModule("lifeIndex")
                .setCategory(category));
    }

    private void loadAd() {
        if (adContainer == null) {
            return;
        }
        if (adManager == null) {
            AdViewFactory factory = new AdViewFactory();
            AdConfig config = isFromHome ? new AreaAdConfig() : new DailyExpressAdConfig();
            // A null area passes a null area name to the controller.
            adManager = ExpressAdController.create(factory, config, menuArea == null ? null : menuArea.getAreaName());
        }
        // Runs on every setData call, reusing the same controller each time.
        adManager.loadAd(adContainer, adContainer.getContext());
    }

    public void setData(List<NewLifeIndexData> categories, boolean isFromHome, DBMenuArea menuArea, String date) {
        // A null or empty list only hides the view; the stored fields, categories and adapters
        // stay as they were.
        if (!CollectionUtil.isNotEmpty(categories)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.isFromHome = isFromHome;
        this.menuArea = menuArea;
        this.date = date;
        loadAd();
        // Copying into the view's own list keeps later changes to the caller's list out of both
        // adapters.
        this.categories.clear();
        this.categories.addAll(categories);
        // The tabs are built first so that tabAdapter exists before the pager listener added in
        // setupPager can fire.
        setupTabs();
        setupPager();
    }
}
