/*
 * Binds a list of time-range tabs for the weather map into RecyclerView items, each with a title
 * and an optional VIP badge. setTabs replaces the list and the listener and rebinds everything.
 * Tapping an item marks only that tab as selected, rebinds all items, then reports the tab to the
 * listener with isClick set to true. The tab list is shared between the adapter and its holders
 * and is changed in place on each click.
 */
package com.zalrevio.module.weather.map.view.timearea;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.util.MapModeIcons;

import java.util.List;

public class WeatherMapTimeAreaAdapter extends RecyclerView.Adapter<WeatherMapTimeAreaAdapter.TabViewHolder> {
    private List<WeatherMapTimeAreaTabBean> tabs;
    private OnTabSelectedListener tabSelectedListener;

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // Positions outside the list are ignored, so an item bound after the list shrinks keeps
        // its old contents.
        if (CollectionUtil.isNotEmpty(tabs) && position < tabs.size()) {
            holder.bind(tabs.get(position), position);
        }
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_weather_map_type_tab_item, parent, false);
        return new TabViewHolder(inflate);
    }

    public void setTabs(List<WeatherMapTimeAreaTabBean> tabs, OnTabSelectedListener listener) {
        this.tabs = tabs;
        this.tabSelectedListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.isNotEmpty(this.tabs) ? this.tabs.size() : 0;
    }

    /**
     * Inner (non-static) class so it can read the adapter's tabs and listener directly.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView tabText;
        private final ImageView vipIcon;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.tabText);
            vipIcon = itemView.findViewById(R.id.iv_tab_vip);

            // The tab background and text style for the A group are applied once, when the holder
            // is created, not on each bind.
            boolean aiTqyb = AbTestManager.isAnyAitqGroupA();
            tabText.setBackgroundResource(aiTqyb ? R.drawable.weather_map_type_tab_bg_aitqyb_aitq_a : R.drawable.weather_map_type_tab_bg);
            if (aiTqyb) {
                MapModeIcons.MapTextStyles.styleTagButton(tabText);
                MapModeIcons.MapTextStyles.setNegativeEndMargin(vipIcon);
            }
        }

        /**
         * Sets the title, selected state, VIP badge and click handler; a tab that fails
         * DTOBaseModel.isValidate keeps whatever the holder last showed.
         */
        public void bind(@NonNull WeatherMapTimeAreaTabBean tabInf, int position) {
            if (!DTOBaseModel.isValidate(tabInf)) {
                return;
            }

            if (!CollectionUtil.isNotEmpty(tabs) || position >= tabs.size()) {
                return;
            }

            tabText.setText(tabInf.getTitle());
            tabText.setSelected(tabInf.isSelected());

            // Starts from the account-wide VIP rule; the checks below can only turn the badge off,
            // never on.
            boolean showVip = UserManager.getInstance().needShowVipTag();

            // The 120-minute tab of the rain map never shows the VIP badge
            String layerCode = WeatherMapManager.getInstance().getSelectedMapType().getType();
            if (TextUtils.equals(layerCode, "mapRain")) {
                if (TextUtils.equals(tabInf.getCode(), "future120m")) {
                    showVip = false;
                }
            }

            // A config switch can hide the VIP badge on every tab, whatever the user rule says.
            if (showVip && AppConfigManager.getInstance().isVipTagDisabled()) {
                showVip = false;
            }

            vipIcon.setVisibility(showVip ? View.VISIBLE : View.GONE);

            // The listener captures the position at bind time; notifyDataSetChanged after a click
            // rebinds every item, so the captured positions stay current.
            itemView.setOnClickListener((view) -> {
                onTabClicked(position, tabInf, view);
            });
        }

        private void onTabClicked(int position, WeatherMapTimeAreaTabBean tab, View view) {
            for (int i = 0; i < tabs.size(); i++) {
                WeatherMapTimeAreaTabBean tab1 = tabs.get(i);
                // Exactly one tab ends up selected. For example, with three tabs and position 1
                // the flags become false, true, false.
                tab1.setSelected(i == position);
            }
            notifyDataSetChanged();
            if (tabSelectedListener != null) {
                // The listener is called after the rebind has been requested, with the same bean
                // that was marked selected.
                tabSelectedListener.onTabSelected(true, position, tab);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(boolean isClick, int position, WeatherMapTimeAreaTabBean tab);
    }
}
