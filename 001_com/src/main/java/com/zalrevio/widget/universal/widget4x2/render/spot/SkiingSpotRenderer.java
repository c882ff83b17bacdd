/*
 * Supplies the skiing-specific pieces that SpotCardRenderer's shared render flow calls back into:
 * the SKIING_A skin, its layout and default background, the date text with weekday, a model built
 * by SkiingSpotState, and the extra temperature, ski-level and snow-level texts bound only for an
 * in-season card.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetSkiing;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

/**
 * 滑雪卡片渲染器。
 */
final class SkiingSpotRenderer extends SpotCardRenderer {

    /**
     * Holds no fields, so this one instance serves every widget; the private constructor keeps
     * callers on it.
     */
    static final SkiingSpotRenderer INSTANCE = new SkiingSpotRenderer();

    private SkiingSpotRenderer() {
    }

    @Override
    Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SKIING_A;
    }

    @Override
    int getLayoutRes() {
        return R.layout.view_universal_widget_4x2_skiing_a;
    }

    @Override
    int getDefaultBackgroundRes() {
        return R.drawable.bg_skiing_a_default;
    }

    @Override
    String getDateText(SpotDisplayModel data) {
        return data.dateTextWithWeekday;
    }

    @Override
    SpotDisplayModel loadData(WidgetSnapshot snapshot, boolean preview,
            long currentTimeMillis, TimeZone timeZone) {
        return SkiingSpotState.create(snapshot, preview, currentTimeMillis, timeZone);
    }

    @Override
    void bindSpecificViews(Context context, RemoteViews remoteViews,
            SpotDisplayModel data, IUniversalWidgetScenicSpot spot) {
        // The cast requires the current spot chosen by SkiingSpotState to be a skiing DTO; any
        // other spot type throws ClassCastException here.
        DTOUniversalWidgetSkiing.DTOSpot skiing = (DTOUniversalWidgetSkiing.DTOSpot) spot;
        remoteViews.setTextViewText(R.id.tv_skiing_temperature,
                TextSpanHelper.cleanText(skiing.getTemperature()));
        remoteViews.setTextViewText(R.id.tv_skiing_ski_level,
                TextSpanHelper.cleanText(skiing.getSkiLevelDesc()));
        String snowLevelDesc = skiing.getSnowLevelDesc();
        remoteViews.setTextViewText(R.id.tv_skiing_snow_level,
                TextSpanHelper.cleanText(snowLevelDesc));
        // The snow-level text collapses to GONE when TextSpanHelper reports the value as not
        // shown, while temperature and ski level stay visible either way.
        remoteViews.setViewVisibility(R.id.tv_skiing_snow_level,
                TextSpanHelper.isValueShown(snowLevelDesc) ? View.VISIBLE : View.GONE);
    }
}
