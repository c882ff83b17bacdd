/*
 * Lazy singleton that keeps at most one notification request in flight. update reads the default
 * city, either posts a placeholder, returns early, or disposes the old request and subscribes a
 * new observer, with work on an io thread and results on the main thread. On success the observer
 * records the city key and time, and WeatherNotification builds the notification and passes it
 * back to show. lastAreaKey and lastSuccessTime are the throttle state shared by update, the
 * observer and cancel.
 */
package com.zalrevio.notification.notifybar;

import android.app.Notification;
import android.text.TextUtils;

import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.alive.KeepAliveService;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.notification.creator.PlaceholderNotificationCreator;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notification.resident.ResidentNotificationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * The resident weather notification: fetches the notification data of the default city,
 * with the alerts the notification already showed, has WeatherNotification build it and posts it
 * (keeping the keep-alive service in the foreground with it). Without a city a placeholder is
 * posted. A request for the same city within ten minutes of the last answer is skipped unless
 * forced.
 */
public class NotificationBarManager {

    /**
     * The same id is used for posting, cancelling and the placeholder, so each post replaces the
     * one before.
     */
    public static final int NOTIFICATION_ID = 100000;

    private static final String TAG = "NotificationBarManager";
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long MIN_UPDATE_INTERVAL = 10 * 60 * 1000L;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NotificationBarManager instance;

    private final WeatherNotification weatherNotification = new WeatherNotification();
    private BaseObserver<DTONotifyData> request;
    private String lastAreaKey;
    private long lastSuccessTime;

    private NotificationBarManager() {
    }

    public static NotificationBarManager getInstance() {
        if (instance == null) {
            synchronized (NotificationBarManager.class) {
                if (instance == null) {
                    instance = new NotificationBarManager();
                }
            }
        }
        return instance;
    }

    public void update(boolean forceUpdate) {
        DBMenuArea area = UserAreaRepository.getInstance().getDefaultCity();
        if (area == null) {
            // The placeholder also goes through show, so it passes the same display check. The
            // throttle state is left as it is.
            show(new PlaceholderNotificationCreator().createNotification(null, NOTIFICATION_ID));
            return;
        }
        // The key joins the area id and the AOI id, for example 101 and null give "101_null", so a
        // change in either one counts as a new city.
        String areaKey = area.getAreaId() + "_" + area.getAoiId();
        // Skips only when all three hold: not forced, same city as the last success, and less than
        // 600000 ms since that success. For example, a call 300000 ms after success for the same
        // city returns here.
        if (!forceUpdate && TextUtils.equals(areaKey, lastAreaKey)
                && System.currentTimeMillis() - lastSuccessTime < MIN_UPDATE_INTERVAL) {
            Trace.d(TAG, "update suspend，updated recently");
            return;
        }
        // Disposes any request still in flight, so an older answer cannot overwrite the new city's
        // notification.
        if (request != null) {
            request.dispose();
        }
        request = new BaseObserver<DTONotifyData>() {
            @Override
            public void onNext(DTONotifyData data) {
                // The throttle state changes only on success, so a failed request never delays the
                // next attempt.
                lastAreaKey = areaKey;
                lastSuccessTime = System.currentTimeMillis();
                weatherNotification.createNotification(data, NOTIFICATION_ID, NotificationBarManager.this::show);
            }

            @Override
            protected void onFailure(long code, String message) {
                Trace.e(TAG, "update fail，code：" + code + "，message：" + message);
                // The notification keeps the data it showed; without any, the default city text.
                if (lastSuccessTime == 0L) {
                    weatherNotification.createNotification(null, NOTIFICATION_ID, NotificationBarManager.this::show);
                }
            }
        };
        // The ids of alerts already shown let the server leave those alerts out; the value is null
        // when none are cached.
        RequestApiFactory.getRequestApi().fetchNotification(area.getRealNetAreaId(), area.getRealNetAreaType(),
                        area.getAreaOrigin(), area.getAreaGeo(), area.getAreaAoiName(), getShownAlertIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }

    /**
     * Ids of the alerts the user already opened from the notification, comma separated.
     */
    private static String getShownAlertIds() {
        // Only the keys of the cached map are used; its values are ignored here.
        Map<String, String> alerts = CacheStore.getMap("notification_alert_info_cache_key", String.class);
        return alerts == null || alerts.isEmpty() ? null : TextUtils.join(",", alerts.keySet());
    }

    private void show(Notification notification) {
        // A null notification, or a resident notification that should not be shown, posts nothing
        // and does not start the service.
        if (notification == null || !ResidentNotificationHelper.shouldShowNotification()) {
            return;
        }
        NotificationHelper.showNotification(notification, NOTIFICATION_ID);
        // Started after posting, so the keep-alive service runs in the foreground with the
        // notification already present.
        KeepAliveService.start(AppContextProvider.getContext(), false);
    }

    public Notification getNotification() {
        return weatherNotification.getNotification();
    }

    /**
     * Stops any pending request and removes the notification.
     */
    public void cancel() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        // Resetting the time means the next update is never throttled, and a failure before the
        // next success falls back to the default-city text.
        lastSuccessTime = 0L;
        NotificationHelper.cancelNotification(NOTIFICATION_ID);
    }
}
