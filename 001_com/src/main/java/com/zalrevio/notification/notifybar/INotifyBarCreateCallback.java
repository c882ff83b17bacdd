package com.zalrevio.notification.notifybar;

import android.app.Notification;

/**
 * Receives the resident notification once WeatherNotification has built it.
 */
public interface INotifyBarCreateCallback {
    void onCreateViewSuccess(Notification notification);
}
