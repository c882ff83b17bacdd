package com.zalbevan.shell.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the activity in front, for the ad formats that are shown over the current screen.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private static WeakReference<Application> registeredOn = new WeakReference<>(null);

    /**
     * The activities not yet destroyed, in the order they last resumed.
     */
    private final List<WeakReference<Activity>> resumed = new ArrayList<>();

    private ActivityTracker() {
    }

    public static synchronized void register(Application application) {
        if (application != null && registeredOn.get() != application) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registeredOn = new WeakReference<>(application);
        }
    }

    /**
     * The last resumed activity that is not finishing: while the one in front finishes, the one
     * under it, which comes to the front next. Null when there is none.
     */
    public static Activity getTopActivity() {
        for (int i = INSTANCE.resumed.size() - 1; i >= 0; i--) {
            Activity activity = INSTANCE.resumed.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityDestroyed(activity);
        resumed.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (int i = resumed.size() - 1; i >= 0; i--) {
            Activity listed = resumed.get(i).get();
            if (listed == null || listed == activity) {
                resumed.remove(i);
            }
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
