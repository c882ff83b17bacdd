/*
 * Renders the life-index skin preview by inflating the widget's RemoteViews, then loading each
 * city's icon into its item slot with Glide. The image views that receive loads are kept in a list
 * along with the application context. This lets release, which render also calls first, cancel
 * every pending load and blank the icons.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.zalrevio.widget.R;
import com.zalrevio.widget.databinding.ItemUniversalWidgetLifeIndexBinding;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2LifeIndexBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.MultiCityModel;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 生活指数预览渲染：指数图标用 Glide 加载。
 */
final class LifeIndexPreviewRenderer implements Universal4x2WidgetPreviewRenderer {
    private static final String logTag = "Universal4x2WidgetLifeIndexPreviewRenderer";

    /**
     * Every icon view a Glide load was started on during the last render; release empties it.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Non-null only after a render that had areas; while it is null, release skips the clearing
     * loop.
     */
    private Context appContext;

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.LIFE_INDEX;
    }

    @Override
    public void release() {
        if (appContext != null) {
            for (ImageView imageView : imageViews) {
                Glide.with(appContext).clear(imageView);
                // Blanks the view so no icon from the previous preview stays on it.
                imageView.setImageDrawable(null);
            }
        }
        imageViews.clear();
        appContext = null;
    }

    @Override
    public RenderResult render(
            Context context,
            ViewGroup container,
            WidgetSnapshot snapshot,
            long nowMillis,
            TimeZone timeZone) {
        release();

        RemoteViews views = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, nowMillis, timeZone);
        View content = views.apply(context, container);

        // Without areas the inflated layout is returned as it is and no icons are loaded.
        if (snapshot.hasAreas()) {
            ViewUniversalWidget4x2LifeIndexBinding binding =
                    ViewUniversalWidget4x2LifeIndexBinding.bind(content);
            MultiCityModel model = MultiCityModel.create(snapshot, true, nowMillis, timeZone);
            appContext = context.getApplicationContext();

            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.universal_widget_life_index_icon_size);
            int cityCount = model.cities.size();

            for (int i = 0; i < cityCount; i++) {
                // 前两项在第一行，其余在第二行，每行两项
                int itemIndex = i % 2;
                ItemUniversalWidgetLifeIndexBinding itemBinding =
                        ItemUniversalWidgetLifeIndexBinding.bind(
                                (i < 2 ? binding.topRow : binding.bottomRow).getChildAt(itemIndex));
                ImageView imageView = itemBinding.iconImage;
                // Recorded before the load starts, so release can cancel it even if it has not
                // finished.
                imageViews.add(imageView);

                // Loaded as a bitmap sized to the square icon dimension, with no transformation.
                Glide.with(appContext)
                        .asBitmap()
                        .load(model.cities.get(i).image)
                        .override(iconSize, iconSize)
                        .dontTransform()
                        .into(imageView);
            }

            Trace.d(logTag, "render：生活指数预览绘制完成，使用内置示例=" + model.useSampleData);
        }

        return new RenderResult(
                content,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

}
