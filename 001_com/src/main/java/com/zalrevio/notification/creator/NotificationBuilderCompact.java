/*
 * Wraps a NotificationCompat.Builder bound to the resident channel, forwarding each setter to it
 * and returning itself for chaining. It also tracks whether a large icon and a custom content view
 * were given. build uses those two flags to decide whether to decode the resource from setIconRes
 * into a large icon before building.
 */
package com.zalrevio.notification.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalrevio.notification.constant.CustomNotificationChannel;

/**
 * Builder of the resident notification, posted on the resident channel. The app icon given by
 * setIconRes stands in as large icon only for a plain notification that got no large icon of its
 * own.
 */
public class NotificationBuilderCompact {
    private final Context context;
    private final NotificationCompat.Builder builder;
    /**
     * Resource id of the fallback large icon; 0 means there is none.
     */
    private int iconRes;
    /**
     * Set by setLargeIcon; a null bitmap sets it back to false.
     */
    private boolean hasLargeIcon;
    /**
     * Set by setContent; a null view sets it back to false.
     */
    private boolean hasCustomContent;

    public NotificationBuilderCompact(Context context) {
        this.context = context;
        // The channel is fixed here, and no setter changes it.
        this.builder = new NotificationCompat.Builder(context, CustomNotificationChannel.RESIDENT.getId());
    }

    public NotificationBuilderCompact setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public NotificationBuilderCompact setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationBuilderCompact setCustomBigContentView(RemoteViews remoteViews) {
        builder.setCustomBigContentView(remoteViews);
        return this;
    }

    public NotificationBuilderCompact setContent(RemoteViews remoteViews) {
        // Only the collapsed view sets this flag, so setCustomBigContentView alone does not
        // prevent the fallback icon.
        hasCustomContent = remoteViews != null;
        builder.setCustomContentView(remoteViews);
        return this;
    }

    public NotificationBuilderCompact setStyle(NotificationCompat.Style style) {
        builder.setStyle(style);
        return this;
    }

    public NotificationBuilderCompact setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilderCompact setShowWhen(boolean showWhen) {
        builder.setShowWhen(showWhen);
        return this;
    }

    public NotificationBuilderCompact setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public NotificationBuilderCompact setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilderCompact setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilderCompact setLargeIcon(Bitmap bitmap) {
        hasLargeIcon = bitmap != null;
        builder.setLargeIcon(bitmap);
        return this;
    }

    public NotificationBuilderCompact setSmallIcon(int iconRes) {
        builder.setSmallIcon(iconRes);
        return this;
    }

    /**
     * Unlike setSmallIcon, this only stores the id; the bitmap is decoded in build.
     */
    public NotificationBuilderCompact setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public NotificationBuilderCompact setAccentColor(int color) {
        builder.setColor(color);
        return this;
    }

    public NotificationBuilderCompact setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification build() {
        // Example: with no setLargeIcon call, no setContent call and a non-zero iconRes, the icon
        // is decoded and used. Once setContent receives a RemoteViews, the fallback is skipped.
        if (!hasLargeIcon && !hasCustomContent && iconRes != 0) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
            // If the resource does not decode to a bitmap, the notification is built without a
            // large icon.
            if (icon != null) {
                builder.setLargeIcon(icon);
            }
        }
        return builder.build();
    }
}
