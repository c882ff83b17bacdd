/*
 * Shows a mixed list of nearby points of interest (red leaf, skiing, hiking, sakura, oilseed
 * flower) and map warnings as RecyclerView rows, optionally followed by one "more" row. setData
 * keeps only the supported item classes, copying them into both the displayed list and a backup
 * list that restoreItems copies back. getItemCount adds the extra slot, and getItemViewType and
 * onBindViewHolder both treat the position equal to items.size() as that "more" row. Each bind
 * method fills its holder and routes row clicks through a dispatch method to the matching
 * callback. A distance is shown only while WeatherMapManager reports a valid, located current
 * location.
 */
package com.zalrevio.module.weather.map.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.bean.DTOHikingArea;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.utils.WarningUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyPoisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list the adapter actually displays; getItems hands out this same instance, so changes
     * made through it change what is shown.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Backup of every item accepted by the last setData, in the same order, used by restoreItems
     * to refill items.
     */
    private final List<Object> allItems = new ArrayList<>();

    private final OnItemClickListener itemClickListener;
    private final OnMoreClickListener moreClickListener;

    /**
     * Either listener may be null; every dispatch method checks for null before calling, so a null
     * listener just makes those clicks do nothing.
     */
    public NearbyPoisAdapter(OnItemClickListener itemClickListener,
                             OnMoreClickListener moreClickListener) {
        this.itemClickListener = itemClickListener;
        this.moreClickListener = moreClickListener;
    }

    private void dispatchHikingClick(int position, DTOHikingArea info, View v) {
        if (itemClickListener != null) {
            itemClickListener.onHikingItemClick(position, info);
        }
    }

    /**
     * The Space is shown only at position 0, giving the first row a leading gap. Later rows hide
     * it, and recycled holders are reset because both branches set visibility. If info fails
     * validation nothing else is set, so the holder keeps the text, image and click listener from
     * its previous binding.
     */
    private void bindHikingArea(PoiViewHolder holder, DTOHikingArea info, int position) {
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (DTOBaseModel.isValidate(info)) {
            // Glide shows the hiking placeholder while the image loads and the same drawable if
            // loading fails.
            Glide.with(holder.poiIconView).load(info.getImage()).placeholder(
                    R.drawable.ic_hiking_near_poi_placeholder).error(
                    R.drawable.ic_hiking_near_poi_placeholder).into(holder.poiIconView);
            holder.poiNameView.setText(info.getName());
            // Distance text and the location icon are shown together or hidden together. They
            // appear only when a current location exists, passes validation and isLocate() is
            // true.
            if (DTOBaseModel.isValidate(
                    WeatherMapManager.getInstance().getCurrentLocation())
                    && WeatherMapManager.getInstance().getCurrentLocation().isLocate()) {
                holder.locationIconView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(info.getDistanceDesc());
            } else {
                holder.locationIconView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.GONE);
            }

            // The lambda captures the position at bind time, so the callback receives the position
            // the row had when it was last bound.
            holder.rootView.setOnClickListener(v -> dispatchHikingClick(position, info, v));
        }
    }

    /**
     * The "more" row carries no data; it only needs its click listener attached.
     */
    private void bindMoreButton(MoreViewHolder holder) {
        holder.rootView.setOnClickListener(this::dispatchMoreClick);
    }

    /**
     * Same pattern as bindHikingArea, but the image comes from getIcon() and the oilseed flower
     * placeholder is used.
     */
    private void bindOilseedFlower(PoiViewHolder holder,
                                   DTOOilseedFlowerNearbyPois.OilseedFlowerInfo info,
                                   int position) {
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (DTOBaseModel.isValidate(info)) {
            Glide.with(holder.poiIconView).load(info.getIcon()).placeholder(
                    R.drawable.ic_oilseed_flower_near_poi_placeholder).error(
                    R.drawable.ic_oilseed_flower_near_poi_placeholder).into(holder.poiIconView);
            holder.poiNameView.setText(info.getName());
            if (DTOBaseModel.isValidate(
                    WeatherMapManager.getInstance().getCurrentLocation())
                    && WeatherMapManager.getInstance().getCurrentLocation().isLocate()) {
                holder.locationIconView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(info.getDistanceDesc());
            } else {
                holder.locationIconView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(v -> dispatchOilseedFlowerClick(position, info, v));
        }
    }

    /**
     * Unlike the other POI kinds, the display data sits in a nested poi object, so both info and
     * info.getPoi() must pass validation. Icon, name and distance come from the nested poi, while
     * the click callback receives the outer NearbyPois.
     */
    private void bindRedLeaf(PoiViewHolder holder, DTORedLeafNearbyPois.NearbyPois info,
                             int position) {
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (DTOBaseModel.isValidate(info) && DTOBaseModel.isValidate(info.getPoi())) {
            Glide.with(holder.poiIconView).load(info.getPoi().getIcon()).placeholder(
                    R.drawable.ic_read_leaf_near_poi_placeholder).error(
                    R.drawable.ic_read_leaf_near_poi_placeholder).into(holder.poiIconView);
            holder.poiNameView.setText(info.getPoi().getName());
            if (DTOBaseModel.isValidate(
                    WeatherMapManager.getInstance().getCurrentLocation())
                    && WeatherMapManager.getInstance().getCurrentLocation().isLocate()) {
                holder.locationIconView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(info.getPoi().getDistanceDesc());
            } else {
                holder.locationIconView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(v -> dispatchRedLeafClick(position, info, v));
        }
    }

    /**
     * Same pattern as bindHikingArea, with the skiing placeholder and the image taken from
     * getImage().
     */
    private void bindSkiing(PoiViewHolder holder, DTOSkiingNearbyPois.SkiingInfo info,
                            int position) {
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (DTOBaseModel.isValidate(info)) {
            Glide.with(holder.poiIconView).load(info.getImage()).placeholder(
                    R.drawable.ic_skiing_near_poi_placeholder).error(
                    R.drawable.ic_skiing_near_poi_placeholder).into(holder.poiIconView);
            holder.poiNameView.setText(info.getName());
            if (DTOBaseModel.isValidate(
                    WeatherMapManager.getInstance().getCurrentLocation())
                    && WeatherMapManager.getInstance().getCurrentLocation().isLocate()) {
                holder.locationIconView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(info.getDistanceDesc());
            } else {
                holder.locationIconView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(v -> dispatchSkiingClick(position, info, v));
        }
    }

    /**
     * Same pattern as bindOilseedFlower, with the sakura placeholder. This row type has no
     * leading-space special case beyond position 0.
     */
    private void bindSakura(PoiViewHolder holder, DTOSakuraNearbyPois.SakuraInfo info,
                            int position) {
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (DTOBaseModel.isValidate(info)) {
            Glide.with(holder.poiIconView).load(info.getIcon()).placeholder(
                    R.drawable.ic_sakura_near_poi_placeholder).error(
                    R.drawable.ic_sakura_near_poi_placeholder).into(holder.poiIconView);
            holder.poiNameView.setText(info.getName());
            if (DTOBaseModel.isValidate(
                    WeatherMapManager.getInstance().getCurrentLocation())
                    && WeatherMapManager.getInstance().getCurrentLocation().isLocate()) {
                holder.locationIconView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(info.getDistanceDesc());
            } else {
                holder.locationIconView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(v -> dispatchSakuraClick(position, info, v));
        }
    }

    /**
     * Warning rows have no leading Space. The icon is picked by alert code, and an empty area name
     * or level description falls back to an empty string.
     */
    private void bindWarning(WarningViewHolder holder, DTOMapWarning info, int position) {
        if (DTOBaseModel.isValidate(info)) {
            holder.areaNameView.setText(StringUtils.defaultIfEmpty(info.getAreaName(), ""));
            holder.warningIconView.setImageResource(WarningUtils.getWarningIcon(info.getAlertCode()));
            // The title is type name + level name + the fixed warning suffix only when both parts
            // are non-empty. If either part is missing, only the suffix is shown, so no partial
            // title appears.
            if (StringUtils.isAllNotEmpty(info.getTypeName(), info.getLevelName())) {
                holder.warningNameView.setText(
                        info.getTypeName() + info.getLevelName() + "预警");
            } else {
                holder.warningNameView.setText("预警");
            }

            holder.warningDescView.setText(
                    StringUtils.defaultIfEmpty(WarningUtils.getLevelDesc(info.getLevelName()), ""));
            holder.rootView.setOnClickListener(v -> dispatchWarningClick(position, info, v));
        }
    }

    /**
     * Ignores the clicked view and just forwards to moreClickListener when one is set.
     */
    private void dispatchMoreClick(View view) {
        if (moreClickListener != null) {
            moreClickListener.onMoreClick();
        }
    }

    private void dispatchOilseedFlowerClick(int position,
                                            DTOOilseedFlowerNearbyPois.OilseedFlowerInfo info,
                                            View v) {
        if (itemClickListener != null) {
            itemClickListener.onOilseedFlowerItemClick(position, info);
        }
    }

    private void dispatchRedLeafClick(int position, DTORedLeafNearbyPois.NearbyPois info, View v) {
        if (itemClickListener != null) {
            itemClickListener.onRedLeafItemClick(position, info);
        }
    }

    private void dispatchSakuraClick(int position, DTOSakuraNearbyPois.SakuraInfo info, View v) {
        if (itemClickListener != null) {
            itemClickListener.onSakuraItemClick(position, info);
        }
    }

    private void dispatchSkiingClick(int position, DTOSkiingNearbyPois.SkiingInfo info, View v) {
        if (itemClickListener != null) {
            itemClickListener.onSkiingItemClick(position, info);
        }
    }

    private void dispatchWarningClick(int position, DTOMapWarning info, View v) {
        if (itemClickListener != null) {
            itemClickListener.onWarningItemClick(position, info);
        }
    }

    /**
     * Returns the internal list, not a copy, so callers share it with the adapter and must call a
     * notify method themselves after changing it.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * A null list leaves the adapter empty. Any element that is not one of the six supported
     * classes is silently dropped, which is what lets getItemViewType treat every remaining item
     * as known. For example, [skiing, someString, warning] keeps [skiing, warning] in both lists.
     */
    public void setData(List<?> list) {
        items.clear();
        allItems.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof DTORedLeafNearbyPois.NearbyPois
                        || o instanceof DTOSkiingNearbyPois.SkiingInfo
                        || o instanceof DTOHikingArea
                        || o instanceof DTOSakuraNearbyPois.SakuraInfo
                        || o instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo
                        || o instanceof DTOMapWarning) {
                    items.add(o);
                    allItems.add(o);
                }
            }
        }
        // Runs even when nothing was added, so clearing with null or an empty list also refreshes
        // the view.
        notifyDataSetChanged();
    }

    /**
     * Refills items from allItems only when the backup is non-empty. With an empty backup, items
     * is left as it is, but the adapter still notifies a full refresh.
     */
    public synchronized void restoreItems() {
        if (CollectionUtil.isNotEmpty(allItems)) {
            items.clear();
            items.addAll(allItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both checks cover an empty list, so an empty adapter shows no rows at all, not even the
        // "more" row.
        if (!CollectionUtil.isNotEmpty(items) || items.isEmpty()) {
            return 0;
        }
        // The extra "more" slot is added only when there are at least two items and the first is
        // not a warning. For example, 3 skiing items give 4 rows, a single sakura item gives 1
        // row, and [warning, hiking] gives 2 rows with no "more" entry.
        return items.size() != 1 && !(items.get(0) instanceof DTOMapWarning) ? items.size() + 1
                : items.size();
    }

    /**
     * The position just past the last item is the "more" entry.
     */
    @Override
    public int getItemViewType(int position) {
        // This must match the extra slot counted in getItemCount; items.get(position) is only
        // reached for positions below items.size().
        if (position == items.size()) {
            return Type.MORE;
        }
        Object item = items.get(position);
        if (item instanceof DTORedLeafNearbyPois.NearbyPois) {
            return Type.RED_LEAF;
        } else if (item instanceof DTOSkiingNearbyPois.SkiingInfo) {
            return Type.SKIING;
        } else if (item instanceof DTOHikingArea) {
            return Type.HIKING;
        } else if (item instanceof DTOSakuraNearbyPois.SakuraInfo) {
            return Type.SAKURA;
        } else if (item instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) {
            return Type.OILSEED_FLOWER;
        } else if (item instanceof DTOMapWarning) {
            return Type.WARNING;
        } else {
            // Only reachable if items was filled with an unsupported object through the list
            // returned by getItems, since setData filters those out.
            throw new IllegalArgumentException("Unknown item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The "more" check comes first because items.get(items.size()) would throw.
        if (position == items.size()) {
            bindMoreButton((MoreViewHolder) holder);
            return;
        }
        // Each branch needs both the holder class and the data class to match. If a pair does not
        // match, nothing is bound and the holder keeps its previous content.
        Object itemData = items.get(position);
        if (holder instanceof PoiViewHolder && itemData instanceof DTORedLeafNearbyPois.NearbyPois) {
            bindRedLeaf((PoiViewHolder) holder, (DTORedLeafNearbyPois.NearbyPois) itemData,
                    position);
        } else if (holder instanceof PoiViewHolder && itemData instanceof DTOSakuraNearbyPois.SakuraInfo) {
            bindSakura((PoiViewHolder) holder, (DTOSakuraNearbyPois.SakuraInfo) itemData,
                    position);
        } else if (holder instanceof PoiViewHolder && itemData instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) {
            bindOilseedFlower((PoiViewHolder) holder,
                    (DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) itemData, position);
        } else if (holder instanceof PoiViewHolder && itemData instanceof DTOSkiingNearbyPois.SkiingInfo) {
            bindSkiing((PoiViewHolder) holder, (DTOSkiingNearbyPois.SkiingInfo) itemData,
                    position);
        } else if (holder instanceof PoiViewHolder && itemData instanceof DTOHikingArea) {
            bindHikingArea((PoiViewHolder) holder, (DTOHikingArea) itemData, position);
        } else if (holder instanceof WarningViewHolder && itemData instanceof DTOMapWarning) {
            bindWarning((WarningViewHolder) holder, (DTOMapWarning) itemData, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The five POI kinds share one row layout and one holder class. Only "more" and warning
        // rows get their own layouts, so an unknown view type fails fast here.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case Type.RED_LEAF:
            case Type.SKIING:
            case Type.SAKURA:
            case Type.OILSEED_FLOWER:
            case Type.HIKING:
                return new PoiViewHolder(
                        inflater.inflate(R.layout.weather_map_read_leaf_nearby_poi, parent, false));

            case Type.MORE:
                return new MoreViewHolder(
                        inflater.inflate(R.layout.weather_map_nearby_poi_more, parent, false));

            case Type.WARNING:
                return new WarningViewHolder(
                        inflater.inflate(R.layout.weather_map_nearby_warning, parent, false));
            default:
                throw new IllegalArgumentException("Unknown view type");
        }
    }

    /**
     * Looks up all child views once when the row is created, so binding only sets their content.
     * The ids must exist in the shared POI row layout.
     */
    static class PoiViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        Space spaceView;
        ImageView poiIconView;
        TextView poiNameView;

        ImageView locationIconView;
        TextView distanceView;

        PoiViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
            spaceView = itemView.findViewById(R.id.v_space);
            poiIconView = itemView.findViewById(R.id.iv_poi);
            poiNameView = itemView.findViewById(R.id.tv_poi_name);
            locationIconView = itemView.findViewById(R.id.iv_poi_location);
            distanceView = itemView.findViewById(R.id.tv_poi_distance);
        }
    }

    /**
     * Holds the views of a warning row. rootView uses the same ll_root id as the other row layouts
     * and receives the click listener.
     */
    static class WarningViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView areaNameView;
        ImageView warningIconView;
        TextView warningNameView;
        TextView warningDescView;

        WarningViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
            areaNameView = itemView.findViewById(R.id.tv_area_name);
            warningIconView = itemView.findViewById(R.id.iv_warning);
            warningNameView = itemView.findViewById(R.id.tv_warning_name);
            warningDescView = itemView.findViewById(R.id.tv_warning_desc);
        }
    }

    /**
     * Only the root view is kept, since the "more" row needs nothing but a click target.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * One callback per supported item class; position is the adapter position captured when the
     * row was bound.
     */
    public interface OnItemClickListener {

        void onRedLeafItemClick(int position, DTORedLeafNearbyPois.NearbyPois info);

        void onSkiingItemClick(int position, DTOSkiingNearbyPois.SkiingInfo info);

        void onHikingItemClick(int position, DTOHikingArea info);

        void onSakuraItemClick(int position, DTOSakuraNearbyPois.SakuraInfo info);

        void onOilseedFlowerItemClick(int position,
                                      DTOOilseedFlowerNearbyPois.OilseedFlowerInfo info);

        void onWarningItemClick(int position, DTOMapWarning info);
    }

    /**
     * Called when the trailing "more" row is tapped, with no item data.
     */
    public interface OnMoreClickListener {

        void onMoreClick();
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. They must
     * stay distinct, since RecyclerView only reuses a holder for rows with the same code.
     */
    private interface Type {

        int RED_LEAF = 0;
        int SKIING = 1;
        int SAKURA = 2;
        int OILSEED_FLOWER = 3;
        int MORE = 4;
        int WARNING = 5;
        int HIKING = 6;
    }
}
