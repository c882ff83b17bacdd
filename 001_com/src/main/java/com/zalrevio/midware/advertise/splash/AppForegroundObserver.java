/*
 * Runs the base foreground callback and then asks the account manager to refresh for a hot start
 * whenever the app returns to the foreground. All callers share one lazily created instance.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.account.UserManager;

public class AppForegroundObserver extends AppStateMonitor.DefaultStatusCallback {
    private static final String TAG = "AppForegroundObserver";
    private static volatile AppForegroundObserver instance;

    /**
     * Double-checked locking on the volatile field means concurrent first callers still create
     * only one instance.
     */
    public static AppForegroundObserver getInstance() {
        if (instance == null) {
            synchronized (AppForegroundObserver.class) {
                if (instance == null) {
                    instance = new AppForegroundObserver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBecameForeground(boolean isFirst, Activity activity) {
        Trace.info(TAG, "onBecameForeground ... ");
        // The base callback runs before the refresh, so any state the base class records on
        // foreground is updated first.
        super.onBecameForeground(isFirst, activity);
        UserManager.getInstance().refreshOnHotStart();
    }
}
