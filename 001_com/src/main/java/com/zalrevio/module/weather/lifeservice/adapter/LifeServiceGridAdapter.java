package com.zalrevio.module.weather.lifeservice.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the services grid: each service's icon over its name; a tap hands the service on.
 */
public class LifeServiceGridAdapter extends RecyclerView.Adapter<LifeServiceGridAdapter.GridHolder> {

    /**
     * Receives the item of the tapped cell.
     */
    public interface OnItemClickListener {
        void onItemClick(DTOLifeService.DTOHeaderTabItem item);
    }

    /**
     * The grid keeps its own list, so later changes to the caller's list do not reach it, and a
     * null list gives an empty grid.
     */
    private final List<DTOLifeService.DTOHeaderTabItem> items = new ArrayList<>();
    /**
     * May be null, in which case taps are ignored.
     */
    private final OnItemClickListener listener;

    public LifeServiceGridAdapter(List<DTOLifeService.DTOHeaderTabItem> items, OnItemClickListener listener) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.listener = listener;
    }

    @NonNull
    @Override
    public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(8f);
        cell.setPadding(0, padding, 0, padding);
        // MATCH_PARENT width makes the cell span the width the layout manager gives it, and
        // WRAP_CONTENT height fits the icon and the name.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        int size = DensityUtil.dp2px(36f);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        name.setTextColor(0xFF222222);
        // A single line stops long names from wrapping, so every cell keeps the same height.
        name.setSingleLine();
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = DensityUtil.dp2px(4f);
        cell.addView(name, nameParams);
        return new GridHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull GridHolder holder, int position) {
        DTOLifeService.DTOHeaderTabItem item = items.get(position);
        holder.name.setText(StringUtils.nullToEmpty(item.getName()));
        // An empty icon URL sets the default drawable directly instead of loading.
        if (StringUtils.isNotEmpty(item.getIcon())) {
            ImageService.loadUrlPlaceholder(holder.icon, item.getIcon(), R.drawable.home_life_default);
        } else {
            holder.icon.setImageResource(R.drawable.home_life_default);
        }
        // The listener is reset on every bind, so a recycled cell reports the item it shows now.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the icon and name views built in onCreateViewHolder, so binding needs no view lookups.
     */
    static class GridHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GridHolder(@NonNull LinearLayout itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
