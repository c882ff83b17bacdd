/*
 * Renders the commute skin as a View. Universal4x2WidgetRenderer builds RemoteViews, apply
 * inflates them under the parent, and the result carries the 4x2 width and height from
 * WidgetResourceHelper. No state is kept between calls.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WeatherDisplayData;

import java.util.TimeZone;

final class CommutePreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetCommutePreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.COMMUTE;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        RemoteViews commuteRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0,
                true, nowMillis, timeZone);
        View view = commuteRemoteViews.apply(context, parent);
        // WeatherDisplayData is created here only to read its example flag for the log line below;
        // nothing from it reaches the returned view.
        boolean example = WeatherDisplayData.create(snapshot, true, nowMillis, timeZone).example;
        Trace.d(TAG, "render：天气提醒（简约）预览渲染完成，示例=" + example);
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

    /**
     * No references are held, so release has nothing to do.
     */
    @Override
    public void release() {
    }
}
