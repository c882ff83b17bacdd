package com.zalrevio.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: one {@link OneDayWeatherFrag} per added city in a pager that follows
 * {@link AreaModel} (order and selected city), under a title bar with the city name and the entry
 * to city management. The pages tell it how far they scrolled (title background), which title
 * colour their background wants, and pull-down moves.
 */
public class MainFrag extends Fragment {

    private static final int TITLE_HEIGHT_DP = 48;

    private final AreaModel areaModel = AreaModel.getInstance();
    /**
     * The flags of the areas the pager shows, in page order.
     */
    private final List<String> pageFlags = new ArrayList<>();

    private ViewPager pager;
    private PagesAdapter pagesAdapter;
    private LinearLayout titleBar;
    private TextView titleText;
    private TextView cityButton;
    private int titleBarHeight;
    private boolean widgetsReady;
    /**
     * Owner of the voice-request subscription, which lives from onCreate to onDestroy.
     */
    private final Object voiceRequests = new Object();
    private boolean voicePending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed before the view is made: the intent that opens the main screen may ask for the
        // broadcast while the pages are still to come.
        EventBus.getInstance().subscribe(voiceRequests, EventHub.VoicePlayEvent.class, event -> playVoice());
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(voiceRequests);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleBarHeight = ScreenUtil.getStatusBarHeight(inflater.getContext()) + DensityUtil.dp2px(TITLE_HEIGHT_DP);
        titleBar = new LinearLayout(inflater.getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(DensityUtil.dp2px(16), ScreenUtil.getStatusBarHeight(inflater.getContext()),
                DensityUtil.dp2px(16), 0);
        titleText = new TextView(inflater.getContext());
        titleText.setTextSize(18);
        titleText.setTextColor(Color.WHITE);
        titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cityButton = new TextView(inflater.getContext());
        cityButton.setText("城市");
        cityButton.setTextSize(15);
        cityButton.setTextColor(Color.WHITE);
        cityButton.setOnClickListener(v -> openCityManagement());
        titleBar.addView(cityButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight));

        pagesAdapter = new PagesAdapter(getChildFragmentManager());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        reloadPages();
        pager.setAdapter(pagesAdapter);
        pager.setCurrentItem(areaModel.getPosition(), false);
        updateTitle();

        EventBus.getInstance().subscribe(this, EventHub.CityChangedEvent.class, event -> reloadPages());
        EventBus.getInstance().subscribe(this, EventHub.CitySelectedEvent.class, event -> reloadPages());
        EventBus.getInstance().subscribe(this, EventHub.FetchWeatherEvent.class, this::onWeatherFetched);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // City management or the city search may have changed the cities meanwhile.
        reloadPages();
        // The pages are made when the pager is laid out; the page on screen then fetches its
        // weather if it has none.
        pager.post(this::checkCurrentPageData);
    }

    private void checkCurrentPageData() {
        OneDayWeatherFrag page = getCurrentPage();
        if (page != null) {
            page.onPageCheckData();
            if (voicePending) {
                voicePending = false;
                page.onPageSelected();
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Makes the pages follow the added cities and shows the selected one.
     */
    private void reloadPages() {
        if (pager == null) {
            return;
        }
        List<String> flags = new ArrayList<>();
        List<DBMenuArea> areas = areaModel.getAreas();
        if (areas != null) {
            for (DBMenuArea area : areas) {
                flags.add(area.getAreaFlag());
            }
        }
        if (!flags.equals(pageFlags)) {
            pageFlags.clear();
            pageFlags.addAll(flags);
            pagesAdapter.notifyDataSetChanged();
        }
        int position = areaModel.getPosition();
        if (position >= 0 && position < pageFlags.size() && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        }
        updateTitle();
    }

    /**
     * A city's weather came in: its page takes the background stored with that weather.
     */
    private void onWeatherFetched(EventHub.FetchWeatherEvent event) {
        if (event.weatherInfo == null || event.area == null) {
            return;
        }
        for (Fragment made : pagesAdapter.made) {
            if (made instanceof OneDayWeatherFrag) {
                DBMenuArea area = ((OneDayWeatherFrag) made).getArea();
                if (area != null && TextUtils.equals(area.getAreaFlag(), event.area.getAreaFlag())) {
                    ((OneDayWeatherFrag) made).setHomeBg(null);
                }
            }
        }
    }

    private void onPageChanged(int position) {
        if (position < 0 || position >= pageFlags.size()) {
            return;
        }
        areaModel.setPosition(position);
        updateTitle();
        EventBus.getInstance().post(new EventHub.SwitchEvent());
        OneDayWeatherFrag page = getCurrentPage();
        if (page != null) {
            page.onPageCheckData();
        }
    }

    /**
     * A voice-play link or the tab guide: the page on screen plays its city's broadcast.
     */
    private void playVoice() {
        OneDayWeatherFrag page = getCurrentPage();
        if (page != null) {
            page.onPageSelected();
        } else {
            // The pages are not made yet: the page on screen plays it once it is.
            voicePending = true;
        }
    }

    private void updateTitle() {
        if (titleText == null) {
            return;
        }
        DBMenuArea area = areaModel.getSelectedArea();
        titleText.setText(area == null ? "" : area.getAreaName());
    }

    private void openCityManagement() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), ChangeCityActivity.class));
        }
    }

    /**
     * The page on screen, once it is made.
     */
    @Nullable
    public OneDayWeatherFrag getCurrentPage() {
        if (pager == null) {
            return null;
        }
        Object page = pagesAdapter.instantiated(pager.getCurrentItem());
        return page instanceof OneDayWeatherFrag ? (OneDayWeatherFrag) page : null;
    }

    /**
     * The page list went back to its top: the title goes back to see-through.
     */
    public void onScrollToHome() {
        updateTitleBackground(0f, Color.TRANSPARENT);
    }

    /**
     * The page scrolled: the title bar takes the given colour, fully shown at ratio 1.
     */
    public void updateTitleBackground(float ratio, int color) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(ratio <= 0f ? Color.TRANSPARENT : color);
            int textColor = ratio >= 0.5f ? Color.BLACK : Color.WHITE;
            titleText.setTextColor(textColor);
            cityButton.setTextColor(textColor);
        }
    }

    /**
     * The background of the page of that area wants a dark (black) title; taken only from the
     * page on screen.
     */
    public void updateTitleColor(String areaFlag, boolean blackTitle) {
        DBMenuArea selected = areaModel.getSelectedArea();
        if (titleText == null || selected == null || !TextUtils.equals(selected.getAreaFlag(), areaFlag)) {
            return;
        }
        int color = blackTitle ? Color.BLACK : Color.WHITE;
        titleText.setTextColor(color);
        cityButton.setTextColor(color);
    }

    /**
     * Room the pages leave at their top for the title bar.
     */
    public int getContentTopMargin() {
        return titleBarHeight;
    }

    /**
     * A page has built its cards; the first time, the neighbouring pages are made too.
     */
    public void onWeatherWidgetsReady() {
        if (!widgetsReady && pager != null) {
            widgetsReady = true;
            pager.setOffscreenPageLimit(1);
        }
    }

    /**
     * The page is pulled down by height pixels: the title bar moves with it.
     */
    public void onPullDown(int height) {
        if (titleBar != null) {
            titleBar.setTranslationY(Math.max(0, height));
        }
    }

    /**
     * The pull-to-refresh finished: the title bar is back in place.
     */
    public void onRefreshUIReset() {
        onPullDown(0);
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> made = new ArrayList<>();

        PagesAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            OneDayWeatherFrag page = new OneDayWeatherFrag();
            page.setAreaIndex(position);
            page.setMainFrag(MainFrag.this);
            return page;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof OneDayWeatherFrag) {
                OneDayWeatherFrag page = (OneDayWeatherFrag) item;
                page.setMainFrag(MainFrag.this);
                while (made.size() <= position) {
                    made.add(null);
                }
                made.set(position, page);
            }
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (position < made.size()) {
                made.set(position, null);
            }
            super.destroyItem(container, position, object);
        }

        Object instantiated(int position) {
            return position >= 0 && position < made.size() ? made.get(position) : null;
        }

        @Override
        public int getCount() {
            return pageFlags.size();
        }

        /**
         * Pages are rebuilt when the cities change, since a page reads its city by index.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
