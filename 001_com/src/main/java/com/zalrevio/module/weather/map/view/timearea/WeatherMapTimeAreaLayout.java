package com.zalrevio.module.weather.map.view.timearea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.module.weather.map.WeatherMapManager;

import java.util.List;

/**
 * The row of time-range tabs of the map (e.g. past 2 hours, next 2 hours, today). Giving it a
 * listener shows the tabs the manager built from the last map response and reports the selected
 * one at once (isManual false), so the page loads that range; a tap reports the tapped tab
 * (isManual true). Without a listener the tabs stay as they are but taps report nothing.
 */
public class WeatherMapTimeAreaLayout extends FrameLayout {

    public interface OnTimeAreaSelectListener {
        void onTimeAreaSelected(boolean isManual, int index, WeatherMapTimeAreaTabBean area);
    }

    private final RecyclerView recyclerView;
    private final WeatherMapTimeAreaAdapter adapter = new WeatherMapTimeAreaAdapter();
    private OnTimeAreaSelectListener listener;
    private List<WeatherMapTimeAreaTabBean> tabs;

    public WeatherMapTimeAreaLayout(Context context) {
        this(context, null);
    }

    public WeatherMapTimeAreaLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new WeatherMapTimeAreaDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTimeAreaSelectListener(@Nullable OnTimeAreaSelectListener listener) {
        this.listener = listener;
        if (listener == null) {
            adapter.setTabs(tabs, null);
            return;
        }
        tabs = WeatherMapManager.getInstance().getTimeAreaTabs();
        adapter.setTabs(tabs, this::onTabSelected);
        if (!CollectionUtil.isNotEmpty(tabs)) {
            return;
        }
        int selected = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isSelected()) {
                selected = i;
                break;
            }
        }
        listener.onTimeAreaSelected(false, selected, tabs.get(selected));
    }

    private void onTabSelected(boolean isClick, int position, WeatherMapTimeAreaTabBean tab) {
        if (listener != null) {
            listener.onTimeAreaSelected(isClick, position, tab);
        }
    }

    /**
     * Marks the tab at index as the only selected one and brings it into view.
     */
    public void setSelectedPosition(int index) {
        if (!CollectionUtil.isNotEmpty(tabs) || index < 0 || index >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(index);
    }
}
