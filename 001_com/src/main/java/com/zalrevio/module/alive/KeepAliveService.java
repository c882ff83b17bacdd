/*
 * Runs a foreground service that shows the resident notification so the process keeps a higher
 * priority in the background. start() checks several gates, builds the notification into a static
 * field and asks the system to start the service. onCreate() then puts the service in the
 * foreground with that stored notification and registers a local receiver that refreshes it, until
 * onDestroy() unregisters it.
 */
package com.zalrevio.module.alive;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.channel.NotificationChannelHelper;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.resident.ResidentNotificationHelper;

/**
 * @description:应用保活服务，提升后台优先级
 */
public class KeepAliveService extends Service {
    private static final String TAG = KeepAliveService.class.getSimpleName();
    /**
     * Shared by start() and onCreate(): start() fills it before launching the service and
     * onCreate() reads it, so it stays null in a fresh process until one of them builds it.
     */
    private static Notification residentNotification;
    // The home page's fetch of the default city and a new default city refresh the notification
    // (a refresh within ten minutes of the last answer for the same city is skipped).
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ResidentNotificationHelper.refreshNotification();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Trace.d(TAG, "service create");
        try {
            // Uses the notification stored by start(), building it again when the process was
            // recreated; a failure is logged, not rethrown.
            if (residentNotification == null) {
                residentNotification = ResidentNotificationHelper.getNotification();
            }
            // Inside the try so a rejected foreground start does not abort onCreate() and skip the
            // receiver registration below.
            startForeground(100000, residentNotification);
        } catch (Exception e) {
            e.printStackTrace();
            Trace.e(TAG, "startForeground error:" + e.getMessage());
        }
        IntentFilter filter = new IntentFilter("action_resident_notification_refresh_local");
        filter.addAction("default_city");
        // Not exported, so only this app's own broadcasts reach the receiver, and both actions
        // lead to the same refresh.
        ContextCompat.registerReceiver(this, refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate(), which runs outside the try, so a receiver is
        // normally registered here.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * 启动后台服务，用来提升后台进程优先级
     */
    public static void start(Context context, boolean ignoreServiceException) {
        if (context == null) {
            Trace.e(TAG, "start suspend，context is null");
            return;
        }
        int android8_daca = Build.VERSION_CODES.O;
        int android8_dpcv2 = Build.VERSION_CODES.O_MR1;
        // O and O_MR1 are API 26 and 27 (Android 8.0 and 8.1); the start is skipped on those two
        // versions only when the caller passes true, so with false every version tries.
        if (ignoreServiceException && (android8_daca == Build.VERSION.SDK_INT || android8_dpcv2 == Build.VERSION.SDK_INT)) {
            Trace.d(TAG, "start suspend，limit the version");
            return;
        }
        if (!AppConfigManager.getInstance().getAppConfig().isKeepAliveSwitch()) {
            Trace.d(TAG, "start suspend，keep alive switch is close");
            return;
        }
        if (!ResidentNotificationHelper.shouldShowNotification()) {
            Trace.d(TAG, "start suspend，resident notification is not enable");
            return;
        }
        if (!NotificationChannelHelper.channelExists(CustomNotificationChannel.RESIDENT.getId())) {
            Trace.d(TAG, "start suspend，channel isn't exists");
            return;
        }
        // Stored before startForegroundService so onCreate() can reuse it instead of building it
        // again; a null result ends start() without launching the service.
        residentNotification = ResidentNotificationHelper.getNotification();
        if (residentNotification == null) {
            return;
        }
        try {
            //先保存通知对象，后面再启动
            ContextCompat.startForegroundService(context, new Intent(context, KeepAliveService.class));
            Trace.d(TAG, "try start");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
