/*
 * Fills the alert card inside a 4x2 widget's RemoteViews from the weather alert in the primary
 * area's cache. getValidAlert is the shared gate: render and recycleIcon both use it to decide
 * whether an alert exists. render reads the icon only from Glide's cache and shows the card only
 * when a valid alert and a cached bitmap are both available. recycleIcon uses the network path of
 * loadIcon to fill that cache, so a later cache-only render can find the image. loadIcon blocks
 * the calling thread until the bitmap arrives or its short timeout expires.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetAlert;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 预警桌面布局渲染器。
 */
public final class AlertRenderer {

    private static final String TAG = "Universal4x2WidgetAlertRenderer";
    private static final int NETWORK_TIMEOUT_SECONDS = 4;
    private static final int CACHE_TIMEOUT_SECONDS = 1;

    private AlertRenderer() {
    }

    public static void render(Context context, RemoteViews remoteViews, int alertCardView, WidgetSnapshot snapshot,
                              int appWidgetId, boolean previewMode, long nowMillis, TimeZone timeZone,
                              String sourceTag) {
        // Resolved before touching the views, because the card's background depends on whether an
        // alert exists.
        DTOUniversalWidgetAlert alert = getValidAlert(snapshot, nowMillis, timeZone);
        // The card is hidden and its background is reset before any early return. Preview mode, a
        // missing alert or a missing icon therefore each leave the card hidden rather than showing
        // stale content.
        remoteViews.setViewVisibility(alertCardView, View.GONE);
        remoteViews.setInt(alertCardView, "setBackgroundResource",
                WidgetResourceHelper.getAlertBackgroundRes(DTOBaseModel.isValidate(alert) ? alert.getText() : null));
        if (previewMode || !DTOBaseModel.isValidate(alert)) {
            return;
        }
        // Cache-only lookup, so rendering never waits on the network. An icon that is not cached
        // yet keeps the card hidden.
        Bitmap icon = loadIcon(context, alert.getIcon().trim(), true);
        if (icon == null) {
            return;
        }
        remoteViews.setImageViewBitmap(alertCardView, icon);
        remoteViews.setViewVisibility(alertCardView, View.VISIBLE);
        // The click URI carries the numeric style id, the action "alert" and the primary city. The
        // same alert and city are passed to the pending intent.
        remoteViews.setOnClickPendingIntent(alertCardView,
                WidgetIntentHelper.getAlertPendingIntent(context, appWidgetId,
                        WidgetIntentHelper.buildWidgetUri(context, appWidgetId, String.valueOf(snapshot.getSettings().getStyleId()),
                                "alert", snapshot.getPrimaryArea().getCity()), alert,
                        snapshot.getPrimaryArea().getCity(), sourceTag));
    }

    /**
     * Returns null for a null snapshot, a snapshot without areas, a missing cache, a cache that is
     * not usable at nowMillis in timeZone, or invalid weather. Otherwise it returns the alert only
     * if it passes isValidate.
     */
    public static DTOUniversalWidgetAlert getValidAlert(WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone) {
        // The snapshot is null-checked before the cache is read, so a null snapshot yields null
        // instead of throwing.
        Universal4x2WidgetWeatherCache cache = snapshot == null ? null : snapshot.getPrimaryCache();
        if (snapshot == null || !snapshot.hasAreas() || cache == null || !cache.isUsable(nowMillis, timeZone)
                || !DTOBaseModel.isValidate(cache.getWeather())) {
            return null;
        }
        DTOUniversalWidgetAlert alert = cache.getWeather().getAlert();
        return DTOBaseModel.isValidate(alert) ? alert : null;
    }

    /**
     * Returns null on a null or blank url, on a timeout, on an interrupt or on any load failure.
     * Callers treat null as "no icon".
     */
    public static Bitmap loadIcon(Context context, String url, boolean cacheOnly) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        FutureTarget<Bitmap> futureTarget = null;
        try {
            // The request size is square, with both sides taken from the alert-size dimension.
            int size = context.getResources().getDimensionPixelSize(R.dimen.universal_widget_alert_size);
            futureTarget = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .onlyRetrieveFromCache(cacheOnly)
                    .submit(size, size);
            // Waits 1 second for a cache hit or 4 seconds for a network load. A timeout throws and
            // is absorbed by the generic catch below.
            Bitmap bitmap = futureTarget.get(cacheOnly ? CACHE_TIMEOUT_SECONDS : NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // Copies the bitmap so the caller owns its own bitmap after the request is cleared in
            // finally.
            return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag that get() cleared, so code further up the call stack
            // still sees the interrupt.
            Thread.currentThread().interrupt();
            Trace.log(TAG, "loadAlertIcon：预警图片加载已取消");
        } catch (Exception e) {
            Trace.log(TAG, "loadAlertIcon：预警图片不可用，隐藏图标，仅缓存=" + cacheOnly + "，异常=" + e);
        } finally {
            // futureTarget is still null if an exception was thrown before submit, so there is
            // nothing to clear.
            if (futureTarget != null) {
                try {
                    Glide.with(context.getApplicationContext()).clear(futureTarget);
                } catch (RuntimeException clearException) {
                    Trace.log(TAG, "loadAlertIcon：图片请求释放失败，异常=" + clearException);
                }
            }
        }
        return null;
    }

    /**
     * 联网加载预警图标以写入图片缓存，随后释放拿到的副本。
     */
    public static void recycleIcon(Context context, WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone) {
        DTOUniversalWidgetAlert alert = getValidAlert(snapshot, nowMillis, timeZone);
        if (!DTOBaseModel.isValidate(alert)) {
            return;
        }
        // Uses the network load, not cache-only. The copy is not needed afterwards, so it is
        // recycled at once.
        Bitmap icon = loadIcon(context, alert.getIcon().trim(), false);
        if (icon != null) {
            icon.recycle();
        }
    }

}
