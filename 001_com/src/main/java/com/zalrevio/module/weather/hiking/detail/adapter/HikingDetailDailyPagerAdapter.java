/*
 * Shows one page per day of hiking suitability data. setData builds every page view up front and
 * keeps them, and instantiateItem and destroyItem only attach and detach those same views. One
 * index, activePosition, marks the active page. Each map call (pause, clear, snapshot) and each
 * setPageActive switch goes through that index after a range check. setData resets the index to
 * -1, so no page is active until setActivePage or selectPage is called with a new position. The
 * class also exposes the views to AutoHeightPager through getView.
 */
package com.zalrevio.module.weather.hiking.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.map.BaseHikingDetailMapView;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailDailyPageView;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.view.autoheightvp.AutoHeightPager;

import java.util.ArrayList;
import java.util.List;

public class HikingDetailDailyPagerAdapter extends PagerAdapter implements AutoHeightPager {
    private static final String LOG_TAG = "HikingAlongMap";

    private final List<HikingDetailDailyPageView> pageViews = new ArrayList<>();
    /**
     * A value of -1 means no page is active. An index outside the list is also possible, so every
     * reader checks the range before using it.
     */
    private int activePosition = -1;

    /**
     * The range check covers -1 and any index stored by setActivePage that is beyond the list, as
     * well as a list that has shrunk.
     */
    private void deactivateCurrentPage() {
        if (activePosition >= 0 && activePosition < pageViews.size()) {
            pageViews.get(activePosition).setPageActive(false);
        }
    }

    public void setData(
            Context context,
            String jumpFrom,
            List<DTOHikingSuitability> list,
            String scenicId,
            String scenicName,
            DTOHikingScenicInfo scenicInfo,
            long serverTimeMillis,
            HikingDetailViewModel viewModel,
            NestedScrollView mapScroller) {
        // A null list or null spot list is logged as -1, so it is not confused with an empty one.
        Trace.d(LOG_TAG, "pager.setData listSize=" + (list != null ? list.size() : -1)
            + " scenicInfoNull=" + (scenicInfo == null)
            + " spotCount=" + (scenicInfo != null && scenicInfo.getSpotList() != null ? scenicInfo.getSpotList().size() : -1));
        // This must run before the clear, because afterwards the old active view can no longer be
        // found and would stay marked active.
        deactivateCurrentPage();
        pageViews.clear();
        activePosition = -1;
        // With no context or an empty list the adapter ends with zero pages, but it still notifies
        // so the pager drops the old views.
        if (context == null || !CollectionUtil.isNotEmpty(list)) {
            notifyDataSetChanged();
            return;
        }
        // An invalid item still gets a page view, only without data, so page index i always
        // matches list index i.
        for (DTOHikingSuitability item : list) {
            HikingDetailDailyPageView pageView = new HikingDetailDailyPageView(context);
            pageView.setMapScroller(mapScroller);
            if (DTOBaseModel.isValidate(item)) {
                pageView.setData(jumpFrom, scenicId, scenicName, scenicInfo, item, serverTimeMillis, viewModel);
            } else {
                Trace.d(LOG_TAG, "pager.setData skip invalid suitability item");
            }
            pageViews.add(pageView);
        }
        notifyDataSetChanged();
    }

    public void selectPage(int position) {
        setActivePage(position);
    }

    /**
     * Calls pauseMap on every page view, active or not.
     */
    public void refreshAllPages() {
        for (HikingDetailDailyPageView pageView : pageViews) {
            pageView.pauseMap();
        }
    }

    public void startActivePage() {
        if (activePosition >= 0 && activePosition < pageViews.size()) {
            pageViews.get(activePosition).resumeMap();
        }
    }

    /**
     * The callback is handed to the active page view. With no active page in range, it gets null
     * right away instead.
     */
    public void captureActiveMapSnapshot(BaseHikingDetailMapView.MapSnapshotCallback callback) {
        if (activePosition >= 0 && activePosition < pageViews.size()) {
            HikingDetailDailyPageView pageView = pageViews.get(activePosition);
            pageView.setMapSnapshotCallback(callback);
            return;
        }
        if (callback != null) {
            callback.onSnapshot(null);
        }
    }

    public void pauseActivePage() {
        if (activePosition >= 0 && activePosition < pageViews.size()) {
            pageViews.get(activePosition).pauseMap();
        }
    }

    /**
     * Calls clearMap on the active page only. resumeMap is reached through startActivePage.
     */
    public void resumeActivePage() {
        if (activePosition >= 0 && activePosition < pageViews.size()) {
            pageViews.get(activePosition).clearMap();
        }
    }

    public void setActivePage(int position) {
        Trace.d(LOG_TAG, "pager.setActivePage " + activePosition + " -> " + position
            + " pageCount=" + pageViews.size());
        // Right after setData the index is -1, so setActivePage(0) is not skipped here.
        if (position == activePosition) {
            Trace.d(LOG_TAG, "pager.setActivePage SKIP: same position");
            return;
        }
        deactivateCurrentPage();
        // The index is stored even when out of range. For example, with 3 pages, setActivePage(5)
        // stores 5, and the map calls then do nothing until a valid position is set.
        activePosition = position;
        if (position >= 0 && position < pageViews.size()) {
            pageViews.get(position).setPageActive(true);
        } else {
            Trace.d(LOG_TAG, "pager.setActivePage ABORT: position out of range");
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in pageViews, so instantiateItem can add it again later.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // After setData the list holds new views, so views from earlier data return POSITION_NONE
        // and the pager destroys them.
        int index = pageViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public View getView(int position) {
        // Returns null for a position outside the list.
        if (position >= 0 && position < pageViews.size()) {
            return pageViews.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The views are built in advance. A View can have only one parent, and addView throws if
        // the view is still attached elsewhere, so it is detached first.
        HikingDetailDailyPageView view = pageViews.get(position);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
