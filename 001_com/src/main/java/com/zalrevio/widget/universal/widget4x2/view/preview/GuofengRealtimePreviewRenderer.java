/*
 * Renders the guofeng realtime skin preview by inflating the same RemoteViews the home-screen
 * widget uses into the preview container, then holding back the weather-name image download until
 * the preview is shown. render stores the binding and image URL only when the snapshot has areas
 * and the model supplies a non-empty image URL. setPreviewVisible(true) starts one Glide load from
 * that stored state, and release cancels it and brings the text label back. render must run before
 * setPreviewVisible, because the visibility call does nothing without a stored binding.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalrevio.widget.R;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2GuofengBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.SingleCityRenderModel;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

/**
 * 4日天气（国风）预览渲染：预览可见时再加载天气名称图片。
 */
final class GuofengRealtimePreviewRenderer implements Universal4x2WidgetPreviewRenderer {
    private static final String logTag = "Universal4x2WidgetGuofengPreviewRenderer";

    /**
     * Set only when the last render had an image URL to load; null means setPreviewVisible has
     * nothing to do.
     */
    private ViewUniversalWidget4x2GuofengBinding previewBinding;
    private String imageUrl;
    /**
     * True once a load has started for the current binding. It stops repeated visible calls from
     * starting a second request, and tells release whether there is a Glide request to clear.
     */
    private boolean previewLoaded;

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.GUOFENG_REALTIME;
    }

    @Override
    public void release() {
        // When no load was started the image view was never touched, so there is nothing to cancel
        // or revert.
        if (previewLoaded && previewBinding != null) {
            ImageView imageView = previewBinding.weatherNameImage;
            // Uses the application context, matching the RequestManager that setPreviewVisible
            // started the load with.
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);

            imageView.setVisibility(View.GONE);
            // Brings back the text label that onResourceReady hid.
            previewBinding.weatherNameText.setVisibility(View.VISIBLE);
        }

        previewLoaded = false;
        previewBinding = null;
        imageUrl = null;
    }

    @Override
    public RenderResult render(
            Context context,
            ViewGroup container,
            WidgetSnapshot snapshot,
            long nowMillis,
            TimeZone timeZone) {
        // Drops the previous preview's pending load and stored state before a new content view
        // replaces it.
        release();

        RemoteViews views = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, nowMillis, timeZone);
        // A null RemoteViews gives null content, which is still passed into the RenderResult.
        View content = views == null ? null : views.apply(context, container);

        // The model is built even when content is null, because the log line below reads its
        // example flag.
        SingleCityRenderModel model = SingleCityRenderModel.create(snapshot, true, nowMillis, timeZone);
        if (content != null && snapshot != null && snapshot.hasAreas()) {
            ViewUniversalWidget4x2GuofengBinding binding = ViewUniversalWidget4x2GuofengBinding.bind(content);
            if (StringUtil.isNotEmpty(model.weatherNameImg)) {
                this.previewBinding = binding;
                this.imageUrl = model.weatherNameImg;
            }
        }

        Trace.d(logTag, "render：4日天气（国风）预览渲染完成，示例=" + model.realtimeDays.isExample);
        return new RenderResult(
                content,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

    @Override
    public void setPreviewVisible(boolean previewVisible) {
        final ViewUniversalWidget4x2GuofengBinding binding = this.previewBinding;
        if (!previewVisible || binding == null || this.previewLoaded) {
            return;
        }
        // Set before the request starts, so a second visible call while this load is in flight
        // returns early. Hiding the preview later does not cancel the load.
        this.previewLoaded = true;
        final ImageView imageView = binding.weatherNameImage;
        RequestManager glide = Glide.with(imageView.getContext().getApplicationContext());
        int height = imageView.getResources().getDimensionPixelSize(R.dimen.universal_widget_guofeng_weather_name_height);

        // Keeps the image's own width while fixing its height to the dimension resource, with no
        // transformation applied.
        glide.load(imageUrl).dontTransform().override(Target.SIZE_ORIGINAL, height)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException error, Object model,
                            Target<Drawable> target, boolean firstResource) {
                        // Returning false lets Glide handle the failure itself, and the text label
                        // stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean firstResource) {
                        // Swaps the label for the image only once a drawable has arrived;
                        // returning false lets Glide set it on the view.
                        imageView.setVisibility(View.VISIBLE);
                        binding.weatherNameText.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
    }

}
