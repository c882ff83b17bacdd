/*
 * Binds each hiking area to a list row: a Glide-loaded image with a placeholder, the name or "--",
 * an optional level block, joined tags, an optional distance and a click that opens the detail
 * screen. The activity sets hideDistance per mode before handing over new data.
 */
package com.zalrevio.module.weather.hiking.list.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingArea;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;

public class HikingAreaListAdapter extends BaseQuickAdapter<DTOHikingArea, BaseViewHolder> {
    /**
     * Read on each bind; false by default, so distances may show until the activity sets it.
     */
    private boolean hideDistance;

    public HikingAreaListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOHikingArea item) {
        // Items that fail isValidate are skipped without any binding or click listener.
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        // The same placeholder drawable is shown while loading and when loading fails.
        Glide.with(helper.getView(R.id.iv_poi))
                .load(StringUtils.isNotEmpty(item.getImage()) ? item.getImage() : "")
                .placeholder(R.drawable.ic_hiking_list_poi_placeholder)
                .error(R.drawable.ic_hiking_list_poi_placeholder)
                .into((ImageView) helper.getView(R.id.iv_poi));
        if (StringUtils.isNotEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            helper.setText(R.id.tv_name, "--");
        }
        // In this BaseViewHolder, setGone(id, true) makes the view visible and false hides it; an
        // unknown level hides the whole level block.
        if (item.isUnknownLevel()) {
            helper.setGone(R.id.ll_level, false);
        } else {
            helper.setGone(R.id.ll_level, true);
            helper.setText(R.id.tv_hiking_level, item.getLevelDesc());
            helper.setImageResource(R.id.iv_hiking_level, item.getIconRes());
            helper.setGone(R.id.tv_hiking_level, true);
            helper.setGone(R.id.iv_hiking_level, true);
        }
        String tags = null;
        if (CollectionUtil.isNotEmpty(item.getTags())) {
            // Tags are joined with a middle dot, so [a, b] becomes "a · b"; a null or empty tag
            // list hides the tags view.
            tags = String.join(" · ", item.getTags());
        }
        if (StringUtils.isNotEmpty(tags)) {
            helper.setGone(R.id.tv_tags, true);
            helper.setText(R.id.tv_tags, tags);
        } else {
            helper.setGone(R.id.tv_tags, false);
        }
        // Distance shows only when not hidden by mode and a current location exists with isLocate
        // true.
        if (!hideDistance && WeatherMapManager.getInstance().getCurrentLocation() != null && WeatherMapManager.getInstance().getCurrentLocation().isLocate()) {
            helper.setGone(R.id.tv_distance, true);
            helper.setText(R.id.tv_distance, item.getDistanceDesc());
        } else {
            helper.setGone(R.id.tv_distance, false);
        }
        // The listener is set on every bind so a recycled row opens the item it currently shows.
        helper.setOnClickListener(R.id.ll_root, view -> {
            MountainEventTracker.trackNearMountainClick(item.getName());
            HikingDetailActivity.start(view.getContext(), item.getScenicId(), item.getName());
        });
    }

    public void setHideDistance(boolean hideDistance) {
        this.hideDistance = hideDistance;
    }
}
