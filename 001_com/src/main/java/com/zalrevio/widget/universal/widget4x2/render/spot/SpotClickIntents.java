/*
 * Builds the click PendingIntents for a 4x2 scenic-spot card: a spot's detail page, the weather
 * map and the settings entry. The detail and weather-map targets are "app"-scheme deep links.
 * Their path, parameter names and map type come from the style's DetailRoute in SpotStyleRegistry,
 * so both return null for styles that have no route. Each intent is also given a per-widget URI
 * from buildSpotUri, made from the skin name and a slot string, plus the primary area's city.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.Locale;

/** 4x2 景区微件的点击跳转。 */
final class SpotClickIntents {
    private SpotClickIntents() {
    }

    /** deeplink 参数名见 SpotStyleRegistry.DetailRoute。 */
    @Nullable
    static PendingIntent createSpotIntent(Context context, int widgetId, WidgetSnapshot snapshot,
            @Nullable IUniversalWidgetScenicSpot spot) {
        SpotStyleRegistry.DetailRoute route = SpotStyleRegistry.getDetailRoute(snapshot.getSettings().getStyleId());
        // A spot whose id is zero or below gets no intent. The same condition makes
        // SpotRotationHelper.spotId give such spots a negative, index-based id instead.
        if (route == null || spot == null || spot.getId() <= 0) {
            return null;
        }
        String id = String.valueOf(spot.getId());
        Uri.Builder builder = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path(route.path)
                .appendQueryParameter(route.idParam, id);
        // The name parameter is optional and is only appended when the spot has a name. The id
        // parameter is always present.
        String name = spot.getName();
        if (name != null) {
            builder.appendQueryParameter(route.nameParam, name);
        }
        String deepLink = builder.build().toString();
        return DTOUniversalWidgetClickEvent.deeplink(deepLink)
                .createPendingIntent(context, widgetId,
                        buildSpotUri(context, widgetId, snapshot, "detail-" + id),
                        snapshot.getPrimaryArea().getCity());
    }

    /**
     * The skin's enum name is turned into a URI segment. For example, RED_LEAF_C becomes
     * "red-leaf-c". Locale.ROOT keeps the lowercasing the same on every device locale.
     */
    static Uri buildSpotUri(Context context, int widgetId, WidgetSnapshot snapshot, String slot) {
        return WidgetIntentHelper.buildWidgetUri(context, widgetId,
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(snapshot.getSettings().getStyleId())
                        .name().toLowerCase(Locale.ROOT).replace('_', '-'),
                slot,
                snapshot.getPrimaryArea().getCity());
    }

    /**
     * Unlike the other two intents, this one needs no DetailRoute and uses the fixed slot
     * "settings".
     */
    static PendingIntent createSettingsIntent(Context context, int widgetId, WidgetSnapshot snapshot) {
        return WidgetIntentHelper.getClockAlertPendingIntent(context, widgetId,
                buildSpotUri(context, widgetId, snapshot, "settings"));
    }

    @Nullable
    static PendingIntent createWeatherMapIntent(Context context, int widgetId, WidgetSnapshot snapshot) {
        // Only the route's mapType is used here, but the lookup still gates the intent: non-scenic
        // styles get null.
        SpotStyleRegistry.DetailRoute route = SpotStyleRegistry.getDetailRoute(snapshot.getSettings().getStyleId());
        if (route == null) {
            return null;
        }
        // The same city object supplies the area query parameters and is passed to
        // createPendingIntent.
        Universal4x2WidgetSettings.City city = snapshot.getPrimaryArea().getCity();
        String deepLink = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path("/ar/activity/weatherMap")
                .appendQueryParameter("weatherMapType", route.mapType)
                .appendQueryParameter("areaId", city.getAreaId())
                .appendQueryParameter("areaType", String.valueOf(city.getAreaType()))
                .appendQueryParameter("aoiId", city.getAoiId())
                .build()
                .toString();
        return DTOUniversalWidgetClickEvent.deeplink(deepLink)
                .createPendingIntent(context, widgetId,
                        buildSpotUri(context, widgetId, snapshot, "weather-map"),
                        city);
    }
}
