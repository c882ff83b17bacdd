/*
 * Renders the weather-assistant skin and fills its two assistant images with Glide. render first
 * calls release, then inflates the RemoteViews into a View. Only when the snapshot has areas does
 * it record both image views and the application context and start one load per slot. release
 * cancels those loads, removes the drawables and empties the list, so each render starts from
 * nothing.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2AssistantBinding;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.AssistantRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

final class AssistantPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    /**
     * Image views whose Glide loads were started by the last render. The list is empty when that
     * render's snapshot had no areas.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Set only together with imageViews, so null here means release has no loads to cancel.
     */
    private Context appContext;

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.WEATHER_ASSISTANT;
    }

    @Override
    public void release() {
        if (appContext != null) {
            for (ImageView imageView : imageViews) {
                Glide.with(appContext).clear(imageView);
                imageView.setImageDrawable(null);
            }
        }
        imageViews.clear();
        appContext = null;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        // Without this, views from an earlier render would stay in the list, and indices 0 and 1
        // would point at stale views.
        release();
        RemoteViews assistantRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0,
                true, nowMillis, timeZone);
        View view = assistantRemoteViews.apply(context, parent);
        ViewUniversalWidget4x2AssistantBinding assistantBinding = ViewUniversalWidget4x2AssistantBinding
                .bind(view);
        if (snapshot.hasAreas()) {
            appContext = context.getApplicationContext();
            imageViews.add(assistantBinding.ivAssistantFirst);
            imageViews.add(assistantBinding.ivAssistantSecond);
            // 43dp converted to pixels and used for both sides in override, so Glide sizes each
            // image to that square.
            int size = DensityUtil.dp2px(43.0f);
            for (int index = 0; index < imageViews.size(); index++) {
                // findAssistant may return null. Glide then gets a null model and shows the error
                // drawable, which is the same placeholder used while loading.
                DTOWidgetWeatherAssistant.DTOWeatherAssistant assistant =
                        AssistantRenderer.findAssistant(snapshot, nowMillis, timeZone, index);
                Glide.with(appContext)
                        .asBitmap()
                        .load(assistant == null ? null : assistant.getImg())
                        .override(size, size)
                        .dontTransform()
                        .placeholder(R.drawable.common_widget_assistant_img_place_holder)
                        .error(R.drawable.common_widget_assistant_img_place_holder)
                        .into(imageViews.get(index));
            }
        }
        // Sized to widget1_width by a fixed 145dp rather than WidgetResourceHelper's 4x2 size.
        return new RenderResult(view, ResourceHelper.getDimensionPixelSize(R.dimen.widget1_width),
                DensityUtil.dp2px(145.0f));
    }

}
