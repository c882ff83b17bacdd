/*
 * Binds each constellation to a picker row with its icon, name and date range, and marks as
 * selected the rows whose code equals the code last given to setSelectedCode; with a null code no
 * row is marked, as every code is non-null.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;

/**
 * The signs of the constellation picker; the one with the selected code is marked.
 */
public class ConstellationDialogAdapter extends BaseQuickAdapter<ConstellationTypeEnum, BaseViewHolder> {

    private String selectedCode;

    public ConstellationDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously marked row is cleared in the same
     * pass that marks the new one.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConstellationTypeEnum item) {
        helper.setImageResource(R.id.iv_constellation_icon, item.getIcon());
        helper.setText(R.id.tv_constellation_name, item.getName());
        helper.setText(R.id.tv_constellation_time, item.getTime());
        helper.itemView.setSelected(TextUtils.equals(selectedCode, item.getCode()));
    }
}
