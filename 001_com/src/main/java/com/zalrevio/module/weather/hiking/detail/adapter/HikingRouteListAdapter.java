/*
 * Shows hiking routes as cards and highlights the card whose route id equals selectedRouteId.
 * updateRoutes compares the new list with the current one by route ids only. If the ids differ, it
 * rebinds everything and returns true. If only the selection changed, it rebinds just the cards
 * that were and are now selected. Each bind rebuilds the tag chips in code and wires the card
 * click to pass on the bound route object.
 */
package com.zalrevio.module.weather.hiking.detail.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;

import java.util.ArrayList;
import java.util.List;

public class HikingRouteListAdapter extends RecyclerView.Adapter<HikingRouteListAdapter.RouteViewHolder> {

    private final List<DTOHikingScenicRoute> routes = new ArrayList<>();
    private OnRouteClickListener routeClickListener;
    /**
     * Starts at 0. A null route is never highlighted, because onBindViewHolder handles it before
     * comparing ids.
     */
    private int selectedRouteId;

    /**
     * Holders are recycled, so the tag row is emptied and rebuilt on every bind. Each chip gets its
     * own copy of one background drawable. The row is hidden when it has no non-empty tag.
     */
    private void bindTags(LinearLayout tagsLl, List<String> tagList) {
        if (tagsLl == null) {
            return;
        }
        tagsLl.removeAllViews();
        if (!CollectionUtil.isNotEmpty(tagList)) {
            tagsLl.setVisibility(View.GONE);
            return;
        }
        boolean hasTag = false;
        // The sizes are converted from dp once per bind, not once per tag.
        int tagHeight = DensityUtil.dpToPx(25.0f);
        int paddingHorizontal = DensityUtil.dpToPx(12.0f);
        int tagTextColor = Color.parseColor("#555555");
        int marginStart = DensityUtil.dpToPx(5.0f);

        // This serves as a prototype. Each chip gets newDrawable().mutate(), so no drawable state
        // is shared between chips.
        GradientDrawable tagDrawable = new GradientDrawable();
        tagDrawable.setColor(Color.parseColor("#f1f4f9"));
        tagDrawable.setCornerRadius(DensityUtil.dpToPx(16.0f));
        for (String tag : tagList) {
            // Null or empty tags are skipped and take no slot, so they add no margin.
            if (!StringUtils.isNotEmpty(tag)) {
                continue;
            }
            TextView tagView = new TextView(tagsLl.getContext());
            tagView.setText(tag);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(tagTextColor);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            tagView.setBackground(tagDrawable.getConstantState().newDrawable().mutate());
            tagView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                tagHeight
            );
            // Only the second and later visible chips get a left margin. For tags ["A", "", "B"],
            // A gets none, the empty string is skipped, and B gets 5dp.
            if (hasTag) {
                layoutParams.leftMargin = marginStart;
            }
            tagsLl.addView(tagView, layoutParams);
            hasTag = true;
        }
        tagsLl.setVisibility(hasTag ? View.VISIBLE : View.GONE);
    }

    /**
     * Only route ids are compared, in order. A list with the same ids but changed names,
     * descriptions or tags counts as the same, so those cards are not rebound. A null list and an
     * empty list are treated alike, and a null entry counts as id 0.
     */
    private boolean isSameRoutes(List<DTOHikingScenicRoute> nextRoutes) {
        if (!CollectionUtil.isNotEmpty(nextRoutes)) {
            return routes.isEmpty();
        }
        if (nextRoutes.size() != routes.size()) {
            return false;
        }
        for (int i = 0; i < nextRoutes.size(); i++) {
            DTOHikingScenicRoute next = nextRoutes.get(i);
            DTOHikingScenicRoute old = routes.get(i);
            int nextId = next == null ? 0 : next.getRouteId();
            int oldId = old == null ? 0 : old.getRouteId();
            if (nextId != oldId) {
                return false;
            }
        }
        return true;
    }

    private void dispatchRouteClick(DTOHikingScenicRoute route, View v) {
        if (routeClickListener != null) {
            routeClickListener.onRouteClick(route);
        }
    }

    /**
     * Returns true only when the list was replaced and fully rebound. For example, with ids [3, 5,
     * 7] unchanged and the selection moving from 3 to 7, it calls notifyItemChanged(0) and
     * notifyItemChanged(2) and returns false. If neither the ids nor the selection changed, it
     * notifies nothing.
     */
    public boolean updateRoutes(List<DTOHikingScenicRoute> nextRoutes, int nextSelectedRouteId) {
        boolean routesChanged = !isSameRoutes(nextRoutes);
        int prevSelectedRouteId = selectedRouteId;
        if (routesChanged) {
            routes.clear();
            if (CollectionUtil.isNotEmpty(nextRoutes)) {
                routes.addAll(nextRoutes);
            }
        }
        // The field is set before any notify, so the cards rebound afterwards read the new
        // selection.
        selectedRouteId = nextSelectedRouteId;
        if (routesChanged) {
            notifyDataSetChanged();
            return true;
        }
        if (prevSelectedRouteId != selectedRouteId) {
            // Both ids are looked up in the current list. An id not present gives -1 and is
            // skipped.
            int prevIndex = indexOfRoute(prevSelectedRouteId);
            int nextIndex = indexOfRoute(selectedRouteId);
            if (prevIndex >= 0) {
                notifyItemChanged(prevIndex);
            }
            if (nextIndex >= 0) {
                notifyItemChanged(nextIndex);
            }
        }
        return false;
    }

    /**
     * Returns a new list, so changes to it do not reach the adapter's list.
     */
    public List<DTOHikingScenicRoute> getRoutes() {
        return new ArrayList<>(routes);
    }

    /**
     * Returns the first match and skips null entries. Returns -1 when no route has the id.
     */
    public int indexOfRoute(int routeId) {
        for (int i = 0; i < routes.size(); i++) {
            DTOHikingScenicRoute route = routes.get(i);
            if (route != null && route.getRouteId() == routeId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        // The spacer is shown only above the first card.
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        DTOHikingScenicRoute route = routes.get(position);
        // Holders are recycled, so a null route resets every field, the background and the click
        // listener.
        if (route == null) {
            holder.nameView.setText("");
            holder.descView.setText("");
            bindTags(holder.tagsContainer, null);
            holder.container.setBackgroundResource(R.drawable.bg_hiking_route_card_normal);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.nameView.setText(route.getName());
        holder.descView.setText(route.getDesc());
        bindTags(holder.tagsContainer, route.getTagList());
        // Matching is by id, so two routes with the same id would both be highlighted.
        int containerBgRes = route.getRouteId() == selectedRouteId
            ? R.drawable.bg_hiking_route_card_selected
            : R.drawable.bg_hiking_route_card_normal;
        holder.container.setBackgroundResource(containerBgRes);
        // The lambda captures the route of this bind, so the click reports that object and not a
        // position.
        holder.itemView.setOnClickListener(v -> dispatchRouteClick(route, v));
    }

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.view_hiking_route_list_item, parent, false);
        return new RouteViewHolder(itemView);
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        this.routeClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Looks up the card's child views once when the holder is created.
     */
    static class RouteViewHolder extends RecyclerView.ViewHolder {
        View spaceView;
        View container;
        TextView nameView;
        TextView descView;
        LinearLayout tagsContainer;

        RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.v_space);
            container = itemView.findViewById(R.id.ll_container);
            nameView = itemView.findViewById(R.id.tv_route_name);
            descView = itemView.findViewById(R.id.tv_route_desc);
            tagsContainer = itemView.findViewById(R.id.ll_route_tags);
        }
    }

    public interface OnRouteClickListener {
        void onRouteClick(DTOHikingScenicRoute route);
    }

}
