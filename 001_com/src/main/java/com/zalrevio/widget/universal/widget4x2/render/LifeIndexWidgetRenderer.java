/*
 * Renders the life-index 4×2 skin and warms its icon images. preloadIcons walks the same
 * MultiCityModel items that a non-preview render uses and loads each icon with onlyCache set to
 * false. It recycles every bitmap at once, so its only effect is whatever loadPhotoBitmap retains.
 * buildLifeIndexViews later asks only for cached icons and splits the items over two rows. Outside
 * preview it wires per-item and header clicks, whose URIs all come from buildLifeIndexUri with the
 * section "life-index".
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;

import java.util.TimeZone;

/**
 * 生活指数 4×2 小部件渲染器
 */
public final class LifeIndexWidgetRenderer {

    private static final String TAG = "Universal4x2WidgetLifeIndexRenderer";

    private LifeIndexWidgetRenderer() {
    }

    /**
     * Checks the current thread's interrupt flag before each item and returns as soon as it is
     * set, leaving later icons unloaded. The flag is left set.
     */
    public static void preloadIcons(Context context, WidgetSnapshot snapshot,
                                    long nowMillis, TimeZone timeZone) {
        MultiCityModel lifeIndexData = MultiCityModel.create(
                snapshot, false, nowMillis, timeZone);
        for (MultiCityModel.LifeIndexItem item : lifeIndexData.cities) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            Bitmap iconBitmap = loadIconBitmap(context, item.image, false);
            if (iconBitmap != null) {
                // This method never uses the bitmap itself, so it is recycled immediately.
                iconBitmap.recycle();
            }
        }
    }

    /**
     * An empty item list leaves both rows empty. The city comes from the snapshot and the date
     * from the model.
     */
    static RemoteViews buildLifeIndexViews(Context context, WidgetSnapshot snapshot, int widgetId,
                                           boolean previewRender, long nowMillis, TimeZone timeZone) {
        MultiCityModel lifeIndexData = MultiCityModel.create(
                snapshot, previewRender, nowMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_universal_widget_4x2_life_index);
        remoteViews.setTextViewText(R.id.tv_life_city, WidgetResourceHelper.valueOrDash(
                snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_life_date, lifeIndexData.date);
        // Both rows are cleared so that each ends with only the items added in this loop.
        remoteViews.removeAllViews(R.id.ll_life_first_row);
        remoteViews.removeAllViews(R.id.ll_life_second_row);
        for (int cityIndex = 0; cityIndex < lifeIndexData.cities.size(); cityIndex++) {
            MultiCityModel.LifeIndexItem city = lifeIndexData.cities.get(cityIndex);
            RemoteViews cityRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.item_universal_widget_life_index);
            cityRemoteViews.setTextViewText(R.id.tv_life_name, city.name);
            cityRemoteViews.setTextViewText(R.id.tv_life_level, city.level);
            // In preview no icon is set and no item is clickable. Otherwise icons are requested
            // with onlyCache true, and a null result leaves the icon view untouched.
            if (!previewRender) {
                Bitmap iconBitmap = loadIconBitmap(context, city.image, true);
                if (iconBitmap != null) {
                    cityRemoteViews.setImageViewBitmap(R.id.iv_life_icon, iconBitmap);
                }
                if (city.clickEvent != null) {
                    // Each item gets its own URI target by list position: index-0, index-1 and so
                    // on. If the click event returns null, that item stays unclickable.
                    PendingIntent pendingIntent = city.clickEvent.createPendingIntent(
                            context,
                            widgetId,
                            buildLifeIndexUri(context, snapshot, widgetId, "index-" + cityIndex),
                            snapshot.getPrimaryArea().getCity()
                    );
                    if (pendingIntent != null) {
                        cityRemoteViews.setOnClickPendingIntent(R.id.ll_life_item, pendingIntent);
                    }
                }
            }
            // The first two items go to the first row and the rest to the second. With four items,
            // indexes 0 and 1 fill row one and indexes 2 and 3 fill row two.
            int rowId = cityIndex < 2
                    ? R.id.ll_life_first_row
                    : R.id.ll_life_second_row;
            remoteViews.addView(rowId, cityRemoteViews);
        }
        if (!previewRender) {
            bindClickActions(context, remoteViews, snapshot, widgetId);
        }
        Trace.log(TAG, "render：生活指数绘制完成，预览=" + previewRender
                + "，使用内置示例=" + lifeIndexData.useSampleData);
        return remoteViews;
    }

    private static void bindClickActions(Context context, RemoteViews remoteViews,
                                         WidgetSnapshot snapshot, int widgetId) {
        remoteViews.setOnClickPendingIntent(R.id.ll_life_header,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, widgetId,
                        buildLifeIndexUri(context, snapshot, widgetId, "skin_list")));
    }

    private static Uri buildLifeIndexUri(Context context, WidgetSnapshot snapshot, int widgetId,
                                         String target) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "life-index",
                target,
                snapshot.getPrimaryArea().getCity()
        );
    }

    /**
     * Requests a square bitmap whose side is the life-index icon dimension in pixels, passing
     * onlyCache through unchanged.
     */
    private static Bitmap loadIconBitmap(Context context, String imageUrl, boolean onlyCache) {
        int iconSize = context.getResources().getDimensionPixelSize(
                R.dimen.universal_widget_life_index_icon_size);
        return Universal4x2WidgetCardBitmap.loadPhotoBitmap(
                context,
                imageUrl,
                onlyCache,
                iconSize,
                iconSize);
    }
}
