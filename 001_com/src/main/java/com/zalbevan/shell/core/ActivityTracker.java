package com.zalbevan.shell.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, for the ad formats that are shown over the current screen.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private static WeakReference<Application> registeredOn = new WeakReference<>(null);

    private WeakReference<Activity> top = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static synchronized void register(Application application) {
        if (application != null && registeredOn.get() != application) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registeredOn = new WeakReference<>(application);
        }
    }

    /**
     * The resumed activity, or null when none is in front or it is finishing.
     */
    public static Activity getTopActivity() {
        Activity activity = INSTANCE.top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
