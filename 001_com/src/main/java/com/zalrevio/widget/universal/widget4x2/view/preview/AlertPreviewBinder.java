/*
 * Shows one alert icon on a given ImageView and takes it down again. bind first drops any earlier
 * binding and blanks the view. For an alert that passes the validity check, it remembers the view
 * and the application context, sets a background chosen from the alert text and starts an icon
 * load whose callbacks show or hide the view. unbind forgets the view and clears its Glide
 * request, so only one view is bound at a time.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetAlert;
import com.zalrevio.widget.helper.WidgetResourceHelper;

final class AlertPreviewBinder {

    private static final String TAG = "Universal4x2WidgetAlertPreviewBinder";

    /**
     * The view currently bound. Callbacks compare against it, and unbind nulls it so a late
     * callback leaves the view alone.
     */
    private ImageView iconView;
    /**
     * Set only while a view is bound, so unbind can clear that view's Glide request.
     */
    private Context appContext;

    void bind(@NonNull ImageView imageView,
            @Nullable DTOUniversalWidgetAlert alert) {
        // Unbinding and blanking come first, so an alert that fails the check below leaves nothing
        // visible from an earlier one.
        unbind();
        imageView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        if (!DTOBaseModel.isValidate(alert)) {
            return;
        }
        String icon = alert.getIcon();
        appContext = imageView.getContext().getApplicationContext();
        iconView = imageView;
        imageView.setBackgroundResource(WidgetResourceHelper.getAlertBackgroundRes(alert.getText()));
        // The icon is square: the same dimension is passed as both width and height.
        int size = imageView.getResources().getDimensionPixelSize(
                R.dimen.universal_widget_alert_size);
        ImageService.loadUrlCacheOnly(imageView, icon.trim(), size, size, false,
                new ImageService.Callback() {
                    @Override
                    public void onError() {
                        // Only touch the view while it is still the bound one
                        if (iconView == imageView) {
                            imageView.setVisibility(View.GONE);
                        }
                        Trace.d(TAG, "bind：预警图标加载失败，隐藏图标");
                    }

                    @Override
                    public void onSuccess() {
                        if (iconView == imageView) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    void unbind() {
        // Reading the field into a local and nulling it first means a callback arriving after this
        // point fails its identity check.
        ImageView imageView = iconView;
        iconView = null;
        if (imageView != null && appContext != null) {
            Glide.with(appContext).clear(imageView);
            imageView.setVisibility(View.GONE);
        }
        appContext = null;
    }
}
