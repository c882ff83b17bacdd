/*
 * Supplies the tab strip of a MagicIndicator CommonNavigator for the fifteen-day daily view: one
 * FifteenTabView per CustomTabEntity, plus one FifteenTabWrapPagerIndicator whose shape and
 * colours depend on the A/B test group or the platform. The entity list is held by reference.
 * setTabData refills it in place and calls notifyDataSetChanged so the navigator rebuilds its
 * titles. Taps on a title are passed with their index to an optional OnTabClickListener.
 */
package com.zalrevio.module.weather.fifteendays.view.tab;

import android.content.Context;
import android.view.View;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FifteenDailyTabAdapter extends CommonNavigatorAdapter {

    /**
     * May be null when the constructor is given null; getCount treats that as zero tabs. The
     * constructor keeps the caller's list object itself, so the clear in setTabData also empties
     * that caller's list.
     */
    private List<CustomTabEntity> tabEntities;
    private OnTabClickListener tabClickListener;

    public FifteenDailyTabAdapter(List<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
    }

    /**
     * The tap is dropped when no listener is set.
     */
    private void notifyTabClick(int position, View view) {
        if (tabClickListener != null) {
            tabClickListener.onClick(view, position);
        }
    }

    /**
     * 返回tab的数量
     */
    @Override
    public int getCount() {
        return tabEntities == null ? 0 : tabEntities.size();
    }

    /**
     * 绘制Indicator的容器
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        // A new indicator is built on each call. Both A/B test groups are checked before any
        // platform, so a user in either group gets that group's style on every platform.
        FifteenTabWrapPagerIndicator indicator = new FifteenTabWrapPagerIndicator(context);
        if (AbTestManager.isAitqGroupA()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12));
            indicator.setFillVerticalStartColor(0x5EFFFFFF);
            indicator.setFillVerticalEndColor(0);
            indicator.setStrokeWidth(0);
            indicator.setHorizontalPadding(0);
            indicator.setVerticalPadding(0);
        } else if (AbTestManager.isAitqYbGroupA()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12));
            indicator.setFillVerticalStartColor(0x4DFFFFFF);
            indicator.setFillVerticalEndColor(0);
            indicator.setStokeVerticalStartColor(0xE6FFFFFF);
            indicator.setStokeVerticalEndColor(0x80ffffff);
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(1));
            indicator.setVerticalPadding(DensityUtil.dp2px(1));
        } else if (TQPlatform.isMainPlatform()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12));
            indicator.setFillVerticalStartColor(ColorHelper.parseColor("#C3EAFF"));
            indicator.setFillVerticalEndColor(-1);
            indicator.setStokeVerticalStartColor(ColorHelper.parseColor("#99D6FF"));
            indicator.setStokeVerticalEndColor(-1);
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(1));
            indicator.setVerticalPadding(DensityUtil.dp2px(1));
        } else if (TQPlatform.isYbxPlatform()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 33));
            indicator.setFillVerticalStartColor(ColorHelper.parseColor("#A9E1FF"));
            indicator.setFillVerticalEndColor(ColorHelper.parseColor("#FFFFFF"));
            indicator.setStokeVerticalStartColor(ColorHelper.parseColor("#99D6FF"));
            indicator.setStokeVerticalEndColor(ColorHelper.parseColor("#E6F5FF"));
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(7));
            indicator.setVerticalPadding(DensityUtil.dp2px(1));
        } else if (TQPlatform.isQxbPlatform()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 33));
            indicator.setFillColor(ColorHelper.parseColor("#40ffffff"));
            indicator.setStrokeColor(ColorHelper.parseColor("#3bffffff"));
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(3));
            indicator.setVerticalPadding(DensityUtil.dp2px(1));
        } else if (TQPlatform.isYbwPlatform()) {
            // This branch sets no padding, so the indicator keeps whatever padding it starts with.
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12));
            indicator.setFillVerticalStartColor(ColorHelper.parseColor("#C3EAFF"));
            indicator.setFillVerticalEndColor(ColorHelper.parseColor("#FFFFFF"));
            indicator.setStokeVerticalStartColor(ColorHelper.parseColor("#99D6FF"));
            indicator.setStokeVerticalEndColor(ColorHelper.parseColor("#FFFFFF"));
            indicator.setStrokeWidth(1);
        } else if (TQPlatform.isWptqPlatform()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 18));
            indicator.setFillVerticalStartColor(ColorHelper.parseColor("#ECF4FF"));
            indicator.setFillVerticalEndColor(ColorHelper.parseColor("#F9FAFD"));
            indicator.setStrokeWidth(0);
            indicator.setHorizontalPadding(0);
            indicator.setVerticalPadding(0);
        } else {
            // Fallback for every platform not matched above; unlike the other branches, its stroke
            // width goes through dip2px, so it scales with screen density.
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12));
            indicator.setFillColor(ColorHelper.parseColor("#2bffffff"));
            indicator.setStrokeColor(ColorHelper.parseColor("#3bffffff"));
            indicator.setStrokeWidth(DensityUtil.dip2px(context, 1));
            indicator.setHorizontalPadding(DensityUtil.dp2px(1));
            indicator.setVerticalPadding(DensityUtil.dp2px(1));
        }
        return indicator;
    }

    /**
     * 绘制 每个Tab的内容
     */
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index comes from the navigator and must be below getCount. A fresh tab view with
        // title and subtitle is built on every call.
        CustomTabEntity customTabEntity = tabEntities.get(index);
        FifteenTabView tabView = new FifteenTabView(context);
        tabView.setTitle(customTabEntity.getTabTitle());
        tabView.setSubTitle(customTabEntity.getTabSubTitle());
        // The index is captured per view, so the listener receives this tab's own position rather
        // than the currently selected page.
        tabView.setOnClickListener(view -> notifyTabClick(index, view));
        return tabView;
    }

    /**
     * A null or empty list leaves zero tabs. notifyDataSetChanged runs in every case, so the strip
     * is redrawn even when it ends up cleared.
     */
    public void setTabData(List<CustomTabEntity> tabList) {
        if (tabEntities == null) {
            tabEntities = new ArrayList<>();
        } else {
            tabEntities.clear();
        }
        if (tabList != null && !tabList.isEmpty()) {
            tabEntities.addAll(tabList);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null turns tap forwarding off.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Receives the tapped title view and that tab's index in the entity list.
     */
    public interface OnTabClickListener {
        void onClick(View view, int position);
    }
}
