/*
 * Binds each map-type entry to a row with an icon and a name, highlighting the entry at
 * selectedPosition with its selected icon and text color. Entries flagged as jump types always use
 * the normal look. The selection is stored as an adapter position and read during each bind, so a
 * change shows only on rows bound afterwards.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.util.MapModeIcons;

/**
 * 地图类型选择项 Adapter：显示图标 + 名称，支持选中态切换。
 */
public class WeatherMapTypeListAdapter extends BaseQuickAdapter<WeatherMapTypeEnum, WeatherMapTypeListAdapter.ViewHolder> {

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
            // The label style is applied once when the holder is created, so recycled rows keep
            // it; only the A group gets it.
            if (AbTestManager.isAnyAitqGroupA()) {
                MapModeIcons.MapTextStyles.styleLabel13BoldTop2(view.findViewById(R.id.tv_name));
            }
        }
    }

    /**
     * Adapter position of the highlighted entry; starts at 0, the first row.
     */
    private int selectedPosition;

    public WeatherMapTypeListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull ViewHolder holder, WeatherMapTypeEnum item) {
        if (holder == null) {
            return;
        }
        // Jump-type entries never appear selected, even when they sit at selectedPosition.
        if (item.isJumpTypeEnum()) {
            holder.setImageResource(R.id.iv_icon, item.getNormalIcon());
            holder.setTextColor(R.id.tv_name, 0xFF353940);
        } else {
            // Selection is matched by adapter position, not by item identity.
            if (holder.getAdapterPosition() == selectedPosition) {
                holder.setImageResource(R.id.iv_icon, item.getSelectIcon());
                holder.setTextColor(R.id.tv_name, 0xFF2F95F9);
            } else {
                holder.setImageResource(R.id.iv_icon, item.getNormalIcon());
                holder.setTextColor(R.id.tv_name, 0xFF353940);
            }
        }

        if (holder.getView(R.id.tv_name) instanceof TextView) {
            // Names longer than two characters drop to 11dp: a three-character name gets 11dp, a
            // two-character one 12dp.
            if (item.getName().length() > 2) {
                ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            } else {
                ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
        holder.setText(R.id.tv_name, item.getName());
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Out-of-range values fall back to 0: with 5 items, 4 is kept but 7 or -1 become 0; with
        // no items every value becomes 0.
        if (selectedPosition < 0 || selectedPosition > this.getItemCount() - 1) {
            this.selectedPosition = 0;
        } else {
            this.selectedPosition = selectedPosition;
        }
    }
}
