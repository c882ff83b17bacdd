/*
 * Shows group names as a selectable tab strip in which the row at selectedPosition is drawn
 * darker, bold and larger, with its indicator visible. A tap only reports the position to the
 * listener and does not move the highlight. The highlight moves when the caller then calls
 * setSelectedPosition, which rebinds just the old and new rows.
 */
package com.zalrevio.module.settings.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;

import java.util.List;

/**
 * 通用小部件分组适配器
 */
public class UniversalWidgetGroupAdapter extends RecyclerView.Adapter<UniversalWidgetGroupAdapter.GroupViewHolder> {

    private final List<String> groups;
    private final OnGroupClickListener listener;
    /**
     * Starts at 0, so the first group is highlighted before setSelectedPosition is ever called.
     */
    private int selectedPosition = 0;

    public UniversalWidgetGroupAdapter(List<String> groups, OnGroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_universal_widget_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        TextView tvGroup = holder.itemView.findViewById(R.id.tv_group);
        View indicator = holder.itemView.findViewById(R.id.view_indicator);
        ImageView ivRecommend = holder.itemView.findViewById(R.id.iv_group_recommend);

        // Example: with selectedPosition 2, row 2 is drawn #222222, bold and 17dp, while rows 0
        // and 1 are drawn #34526C, normal and 15dp.
        boolean isSelected = position == selectedPosition;
        String groupName = groups.get(position);

        tvGroup.setText(groupName);
        tvGroup.setTextColor(Color.parseColor(isSelected ? "#222222" : "#34526C"));
        tvGroup.setAlpha(isSelected ? 1.0f : 1.0f);
        tvGroup.setTypeface(Typeface.DEFAULT, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        tvGroup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isSelected ? 17f : 15f);

        // 推荐标记，仅第一个分组选中时显示
        boolean showRecommend = position == 0 && isSelected;
        // With any group other than the first selected, row 0 hides the recommend icon as well.
        ivRecommend.setVisibility(showRecommend ? View.VISIBLE : View.GONE);

        indicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // The click listener is attached again on every bind because setSelectedPosition rebinds
        // rows through notifyItemChanged.
        holder.itemView.setOnClickListener(v -> handleItemClick(position, v));
    }

    /**
     * 处理分组点击事件
     */
    private void handleItemClick(int position, View view) {
        listener.onGroupClick(position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * 设置选中的分组位置
     */
    public void setSelectedPosition(int position) {
        // Out-of-range or already selected positions are ignored, so no row is rebound; for
        // example, 5 on a three-group list does nothing.
        if (position >= 0 && position < groups.size() && position != selectedPosition) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            // Only two rows are refreshed: the old one drops its highlight and the new one gains
            // it.
            notifyItemChanged(oldPosition);
            notifyItemChanged(position);
        }
    }

    public interface OnGroupClickListener {
        void onGroupClick(int position);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
