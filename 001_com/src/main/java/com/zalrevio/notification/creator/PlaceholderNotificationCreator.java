/*
 * Builds the resident notification shown when no location is known, using a custom layout that
 * holds the no-location text. If ResidentNotificationHelper reports support, the collapsed view is
 * a plain title; otherwise it is the custom layout, with decoration except on limited brands. The
 * expanded view is always the layout on API 16 and above. A tap opens the default intent from
 * NotificationPendingIntents.
 */
package com.zalrevio.notification.creator;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notify.intent.NotificationPendingIntents;

public class PlaceholderNotificationCreator implements NotificationCreator {

    private RemoteViews buildPlaceholderView() {
        RemoteViews remoteViews = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                                                  R.layout.notification_place_holder);
        // Clears the padding on the layout's root view, so the layout's edges start at the view
        // bounds.
        remoteViews.setViewPadding(R.id.notification_root_layout, 0, 0, 0, 0);
        remoteViews.setTextViewText(R.id.text,
                                    AppContextHolder.getContext().getString(R.string.text_notification_no_location));
        return remoteViews;
    }

    @Override
    public Notification createNotification(@Nullable AreaWeatherInfo weatherInfo, int notificationId) {
        RemoteViews remoteView = buildPlaceholderView();
        Context context = AppContextHolder.getContext();
        NotificationBuilderCompact notificationBuilder = new NotificationBuilderCompact(context);
        // The notification becomes dismissible when shouldUseHonorPush() is true; otherwise it
        // stays ongoing.
        notificationBuilder.setOngoing(!NotificationHelper.shouldUseHonorPush());
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setCustomBigContentView(remoteView);
        }
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        // With support, only a text title shows when collapsed. Without it, the custom view is the
        // content and the decorated style is skipped on limited brands.
        if (ResidentNotificationHelper.isNotificationSupported()) {
            notificationBuilder.setContentTitle(context.getString(R.string.text_notification_no_location));
        } else {
            notificationBuilder.setContent(remoteView);
            if (!BrandUtil.isLimitedNotificationBrand()) {
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            }
        }
        notificationBuilder.setSmallIcon(R.drawable.icon);
        notificationBuilder.setIconRes(R.drawable.icon);
        notificationBuilder.setAccentColor(context.getResources().getColor(R.color.notification_accent_color_v21));
        // No extra data is passed, so the tap uses only the default intent for this
        // notificationId.
        notificationBuilder.setContentIntent(NotificationPendingIntents.createDefaultIntent(notificationId, null));
        return notificationBuilder.build();
    }
}
