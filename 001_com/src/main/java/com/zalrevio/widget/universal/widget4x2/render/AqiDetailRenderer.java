/*
 * Builds the RemoteViews for the 4x2 air-quality detail skin. render checks its input, derives a
 * WeatherRenderData from the snapshot, and fills in the city, weather, temperature and AQI value.
 * It then passes the work to helpers for the ring and level pill, for the pollutant rows and,
 * outside preview, for the click targets. Pollutant items are inflated as nested RemoteViews and
 * appended to two fixed row containers, three per row. Every click intent carries a widget Uri
 * tagged with a role and the primary area's city. The location strip opens the skin list, and the
 * other AQI parts share one AQI intent.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

/**
 * 4x2 空气质量详情布局渲染器。
 */
public final class AqiDetailRenderer {

    private static final String logTag = "Universal4x2WidgetAqiDetailRenderer";
    /**
     * Row split: indexes 0 to 2 go to the first container and every later index goes to the
     * second, so a seventh or eighth item would also land in the second row.
     */
    private static final int ITEMS_PER_ROW = 3;

    /**
     * Only static members; no instances.
     */
    private AqiDetailRenderer() {
    }

    /**
     * 绑定城市位置和空气质量点击事件。
     */
    private static void bindClickActions(Context context, RemoteViews views, WidgetSnapshot snapshot, int appWidgetId) {
        // The location strip gets its own target, the style picker with role "skin_list", separate
        // from the AQI target bound below.
        views.setOnClickPendingIntent(
                R.id.ll_aqi_detail_location,
                WidgetIntentHelper.getUniversalStylePendingIntent(
                        context,
                        appWidgetId,
                        buildRoleUri(context, snapshot, appWidgetId, "skin_list")
                )
        );
        // Built once and reused for the root and for each AQI child view, so a tap on the ring,
        // value, level or either pollutant row fires the same intent.
        PendingIntent aqiIntent = WidgetIntentHelper.getAqiPendingIntent(
                context,
                appWidgetId,
                buildRoleUri(context, snapshot, appWidgetId, "aqi"),
                snapshot.getPrimaryArea().getCity()
        );
        views.setOnClickPendingIntent(R.id.fl_aqi_detail_root, aqiIntent);
        views.setOnClickPendingIntent(R.id.iv_aqi_detail_ring, aqiIntent);
        views.setOnClickPendingIntent(R.id.tv_aqi_detail_value, aqiIntent);
        views.setOnClickPendingIntent(R.id.tv_aqi_detail_level, aqiIntent);
        views.setOnClickPendingIntent(R.id.ll_aqi_detail_row_first, aqiIntent);
        views.setOnClickPendingIntent(R.id.ll_aqi_detail_row_second, aqiIntent);
        Trace.log(logTag, "bindDesktop：已绑定城市、刷新、实况和空气质量，组件=" + appWidgetId);
    }

    /**
     * 绑定 AQI 环和分级胶囊。
     */
    private static void bindRingAndLevel(RemoteViews views, WeatherRenderData data) {
        // A zero id means the helper has no ring drawable for this AQI value, so the ring is
        // hidden instead of being set to resource 0.
        int ringRes = WidgetResourceHelper.getAqiRingRes(data.aqi);
        if (ringRes == 0) {
            views.setViewVisibility(R.id.iv_aqi_detail_ring, View.GONE);
        } else {
            views.setViewVisibility(R.id.iv_aqi_detail_ring, View.VISIBLE);
            views.setImageViewResource(R.id.iv_aqi_detail_ring, ringRes);
        }
        int pillRes = WidgetResourceHelper.getAqiPillRes(data.aqi);
        // The pill needs both level text and a background; an empty airInfo hides it even when
        // pillRes is non-zero.
        boolean visible = !data.airInfo.isEmpty() && pillRes != 0;
        views.setViewVisibility(R.id.tv_aqi_detail_level, visible ? View.VISIBLE : View.GONE);
        if (visible) {
            views.setTextViewText(R.id.tv_aqi_detail_level, data.airInfo);
            // RemoteViews cannot call setBackgroundResource directly, so the method is named and
            // called with the resource id as an int.
            views.setInt(R.id.tv_aqi_detail_level, "setBackgroundResource", pillRes);
        }
    }

    /**
     * 在两行空气质量横向容器中按每行三个追加污染物项，同行项之间插入间隔。
     */
    private static void bindAqiRows(Context context, RemoteViews views, WeatherRenderData data) {
        // Clearing both containers first means they hold only the items added below, whatever
        // children were there before.
        views.removeAllViews(R.id.ll_aqi_detail_row_first);
        views.removeAllViews(R.id.ll_aqi_detail_row_second);
        for (int index = 0; index < data.indexRows.size(); index++) {
            // Example with five rows: indexes 0, 1 and 2 go to the first container, and 3 and 4 go
            // to the second.
            int rowId = index < ITEMS_PER_ROW ? R.id.ll_aqi_detail_row_first : R.id.ll_aqi_detail_row_second;
            // A gap goes before every item except the first of each row: index % 3 is 0 at indexes
            // 0 and 3, so gaps precede 1, 2, 4 and 5.
            if (index % ITEMS_PER_ROW > 0) {
                views.addView(rowId, new RemoteViews(
                        context.getPackageName(),
                        R.layout.view_universal_widget_aqi_detail_gap
                ));
            }
            views.addView(rowId, buildIndexItem(context, data.indexRows.get(index)));
        }
    }

    /**
     * 构建空气质量详情的角色化 Uri。
     */
    private static Uri buildRoleUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String role) {
        // The fixed "aqiDetail" segment plus the role string gives each target on each widget its
        // own Uri for the same city.
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId, "aqiDetail", role, snapshot.getPrimaryArea().getCity());
    }

    static RemoteViews render(
            Context context,
            WidgetSnapshot snapshot,
            int appWidgetId,
            boolean preview,
            long nowMillis,
            TimeZone timeZone
    ) {
        // Rejects a null or invalid snapshot, a snapshot with no areas, a style id other than the
        // AQI detail skin, and a real render without a positive widget id. A preview may pass any
        // id because no click intents are bound for it.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_DETAIL.getStyleId()
                || (!preview && appWidgetId <= 0)) {
            throw new IllegalArgumentException("空气质量详情渲染输入不合法");
        }
        // The example flag of the returned data is only logged below; it does not change how the
        // views are bound.
        WeatherRenderData data = WeatherRenderData.create(snapshot, preview, nowMillis, timeZone, 6, false);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_aqi_detail);
        views.setTextViewText(R.id.tv_aqi_detail_city, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        views.setTextViewText(R.id.tv_aqi_detail_weather, data.weatherName);
        views.setTextViewText(R.id.tv_aqi_detail_temperature, WidgetResourceHelper.appendUnit(data.temperature, "°"));
        views.setImageViewResource(
                R.id.iv_aqi_detail_weather,
                WidgetResourceHelper.getWeatherIconRes(data.weatherCode, data.isNight)
        );
        // A null AQI shows the same "--" placeholder used for the other missing values.
        views.setTextViewText(R.id.tv_aqi_detail_value, data.aqi == null ? "--" : String.valueOf(data.aqi));
        bindRingAndLevel(views, data);
        bindAqiRows(context, views, data);
        // Previews stay inert; real renders reach bindClickActions only after the hasAreas check
        // above, which that method relies on when it reads the primary area's city.
        if (!preview) {
            bindClickActions(context, views, snapshot, appWidgetId);
        }
        Trace.log(logTag, "render：空气质量详情绘制完成，预览="
                + preview + "，使用内置示例=" + data.isExample);
        return views;
    }

    /**
     * Each pollutant becomes its own item RemoteViews. The bar drawable depends on both the symbol
     * and the numeric value, and a zero id hides the bar.
     */
    private static RemoteViews buildIndexItem(Context context, WeatherRenderData.AqiIndexRow row) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.item_universal_widget_aqi_index);
        item.setTextViewText(R.id.tv_aqi_index_symbol, row.pollutantSymbol);
        item.setTextViewText(R.id.tv_aqi_index_value, row.displayValue);
        int barRes = WidgetResourceHelper.getPollutantLevelRes(row.pollutantSymbol, row.value);
        if (barRes == 0) {
            item.setViewVisibility(R.id.iv_aqi_index_bar, View.GONE);
        } else {
            item.setViewVisibility(R.id.iv_aqi_index_bar, View.VISIBLE);
            item.setImageViewResource(R.id.iv_aqi_index_bar, barRes);
        }
        return item;
    }
}
