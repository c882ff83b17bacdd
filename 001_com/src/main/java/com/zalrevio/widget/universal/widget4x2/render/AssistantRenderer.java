/*
 * Renders the 4x2 layout with two life-assistant slots and handles the assistant lookup and image
 * loading around them. render binds each slot in turn. Previews use findAssistant, which falls
 * back to the built-in example weather when no cached assistant has any title, jump text or image.
 * Real renders use findCachedAssistant, which never returns example data. Real renders load icons
 * from Glide's cache only, with a short timeout, so an icon appears only if it is already cached.
 * preloadIcons loads the same URLs with network allowed, which warms that cache. Each slot, the
 * weather area and the header get separate click intents, told apart by their role Uri.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.helper.WidgetIntentHelper;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 4x2 通用布局中部两个生活助手图片位的渲染器。
 */
public final class AssistantRenderer {

    private static final String logTag = "Universal4x2WidgetAssistantRenderer";
    /**
     * Number of slots. bindAssistantItem maps index 0 to the item-1 views and any other index to
     * the item-2 views, so the layout holds exactly two.
     */
    public static final int ASSISTANT_COUNT = 2;
    /**
     * Preload and render both request this same square size, converted to pixels before submit.
     */
    public static final int ICON_SIZE_DP = 43;
    /**
     * Per-image wait when network is allowed, used by preloadIcons; two slots can block for up to
     * about 8 seconds in total.
     */
    private static final int NETWORK_TIMEOUT_SECONDS = 4;
    /**
     * Per-image wait for cache-only loads during render; two slots add at most about 2 seconds to
     * a render.
     */
    private static final int CACHE_TIMEOUT_SECONDS = 1;

    private AssistantRenderer() {
    }

    /**
     * 绑定单个生活助手的文案、图片和独立点击目标。
     */
    private static void bindAssistantItem(
            Context context,
            RemoteViews views,
            WidgetSnapshot snapshot,
            int appWidgetId,
            boolean preview,
            long nowMillis,
            TimeZone timeZone,
            int index
    ) {
        // Index 0 selects the first slot's view ids, and any other index selects the second slot's
        // ids.
        int titleId = index == 0 ? R.id.iv_widget42_assistant_title_item_1 : R.id.iv_widget42_assistant_title_item_2;
        int subTitleId = index == 0 ? R.id.iv_widget42_assistant_sub_title_item_1 : R.id.iv_widget42_assistant_sub_title_item_2;
        int imageId = index == 0 ? R.id.iv_widget42_assistant_img_item_1 : R.id.iv_widget42_assistant_img_item_2;
        int itemId = index == 0 ? R.id.ll_widget42_assistant_item_1 : R.id.ll_widget42_assistant_item_2;
        // Only previews may show the built-in example; a placed widget shows cached data or "--".
        DTOWidgetWeatherAssistant.DTOWeatherAssistant assistant = preview
                ? findAssistant(snapshot, nowMillis, timeZone, index)
                : findCachedAssistant(snapshot, nowMillis, timeZone, index);
        views.setTextViewText(titleId, assistant == null ? "--" : assistant.getTitle());
        views.setTextViewText(subTitleId, assistant == null ? "--" : assistant.getJumpText());
        // The placeholder is set first, so a preview, a missing URL or a failed load still shows
        // an image.
        views.setImageViewResource(imageId, R.drawable.common_widget_assistant_img_place_holder);
        // Previews and snapshots with no areas stop here, before any image load or click binding;
        // the click binding below reads the primary area's city.
        if (preview || !snapshot.hasAreas()) {
            return;
        }
        // Cache-only load with the 1-second limit; a miss keeps the placeholder.
        Bitmap icon = loadIcon(context, assistant == null ? null : assistant.getImg(), true);
        if (icon != null) {
            views.setImageViewBitmap(imageId, icon);
        }
        // The roles "reminder-0" and "reminder-1" give the two slots different Uris.
        Uri clickUri = buildRoleUri(context, snapshot, appWidgetId, "reminder-" + index);
        views.setOnClickPendingIntent(
                itemId,
                WidgetIntentHelper.getAssistantPendingIntent(
                        context,
                        appWidgetId,
                        clickUri,
                        snapshot.getPrimaryArea().getCity(),
                        index == 0 ? "reminder1" : "reminder2",
                        assistant
                )
        );
    }

    /**
     * 只从真实天气缓存中查找指定槽位的生活助手，不使用内置示例兜底。
     */
    @Nullable
    public static DTOWidgetWeatherAssistant.DTOWeatherAssistant findCachedAssistant(WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone, int index) {
        // Returns null for an out-of-range index, and whenever any of the snapshot's caches is
        // unusable, not only the primary one.
        if (index < 0 || index >= ASSISTANT_COUNT || !snapshot.allCachesUsable(nowMillis, timeZone)) {
            return null;
        }
        List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> list = snapshot.getPrimaryCache().getWeather().getAssistantList();
        // A missing or short list gives null; with a single-entry list, index 1 returns null.
        return list == null || index >= list.size() ? null : list.get(index);
    }

    /**
     * 查找生活助手；缓存中没有任何有内容的生活助手时兜底内置示例。
     */
    @Nullable
    public static DTOWidgetWeatherAssistant.DTOWeatherAssistant findAssistant(WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone, int index) {
        if (index < 0 || index >= ASSISTANT_COUNT || !snapshot.hasAreas()) {
            return null;
        }
        // The scan stops at the first cached slot that has any non-empty title, jump text or
        // image.
        boolean hasAny = false;
        for (int item = 0; item < ASSISTANT_COUNT && !hasAny; item++) {
            DTOWidgetWeatherAssistant.DTOWeatherAssistant current = findCachedAssistant(snapshot, nowMillis, timeZone, item);
            hasAny = current != null
                    && (StringUtils.isNotEmpty(current.getTitle()) || StringUtils.isNotEmpty(current.getJumpText()) || StringUtils.isNotEmpty(current.getImg()));
        }
        // Once any slot has content, cached data is used for every slot even if this one is null,
        // so cached and example entries are never mixed.
        if (hasAny) {
            return findCachedAssistant(snapshot, nowMillis, timeZone, index);
        }
        // The example is built for the same time and zone and indexed directly by slot.
        return CityWeatherBuilder.buildCityWeather(nowMillis, timeZone).getAssistantList().get(index);
    }

    /**
     * Unlike the direct city reads in render and bindAssistantItem, this tolerates a null primary
     * area.
     */
    private static Uri buildRoleUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String role) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                appWidgetId,
                "weather-assistant",
                role,
                snapshot.getPrimaryArea() == null ? null : snapshot.getPrimaryArea().getCity()
        );
    }

    /**
     * 同步预热两个生活助手图片，允许网络加载。
     * 每个图片请求带独立超时（4 秒），失败或超时跳过并记录日志。
     * 不写入 ImageView，不触碰 AppWidgetManager 或 RemoteViews。
     *
     * @param context      应用上下文
     * @param snapshot     组件配置快照
     * @param nowMillis    当前时间戳
     * @param timeZone     时区
     */
    public static void preloadIcons(Context context, WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone) {
        // The interrupt check before each slot lets a cancelled caller skip the remaining network
        // waits of up to 4 seconds each.
        for (int index = 0; index < ASSISTANT_COUNT; index++) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            DTOWidgetWeatherAssistant.DTOWeatherAssistant assistant = findCachedAssistant(
                    snapshot, nowMillis, timeZone, index);
            String imgUrl = assistant == null ? null : assistant.getImg();
            // Network is allowed here, so a successful load leaves the image in Glide's cache for
            // the later cache-only render.
            Bitmap bitmap = loadIcon(context, imgUrl, false);
            if (bitmap != null) {
                // The bitmap is loadIcon's private copy and is needed only for the side effect of
                // caching, so it is recycled at once.
                bitmap.recycle();
            }
        }
    }

    /**
     * 同步加载助手图片，等待时间受 Future.get(timeout) 限制。
     *
     * @param context         应用上下文
     * @param imgUrl          图片 URL
     * @param fromDiskCache   true 时仅从缓存加载（CACHE_TIMEOUT_SECONDS），
     *                        false 时允许网络回退（NETWORK_TIMEOUT_SECONDS）
     * @return 位图，加载失败返回 null
     */
    private static Bitmap loadIcon(Context context, String imgUrl, boolean fromDiskCache) {
        // A null or empty URL returns null without starting a request.
        if (!StringUtils.isNotEmpty(imgUrl)) {
            return null;
        }
        FutureTarget<Bitmap> future = null;
        try {
            int iconSize = DensityUtil.dp2px((float) ICON_SIZE_DP);
            // The application context ties the request to no Activity or Fragment lifecycle;
            // dontTransform skips Glide transformations.
            future = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(imgUrl)
                    .dontTransform()
                    .onlyRetrieveFromCache(fromDiskCache)
                    .submit(iconSize, iconSize);
            int timeout = fromDiskCache ? CACHE_TIMEOUT_SECONDS : NETWORK_TIMEOUT_SECONDS;
            // Blocks the calling thread for up to the timeout; a timeout throws and falls into the
            // general catch below.
            Bitmap source = future.get(timeout, TimeUnit.SECONDS);
            // The copy belongs to the caller, because the Glide bitmap is released by clear in the
            // finally block.
            return source == null ? null : source.copy(Bitmap.Config.ARGB_8888, false);
        } catch (InterruptedException e) {
            // 线程被中断时恢复中断状态并返回 null。
            Thread.currentThread().interrupt();
            // The interrupt flag is restored so the isInterrupted check in preloadIcons stops the
            // loop.
            return null;
        } catch (Exception e) {
            // 超时或解码失败时保留占位图，不影响其他助手项。
            Trace.log(logTag, "loadIcon：助手图片不可用，保留占位图，仅缓存="
                    + fromDiskCache + "，异常类型=" + e.getClass().getSimpleName());
            return null;
        } finally {
            // The request is released on success, timeout and failure alike; the returned copy is
            // unaffected.
            if (future != null) {
                try {
                    Glide.with(context.getApplicationContext()).clear(future);
                } catch (RuntimeException e) {
                    // 清理失败不影响返回结果，仅记录日志。
                    Trace.log(logTag, "loadIcon：图片请求释放失败，异常类型=" + e.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Assumes a non-null snapshot. For a real render, bindAssistantItem returns early when there
     * are no areas, but the weather click below still reads the primary area's city.
     */
    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId, boolean preview, long nowMillis, TimeZone timeZone) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_assistant);
        for (int index = 0; index < ASSISTANT_COUNT; index++) {
            bindAssistantItem(context, views, snapshot, appWidgetId, preview, nowMillis, timeZone, index);
        }
        // Besides the two slots, real renders make the weather area open real-time weather and the
        // header open the skin list.
        if (!preview) {
            views.setOnClickPendingIntent(
                    R.id.fl_widget42_assistant_weather_layout,
                    WidgetIntentHelper.getAssistantPendingIntent(
                            context,
                            appWidgetId,
                            buildRoleUri(context, snapshot, appWidgetId, "weather"),
                            snapshot.getPrimaryArea().getCity(),
                            "realTimeWeather",
                            null
                    )
            );
            views.setOnClickPendingIntent(
                    R.id.ll_head,
                    WidgetIntentHelper.getUniversalStylePendingIntent(
                            context,
                            appWidgetId,
                            buildRoleUri(context, snapshot, appWidgetId, "skin_list")
                    )
            );
        }
        return views;
    }
}
