/*
 * Builds the view tree for the 4x2 widget's guofeng style: a render model is derived from the
 * snapshot, then background, header, weather name, image-based temperature, weather icon,
 * air-quality badge and daily rows are bound in turn, and click intents are attached only outside
 * preview. The weather name can be shown as an image loaded through Glide; rendering reads only
 * from Glide's cache with a short timeout, while prefetchWeatherName does a network load that can
 * fill that cache for a later render. When no cached image is found, the text name stays visible.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class Universal4x2WidgetGuofengRenderer {

    private static final String LOG_TAG = "Universal4x2WidgetGuofengRenderer";
    /**
     * Wait limit in seconds for the network load done by prefetchWeatherName.
     */
    private static final int LOAD_TIMEOUT_SECONDS = 4;
    /**
     * Wait limit in seconds for the cache-only read during rendering, which bounds how long a
     * render blocks on it.
     */
    private static final int CACHE_ONLY_TIMEOUT_SECONDS = 1;

    private Universal4x2WidgetGuofengRenderer() {
    }

    /**
     * Creates a fresh view tree for one widget instance; preview skips the image lookup and every
     * click binding, and nowMs and currentTimeZone only pass through to the render model.
     */
    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId,
            boolean preview, long nowMs, TimeZone currentTimeZone) {
        SingleCityRenderModel data = SingleCityRenderModel.create(snapshot, preview, nowMs, currentTimeZone);
        ForecastPanelData realtimeDays = data.realtimeDays;
        String packageName = context.getPackageName();
        RemoteViews views = new RemoteViews(packageName,
                R.layout.view_universal_widget_4x2_guofeng);

        Universal4x2WidgetCardBitmap.bindBackground(views, R.id.iv_guofeng_background, context,
                WidgetBackgroundHelper.getGuofengBackgroundRes(data.backgroundCode));

        TodayRenderer.bindHeader(views, R.id.tv_guofeng_header_city, R.id.tv_guofeng_header_date,
                snapshot.getPrimaryCityName(), realtimeDays);
        bindWeatherName(context, views, data, preview);
        bindTemperature(views, packageName, realtimeDays.temperature);
        views.setImageViewResource(R.id.iv_guofeng_weather, WidgetResourceHelper.getWeatherIconRes(
                realtimeDays.weatherCode, realtimeDays.isNight));
        bindAqi(views, realtimeDays);
        TodayRenderer.bindDays(views, packageName, R.id.ll_guofeng_days, realtimeDays.dailyItems);

        // Preview views carry no pending intents.
        if (!preview) {
            bindClickActions(context, views, snapshot, appWidgetId);
        }
        Trace.d(LOG_TAG,
                "render：4日天气（国风）绘制完成，预览=" + preview + "，使用内置示例=" + realtimeDays.isExample + "，背景编码="
                        + data.backgroundCode + "，天气行数=" + realtimeDays.dailyItems.size());
        return views;
    }

    /**
     * Hides the whole badge when the aqi info fails validation; otherwise shows the number, its
     * label and a background shape chosen from the same aqi value.
     */
    private static void bindAqi(RemoteViews views, ForecastPanelData realtimeDays) {
        if (!DTOBaseModel.isValidate(realtimeDays.aqiInfo)) {
            views.setViewVisibility(R.id.ll_guofeng_aqi, View.GONE);
            return;
        }
        views.setViewVisibility(R.id.ll_guofeng_aqi, View.VISIBLE);
        views.setTextViewText(R.id.tv_guofeng_aqi_value,
                String.valueOf(realtimeDays.aqiInfo.getAqi()));
        views.setTextViewText(R.id.tv_guofeng_aqi_label, realtimeDays.aqiInfo.getInfo());
        views.setInt(R.id.ll_guofeng_aqi, "setBackgroundResource",
                WidgetResourceHelper.getAqiShapeRes(realtimeDays.aqiInfo.getAqi()));
    }

    /**
     * The header opens the style list and the aqi badge its own target, while the root, summary,
     * icon and day rows share one weather intent. Each role gets its own uri from roleUri, built
     * from the widget id, the style name, the role and the primary city.
     */
    private static void bindClickActions(Context context, RemoteViews views,
            WidgetSnapshot snapshot, int appWidgetId) {
        views.setOnClickPendingIntent(R.id.ll_header,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        roleUri(context, snapshot, appWidgetId, "skin_list")));
        // Built once and reused for the four weather areas below.
        PendingIntent weatherIntent = WidgetIntentHelper.getPositionPendingIntent(context, appWidgetId,
                roleUri(context, snapshot, appWidgetId, "weather"), "15dayWeather",
                snapshot.getPrimaryArea().getCity());
        views.setOnClickPendingIntent(R.id.fl_guofeng_root, weatherIntent);
        views.setOnClickPendingIntent(R.id.ll_guofeng_summary, weatherIntent);
        views.setOnClickPendingIntent(R.id.iv_guofeng_weather, weatherIntent);
        views.setOnClickPendingIntent(R.id.ll_guofeng_days, weatherIntent);
        views.setOnClickPendingIntent(R.id.ll_guofeng_aqi,
                WidgetIntentHelper.getAqiPendingIntent(context, appWidgetId,
                        roleUri(context, snapshot, appWidgetId, "aqi"),
                        snapshot.getPrimaryArea().getCity()));
        Trace.d(LOG_TAG, "bindDesktop：已绑定标题、刷新、空气质量和天气，组件=" + appWidgetId);
    }

    private static void bindTemperature(RemoteViews views, String packageName, String value) {
        // Clears any children the container already holds so only the glyphs added here remain.
        views.removeAllViews(R.id.ll_guofeng_temperature);
        int[] glyphIds = TemperatureGlyphMapper.toGlyphIds(value);
        // One inflated glyph layout per id, appended in order; an empty array leaves the container
        // empty.
        for (int glyphId : glyphIds) {
            RemoteViews glyphViews = new RemoteViews(packageName,
                    R.layout.item_universal_widget_guofeng_temperature_glyph);
            glyphViews.setImageViewResource(R.id.iv_guofeng_temperature_glyph, glyphId);
            views.addView(R.id.ll_guofeng_temperature, glyphViews);
        }
    }

    /**
     * Sets the text name first as the fallback; only a non-null scaled bitmap swaps the image in
     * and hides the text. Previews never attempt the image.
     */
    private static void bindWeatherName(Context context, RemoteViews views,
            SingleCityRenderModel data, boolean preview) {
        views.setTextViewText(R.id.tv_guofeng_weather, data.realtimeDays.weatherName);
        Bitmap weatherNameBitmap = preview ? null : loadWeatherNameImage(context, data.weatherNameImg, true);
        if (weatherNameBitmap == null) {
            views.setViewVisibility(R.id.iv_guofeng_weather_name, View.GONE);
            views.setViewVisibility(R.id.tv_guofeng_weather, View.VISIBLE);
            return;
        }
        views.setImageViewBitmap(R.id.iv_guofeng_weather_name, weatherNameBitmap);
        views.setViewVisibility(R.id.iv_guofeng_weather_name, View.VISIBLE);
        views.setViewVisibility(R.id.tv_guofeng_weather, View.GONE);
    }

    private static Uri roleUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String role) {
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId, "guofeng",
                role, snapshot.getPrimaryArea().getCity());
    }

    /**
     * Resizes to the target height keeping the aspect ratio: 300x60 to height 30 gives scale 0.5
     * and 150x30, with each side clamped to at least 1. Returns a fresh ARGB_8888 copy and
     * recycles the intermediate, but never recycles the source.
     */
    private static Bitmap scaleBitmap(Bitmap source, int targetHeight) {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0 || targetHeight <= 0) {
            return null;
        }
        float scale = targetHeight / (float) source.getHeight();
        int targetWidth = Math.max(1, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = targetWidth == source.getWidth()
                && scaledHeight == source.getHeight() ? source
                : Bitmap.createScaledBitmap(source, targetWidth, scaledHeight, true);
        // Copying keeps the returned bitmap usable after the caller clears the Glide request that
        // produced the source.
        Bitmap result = scaled.copy(Bitmap.Config.ARGB_8888, false);
        if (scaled != source) {
            scaled.recycle();
        }
        if (result == null || result.getWidth() <= 0 || result.getHeight() <= 0) {
            if (result != null) {
                result.recycle();
            }
            return null;
        }
        return result;
    }

    // Only a cache-only load yields a bitmap; a network load just warms Glide's cache.
    private static Bitmap loadWeatherNameImage(Context context, String imageUrl, boolean cacheOnly) {
        // A null or empty url returns null at once, which the caller treats as showing the text.
        if (!StringUtils.isNotEmpty(imageUrl)) {
            return null;
        }
        FutureTarget<Bitmap> target = null;
        try {
            // dontTransform keeps the decoded size; sizing to the dimension height is left to
            // scaleBitmap.
            target = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .dontTransform()
                    .onlyRetrieveFromCache(cacheOnly)
                    .submit();
            long timeoutSeconds = cacheOnly ? CACHE_ONLY_TIMEOUT_SECONDS : LOAD_TIMEOUT_SECONDS;
            // Blocks the calling thread up to the timeout; a cache miss with onlyRetrieveFromCache
            // fails the future and lands in the generic catch.
            Bitmap bitmap = target.get(timeoutSeconds, TimeUnit.SECONDS);
            return cacheOnly
                    ? scaleBitmap(bitmap, context.getResources().getDimensionPixelSize(
                    R.dimen.universal_widget_guofeng_weather_name_height))
                    : null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the blocking get cleared so code further up can
            // still see it.
            Thread.currentThread().interrupt();
            Trace.d(LOG_TAG, "loadWeatherNameImage：天气名图片加载已取消");
            return null;
        } catch (Exception e) {
            Trace.d(LOG_TAG, "loadWeatherNameImage：天气名图片不可用，继续显示文字，仅缓存="
                    + cacheOnly + "，异常类型=" + e.getClass().getSimpleName());
            return null;
        } finally {
            if (target != null) {
                try {
                    // Clears the request whether the load succeeded or failed so Glide can release
                    // it; a failure here is only logged.
                    Glide.with(context.getApplicationContext()).clear(target);
                } catch (RuntimeException e) {
                    Trace.d(LOG_TAG,
                            "loadWeatherNameImage：图片请求释放失败，异常类型="
                                    + e.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Runs the network load for the same url a live render looks up and discards the bitmap; a
     * null context or snapshot is ignored. It can block for up to LOAD_TIMEOUT_SECONDS.
     */
    public static void prefetchWeatherName(Context context, WidgetSnapshot snapshot,
            long nowMs, TimeZone currentTimeZone) {
        if (context == null || snapshot == null) {
            return;
        }
        // Built with preview false so the url matches what render computes for a live widget.
        SingleCityRenderModel data = SingleCityRenderModel.create(snapshot, false, nowMs, currentTimeZone);
        loadWeatherNameImage(context, data.weatherNameImg, false);
    }
}
