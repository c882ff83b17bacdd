package com.zalrevio.appstart;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melvinex.core.framework.AppContextHolder;
import com.zalrevio.module.alive.KeepAliveService;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.AdSdkManager;
import com.zalrevio.sdkmanager.PushInitializer;

/**
 * 启动后台任务：the work that waits until the first page is up: push, the ad SDK and the resident
 * notification. It runs when the first page asks for it or when the scheduled delay ends,
 * whichever comes first, and again only after the privacy state changed (a tourist who became a
 * formal user), since each part checks the privacy state itself.
 */
public class AppStartInitializer {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable initRunnable = AppStartInitializer::init;
    private static PrivacyStateManager.PrivacyState ranWithState;

    public static void scheduleDelayed(long delayMillis) {
        handler.removeCallbacks(initRunnable);
        handler.postDelayed(initRunnable, delayMillis);
    }

    public static void init() {
        PrivacyStateManager.PrivacyState state = PrivacyStateManager.getState();
        if (state == ranWithState) {
            return;
        }
        ranWithState = state;
        handler.removeCallbacks(initRunnable);
        Application application = AppContextHolder.getApplication();
        LaunchSpeedHelper.timedTask("AfterPageTask", () -> {
            PushInitializer.initPush(application);
            AdSdkManager.getInstance().initAdSdk(application);
            if (ResidentNotificationHelper.shouldShowNotification()) {
                KeepAliveService.start(application, true);
            }
        });
    }
}
