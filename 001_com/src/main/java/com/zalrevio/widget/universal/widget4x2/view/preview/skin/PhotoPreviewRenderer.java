/*
 * Template for preview skins that show scenic-spot photos: render inflates the shared 4x2 widget
 * views, then, if the snapshot has areas, asks the subclass for its spot model and lets it bind
 * photos. Subclasses choose between loadPhoto, which composes a skin card over the whole widget
 * size, and loadPhotoSized, which loads a rounded image at a given size. All loads go through one
 * PhotoLoader, and release clears it. Because render calls release first, each render cancels the
 * previous render's pending photos before starting new ones.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotDisplayModel;
import com.zalrevio.widget.universal.widget4x2.view.preview.Universal4x2WidgetPreviewRenderer;

import java.util.TimeZone;

/**
 * 景点照片类样式的预览模板：渲染视图后按本样式的景点数据加载照片。
 */
abstract class PhotoPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    /**
     * One loader per renderer instance, shared by every photo this preview loads.
     */
    private final PhotoLoader photoLoader = new PhotoLoader();

    /**
     * Final so that subclasses cannot skip clearing the loader, which render itself relies on.
     */
    @Override
    public final void release() {
        photoLoader.clear();
    }

    @Override
    public final RenderResult render(@NonNull Context context,
                                     @NonNull ViewGroup parent,
                                     @NonNull WidgetSnapshot snapshot,
                                     long now,
                                     TimeZone timeZone) {
        // 重绘前先取消上一次的图片加载
        release();
        // Builds the remote views with index 0 and the preview flag, then applies them into parent
        // to get the live View that photos are loaded into.
        View view = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, now, timeZone).apply(context, parent);
        // With no areas there is no spot data, so no photo request is made and the view shows only
        // what the layout inflated.
        if (snapshot.hasAreas()) {
            bindContent(context, view, createSpotData(snapshot, now, timeZone));
        }
        // The reported size is always the fixed 4x2 widget size.
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(), WidgetResourceHelper.getWidget4x2Height());
    }

    /**
     * 生成本样式的景点数据
     */
    @NonNull
    protected abstract SpotDisplayModel createSpotData(@NonNull WidgetSnapshot snapshot,
                                                       long now,
                                                       TimeZone timeZone);

    /**
     * 把景点照片绑定到渲染出的视图上
     */
    protected abstract void bindContent(@NonNull Context context,
                                        @NonNull View view,
                                        @NonNull SpotDisplayModel spot);

    /**
     * Looks the view up by id inside the rendered view; a missing id or an empty URL results in no
     * load.
     */
    protected final void loadPhoto(@NonNull Context context,
                                   @NonNull View view,
                                   @IdRes int photoViewId,
                                   @Nullable String imageUrl) {
        // Requests the image at full 4x2 widget size with radius 0, which is unused on the card
        // path because a non-null skin is passed.
        photoLoader.load(context,
                view.findViewById(photoViewId),
                imageUrl,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height(),
                0,
                // 传入样式，加载后按样式合成卡片位图
                getSkin());
    }

    /**
     * 按指定尺寸和圆角加载照片，不做卡片合成。
     */
    protected final void loadPhotoSized(@NonNull Context context,
                                        @NonNull View view,
                                        @IdRes int photoViewId,
                                        @Nullable String imageUrl,
                                        int width,
                                        int height,
                                        int radiusDp) {
        // Looks the target up by id; a missing view or an empty URL means nothing is loaded.
        photoLoader.load(context,
                view.findViewById(photoViewId),
                imageUrl,
                width,
                height,
                radiusDp,
                // null：不合成卡片，直接居中裁切加圆角
                null);
    }
}
