/*
 * Renders the travel-advice skin as a View. Universal4x2WidgetRenderer builds RemoteViews, apply
 * inflates them under the parent, and the result is sized to widget1_width by a fixed 145dp. No
 * state is kept between calls.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.TravelAdviceModel;

import java.util.TimeZone;

final class TravelAdvicePreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetAdvicePreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.TRAVEL_ADVICE;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        RemoteViews adviceRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0,
                true, nowMillis, timeZone);
        View view = adviceRemoteViews.apply(context, parent);
        // Short-circuits: TravelAdviceModel is built only when the snapshot has areas, so a
        // snapshot without areas logs false without building the model. The flag feeds the log
        // only.
        boolean example = snapshot.hasAreas()
                && TravelAdviceModel.fromSnapshot(snapshot, true, nowMillis, timeZone).example;
        Trace.d(TAG, "render：出行建议预览渲染完成，示例=" + example);
        // Same sizing as the default and double-city skins, not the 4x2 size from
        // WidgetResourceHelper.
        return new RenderResult(view, ResourceHelper.getDimensionPixelSize(R.dimen.widget1_width),
                DensityUtil.dp2px(145.0f));
    }
}
