/*
 * Builds the RemoteViews for the empty 4x2 state. It applies the same alpha*2.55 background
 * scaling as the default face and, outside preview, makes the add-city area open the clock-alert
 * intent with the action "empty_settings" and no city.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.widget.RemoteViews;

import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;

/**
 * 4x2 小组件空态渲染器；绘制空视图背景，非预览时绑定添加城市入口。
 */
final class Universal4x2EmptyRenderer {

    private Universal4x2EmptyRenderer() {
    }

    /**
     * The snapshot must be non-null because its settings are read without a check. Unlike the
     * default renderer, this method does not validate widgetId.
     */
    static RemoteViews buildEmptyViews(Context context,
                                       WidgetSnapshot snapshot,
                                       int widgetId,
                                       boolean isPreview) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_empty);
        views.setInt(
                R.id.iv_universal_widget_empty_background,
                "setAlpha",
                (int) (snapshot.getSettings().getAlpha() * 2.55F)
        );
        if (!isPreview) {
            // Set directly rather than through a null check, so a null intent from the helper is
            // not rejected here.
            views.setOnClickPendingIntent(
                    R.id.ll_universal_widget_add_city,
                    WidgetIntentHelper.getClockAlertPendingIntent(
                            context,
                            widgetId,
                            WidgetIntentHelper.buildWidgetUri(
                                    context,
                                    widgetId,
                                    null,
                                    "empty_settings",
                                    null
                            )
                    )
            );
        }
        return views;
    }
}
