/*
 * Feeds a CommonNavigator tab bar with one HikingDetailTabView per DayHeader, copying its day
 * label, date label and level. Tab clicks are passed on with their index to a single listener.
 */
package com.zalrevio.module.weather.hiking.detail.adapter;

import android.content.Context;
import android.view.View;

import com.zalrevio.module.weather.hiking.detail.model.DayHeader;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailTabView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HikingDetailDailyTabAdapter extends CommonNavigatorAdapter {

    /**
     * Holds the adapter's own copy of the list, and setTabItems replaces its contents.
     */
    private final List<DayHeader> tabItems = new ArrayList<>();
    private OnTabClickListener listener;

    private void dispatchTabClick(int position, View view) {
        if (listener != null) {
            listener.onClick(view, position);
        }
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means the tab bar draws no indicator.
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final DayHeader data = tabItems.get(index);
        HikingDetailTabView tabView = new HikingDetailTabView(context);
        tabView.setDayLabel(data.getDayLabel());
        tabView.setDateLabel(data.getDateLabel());
        tabView.setLevel(data.getLevel());
        // The index is captured for each view. The listener is read at click time, so setting it
        // after the tabs are built still works.
        tabView.setOnClickListener(view -> dispatchTabClick(index, view));
        return tabView;
    }

    /**
     * Null or empty data clears all tabs. The adapter notifies in every case.
     */
    public void setTabItems(List<DayHeader> data) {
        tabItems.clear();
        if (data != null && !data.isEmpty()) {
            tabItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.listener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onClick(View view, int position);
    }

}
