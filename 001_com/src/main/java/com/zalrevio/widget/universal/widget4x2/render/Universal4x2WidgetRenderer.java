/*
 * Builds the RemoteViews for the universal 4×2 widget. It first checks the input, then picks
 * exactly one layout. A guide layout comes first, then an empty layout when the snapshot has no
 * areas, then one style renderer chosen by comparing the snapshot's style id against each skin in
 * turn. If no skin matches, the spot registry is tried and then the default renderer. For a placed
 * widget (not a preview), it then attaches the skin-switch click and lets the style binder fit the
 * result; previews are returned without either step. The guide layout reads its title and subtitle
 * from the process-wide widget config, with string resources as the fallback.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotStyleRegistry;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import java.util.TimeZone;

public final class Universal4x2WidgetRenderer {

    private Universal4x2WidgetRenderer() {
    }

    /**
     * Delegates with guideMode false, so this entry point never produces the guide layout.
     */
    public static RemoteViews render(Context context,
                                     WidgetSnapshot snapshot,
                                     int appWidgetId,
                                     boolean preview,
                                     long nowMillis,
                                     TimeZone timeZone) {
        return renderWithGuide(context, snapshot, appWidgetId, preview, nowMillis, timeZone, false);
    }

    public static RemoteViews renderWithGuide(Context context,
                                              WidgetSnapshot snapshot,
                                              int appWidgetId,
                                              boolean preview,
                                              long nowMillis,
                                              TimeZone timeZone,
                                              boolean guideMode) {
        // A placed widget must have a positive appWidgetId, while a preview may pass zero or a
        // negative id. A null or invalid snapshot is rejected in both cases by throwing
        // IllegalArgumentException before anything is built.
        if (snapshot == null || !snapshot.isValid() || (!preview && appWidgetId <= 0)) {
            throw new IllegalArgumentException("万能4×2渲染参数不合法");
        }
        int styleId = snapshot.getSettings().getStyleId();
        // The guide is only for placed widgets. A preview requested with guideMode true falls
        // through to the normal empty or styled rendering.
        boolean guideEntry = guideMode && !preview;
        // Order matters here: the guide beats the empty check, and the empty check beats every
        // style. Style ids are then compared top to bottom and the first equal id wins. For
        // example, with areas present and styleId equal to HOURLY's id, HourlyWidgetRenderer
        // builds the views. An id that matches no skin and that SpotStyleRegistry does not support
        // ends at Universal4x2DefaultRenderer.
        RemoteViews views = guideEntry
                ? createGuideViews(context, snapshot, appWidgetId)
                : !snapshot.hasAreas()
                ? Universal4x2EmptyRenderer.buildEmptyViews(context, snapshot, appWidgetId, preview)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.WEATHER_ASSISTANT.getStyleId()
                ? AssistantRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId()
                ? MultiCityRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.HOURLY.getStyleId()
                ? HourlyWidgetRenderer.buildHourlyViews(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_HOURLY.getStyleId()
                ? SimpleHourlyRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_RAIN_ALERT.getStyleId()
                ? RainWidgetRenderer.buildRainViews(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.LIFE_INDEX.getStyleId()
                ? LifeIndexWidgetRenderer.buildLifeIndexViews(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.SCENIC_MULTI_DAY.getStyleId()
                ? Universal4x2WidgetScenicRenderer.renderScenic(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_MULTI_DAY.getStyleId()
                ? SimpleRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.COMMUTE.getStyleId()
                ? CommuteRenderer.renderCommute(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.TEMPERATURE_TREND.getStyleId()
                ? TrendRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.TODAY_MULTI_DAY.getStyleId()
                ? TodayRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_DETAIL.getStyleId()
                ? AqiDetailRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_FORECAST.getStyleId()
                ? AqiForecastRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.SCENIC_WEATHER.getStyleId()
                ? ScenicWeatherRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.GUOFENG_REALTIME.getStyleId()
                ? Universal4x2WidgetGuofengRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.TRAVEL_ADVICE.getStyleId()
                ? TravelAdviceRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY.getStyleId()
                ? DoubleCityRenderer.renderDoubleCity(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                : styleId == Universal4x2WidgetSkinRegistry.Skin.FISHING_FORECAST.getStyleId()
                        ? FishingForecastRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                        : styleId == Universal4x2WidgetSkinRegistry.Skin.STARRY_FORECAST.getStyleId()
                                ? StarryRenderer.render(context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                                : SpotStyleRegistry.isSupported(styleId)
                        ? SpotStyleRegistry.renderSpots(styleId, context, snapshot, appWidgetId, preview, nowMillis, timeZone)
                        : Universal4x2DefaultRenderer.buildDefaultViews(context, snapshot, appWidgetId, preview, nowMillis, timeZone);
        if (!preview) {
            // This is bound for every non-preview result, guide and empty layouts included. The
            // click uses a widget URI whose role is "switch_skin".
            views.setOnClickPendingIntent(R.id.tv_universal_widget_switch_skin,
                    WidgetIntentHelper.getSkinSwitchPendingIntent(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.buildWidgetUri(
                                    context,
                                    appWidgetId,
                                    null,
                                    "switch_skin",
                                    null)));
            // The last argument is true only when a styled layout was built. It is false for the
            // guide and for the empty layout.
            Universal4x2WidgetStyleBinder.fitWidget(context, views, appWidgetId, styleId, !guideEntry && snapshot.hasAreas());
        }
        return views;
    }

    /**
     * Inflates the skin-list guide layout, sets its fixed background drawable, fills the title and
     * subtitle, and makes the whole root open the in-app style page through a deeplink.
     */
    private static RemoteViews createGuideViews(Context context, WidgetSnapshot snapshot, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.view_universal_widget_4x2_skin_list_guide);
        Universal4x2WidgetCardBitmap.bindBackground(views,
                R.id.iv_universal_widget_guide_background,
                context,
                R.drawable.universal_widget_skin_guide);
        // Either the config or its card may be null; in that case both texts come from string
        // resources.
        DTOUniversalWidgetConfig config = UniversalWidgetConfigService.getInstance().getWidgetProcessConfig();
        DTOUniversalWidgetConfig.DTOCard card = config == null ? null : config.getCard();
        views.setTextViewText(R.id.tv_universal_widget_skin_list_guide, resolveText(
                context,
                card == null ? null : card.getTitle(),
                R.string.universal_widget_4x2_guide_title));
        views.setTextViewText(R.id.tv_universal_widget_skin_list_guide_subtitle, resolveText(
                context,
                card == null ? null : card.getSubtitle(),
                R.string.universal_widget_4x2_guide_subtitle));
        // Produces an app-scheme URI whose authority is this package's name and whose path is the
        // universal widget style activity.
        Uri uri = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path("/ar/activity/universalWidgetStyle")
                .build();
        // The click event wraps that deeplink, and the widget URI tags the click with the role
        // "skin_list_guide".
        views.setOnClickPendingIntent(
                R.id.fl_universal_widget_4x2_root,
                DTOUniversalWidgetClickEvent.deeplink(uri.toString())
                .createPendingIntent(
                        context,
                        appWidgetId,
                        WidgetIntentHelper.buildWidgetUri(
                                context,
                                appWidgetId,
                                null,
                                "skin_list_guide",
                                null),
                        null));
        return views;
    }

    /**
     * Takes the configured text, or the fallback resource, as chosen by
     * StringUtils.valueOrDefault. It then replaces every "{count}" with the number of available
     * skins. For example, a title of "{count} styles" with 12 available skins becomes "12 styles".
     */
    private static String resolveText(Context context, String configured, int fallbackResId) {
        return StringUtils.valueOrDefault(configured, context.getString(fallbackResId))
                .replace("{count}", String.valueOf(Universal4x2WidgetSkinRegistry.getAvailableSkinCount()));
    }
}
