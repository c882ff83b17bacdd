package com.zalrevio.notification.creator;

import android.app.Notification;

import androidx.annotation.Nullable;

import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * Builds a resident notification, from a city's weather where one is known.
 */
public interface NotificationCreator {

    Notification createNotification(@Nullable AreaWeatherInfo weatherInfo, int notificationId);
}
