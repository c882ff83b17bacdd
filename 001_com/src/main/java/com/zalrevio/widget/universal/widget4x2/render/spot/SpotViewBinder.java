/*
 * Writes one spot's weather fields into a card's RemoteViews by view id. Passing a different
 * SpotViewIds lets the same model fill a different layout or slot.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zalrevio.widget.R;

/** 把单个景区点位模型写入 4x2 卡片布局。 */
final class SpotViewBinder {
    private SpotViewBinder() {
    }

    static void bindSpot(Context context, RemoteViews views, SpotViewIds ids, SpotDisplayModel model) {
        views.setTextViewText(ids.temperature, model.temperature);
        views.setTextViewText(ids.weatherName, model.weatherName);
        views.setTextViewText(ids.range, model.temperatureRange);
        // A null aqiText blanks the AQI text and hides the view. Otherwise the text is formatted
        // through a string resource.
        views.setTextViewText(ids.aqi, model.aqiText == null ? "" : context.getString(R.string.universal_widget_red_leaf_air, model.aqiText));
        views.setViewVisibility(ids.aqi, model.aqiText == null ? View.GONE : View.VISIBLE);
        // The tip shows only when the over flag is set and overDesc is a real value. isValueShown
        // rejects null, so the trim below cannot hit a null.
        boolean tipVisible = model.over && TextSpanHelper.isValueShown(model.overDesc);
        views.setViewVisibility(ids.tipContainer, tipVisible ? View.VISIBLE : View.GONE);
        views.setTextViewText(ids.tipText, tipVisible ? model.overDesc.trim() : "");
    }

    /**
     * Holds the six view ids that bindSpot writes to for one spot slot.
     */
    static final class SpotViewIds {
        private final int temperature;
        private final int weatherName;
        private final int range;
        private final int aqi;
        private final int tipContainer;
        private final int tipText;

        SpotViewIds(int temperature, int weatherName, int range, int aqi, int tipContainer, int tipText) {
            this.temperature = temperature;
            this.weatherName = weatherName;
            this.range = range;
            this.aqi = aqi;
            this.tipContainer = tipContainer;
            this.tipText = tipText;
        }
    }
}
