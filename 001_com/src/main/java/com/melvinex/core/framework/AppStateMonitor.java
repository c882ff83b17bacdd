/*
 * Process-wide tracker of which activities exist, which one is resumed and whether the app is in
 * the foreground. The first getInstance call creates it, and the constructor registers it for the
 * application's activity callbacks and for ProcessLifecycleOwner events. Activity events update
 * weak references and then forward the same event to every registered ActivityLifecycleCallbacks.
 * Process ON_START and ON_STOP events update the foreground flag, the timestamps and the return
 * count, then notify each StatusCallback. Events that happen before the first getInstance call are
 * not seen. The copy-on-write lists let callbacks be added or removed while a dispatch loop is
 * running.
 */
package com.melvinex.core.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextProvider;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateMonitor implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static AppStateMonitor INSTANCE;
    /**
     * False until the first ON_START reaches onForeground.
     */
    private boolean isForeground;
    /**
     * Set on ON_STOP and reset to 0 after the foreground dispatch, so it is non-zero only while
     * the app is in the background.
     */
    private long backgroundTimestamp;
    /**
     * Reset to 0 on entering the background and filled in on the next return.
     */
    private long backgroundDuration;
    /**
     * Still true while the first foreground dispatch runs, and cleared after it.
     */
    private boolean isFirstLaunch = true;
    /**
     * Returns to the foreground since the process started (the first foreground not counted).
     */
    private int intervalCount;
    /**
     * Cleared by any pause, so it is null between one activity's pause and the next one's resume.
     */
    private WeakReference<Activity> resumedActivity;
    /**
     * Replaced on every start and never cleared. It can still point at a stopped activity until
     * that activity is collected.
     */
    private WeakReference<Activity> lastStartedActivity;
    private List<StatusCallback> statusCallbacks = new CopyOnWriteArrayList<>();
    private List<Application.ActivityLifecycleCallbacks> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Every created and not yet destroyed Activity, held weakly.
     */
    private final List<WeakReference<Activity>> aliveActivities = new CopyOnWriteArrayList<>();

    private AppStateMonitor() {
        // Needs AppContextProvider's application to be available when the first getInstance call
        // happens.
        AppContextProvider.getApplication().registerActivityLifecycleCallbacks(this);
        try {
            // If adding the observer throws, activity tracking still works but isForeground and
            // the background times never change.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppStateMonitor getInstance() {
        if (INSTANCE == null) {
            synchronized (AppStateMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppStateMonitor();
                }
            }
        }

        return INSTANCE;
    }

    public void addActivityCallback(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void addStatusCallback(StatusCallback callback) {
        if (callback != null) {
            statusCallbacks.add(callback);
        }
    }

    public long getBackgroundDuration() {
        return backgroundDuration;
    }

    public Activity getResumedActivity() {
        // Null when no activity is resumed or the referenced one was garbage-collected.
        return resumedActivity == null ? null : resumedActivity.get();
    }

    /**
     * The resumed Activity, or while none is resumed (between two pages) the one started last.
     */
    public Activity getTopActivity() {
        Activity activity = getResumedActivity();
        // Example: A pauses and B starts but has not resumed yet, so resumedActivity is null and B
        // is returned.
        if (activity == null && lastStartedActivity != null) {
            activity = lastStartedActivity.get();
        }
        return activity;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    /**
     * Whether an Activity of exactly this class is created and not yet destroyed.
     */
    public boolean containsActivity(Class<? extends Activity> clz) {
        // Compares classes exactly, so a subclass of clz does not match.
        if (clz == null) {
            return false;
        }
        for (WeakReference<Activity> ref : aliveActivities) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass() == clz) {
                return true;
            }
        }
        return false;
    }

    public long getBackgroundTimestamp() {
        return backgroundTimestamp;
    }

    public String getTopActivityName() {
        Activity activity = getResumedActivity();
        // Unlike getTopActivity, uses only the resumed activity, so it returns null between pages.
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    /**
     * 返回当前处于Resumed状态的Activity
     */
    public Activity getCurrentActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    public boolean isBackground() {
        return !isForeground;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * 判断当前顶部Activity是否是某个特定的Activity
     */

    public boolean isActivityOfClass(Class clz) {
        if (clz == null) {
            return false;
        }

        if (resumedActivity == null) {
            return false;
        }

        Activity activity = resumedActivity.get();
        if (activity == null) {
            return false;
        }

        // Exact class match against the resumed activity only.
        return clz == activity.getClass();
    }

    /**
     * 判断传入的Activity是否是当前处于Resumed状态的Activity
     */
    public boolean isActivityResumed(Activity activity) {
        return activity != null && activity.equals(resumedActivity == null ? null : resumedActivity.get());
    }

    public void removeStatusCallback(StatusCallback callback) {
        if (callback != null) {
            statusCallbacks.remove(callback);
        }
    }

    public void removeActivityCallback(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null) {
            activityCallbacks.remove(callback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Recorded before forwarding, so forwarded callbacks already see the activity in
        // containsActivity.
        aliveActivities.add(new WeakReference<>(activity));
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Also drops entries whose activity was collected. Removing inside the loop works because
        // the copy-on-write iterator walks a snapshot.
        for (WeakReference<Activity> ref : aliveActivities) {
            Activity alive = ref.get();
            if (alive == null || alive == activity) {
                aliveActivities.remove(ref);
            }
        }
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared whichever activity paused, without checking it is the one stored.
        resumedActivity = null;
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        lastStartedActivity = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : activityCallbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        isForeground = false;
        // Zeroed so no stale duration is read while the app is in the background.
        backgroundDuration = 0;
        backgroundTimestamp = System.currentTimeMillis();

        for (StatusCallback callback : statusCallbacks) {
            callback.onBecameBackground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        isForeground = true;
        if (!isFirstLaunch) {
            // Example: the first start leaves the count at 0; a stop followed by a start makes it
            // 1.
            intervalCount++;
        }
        if (backgroundTimestamp > 0) {
            // Example: stopped at 10000 ms and started at 13500 ms gives 3500. Math.max keeps the
            // result at 0 if the wall clock went backwards.
            backgroundDuration = Math.max(0, System.currentTimeMillis() - backgroundTimestamp);
        } else {
            backgroundDuration = 0;
        }

        Activity activity;
        for (StatusCallback callback : statusCallbacks) {
            // Read again for each callback, so a callback that starts an activity can change what
            // later callbacks receive.
            activity = lastStartedActivity == null ? null : lastStartedActivity.get();
            // Checks in priority order: on the first launch, ignoreFirst wins and passes a null
            // activity; next, a null activity skips the ignore list; otherwise the list is matched
            // against the fully qualified class name.
            if (callback.ignoreFirst() && isFirstLaunch) {
                callback.onIgnoreFirstActivity(null);
            } else if (activity == null) {
                callback.onBecameForeground(isFirstLaunch, null);
            } else {
                List<String> ignoredList = callback.getIgnoreActivityNames();
                if (CollectionUtil.isNotEmpty(ignoredList)) {
                    if (ignoredList.contains(activity.getClass().getName())) {
                        callback.onIgnoreForegroundActivity(isFirstLaunch, activity);
                    } else {
                        callback.onBecameForeground(isFirstLaunch, activity);
                    }
                } else {
                    callback.onBecameForeground(isFirstLaunch, activity);
                }
            }
        }

        // Reset only after the loop, so callbacks can still read the old timestamp and the
        // isFirstLaunch value of this return.
        backgroundTimestamp = 0;
        isFirstLaunch = false;
    }

    public interface StatusCallback {

        List<String> getIgnoreActivityNames();

        boolean ignoreFirst();

        void onBecameBackground();

        void onBecameForeground(boolean isFirstLaunch, Activity activityWhenBecameForeground);

        void onIgnoreFirstActivity(Activity activity);

        void onIgnoreForegroundActivity(boolean isFirstLaunch, Activity activity);
    }

    /**
     * Does nothing, but ignoreFirst returns true, so the first foreground goes to
     * onIgnoreFirstActivity instead of onBecameForeground.
     */
    public static class DefaultStatusCallback implements StatusCallback {

        @Override
        public void onBecameBackground() {

        }

        @Override
        public void onBecameForeground(boolean isFirstLaunch, Activity activityWhenBecameForeground) {

        }

        @Override
        public List<String> getIgnoreActivityNames() {
            return null;
        }

        @Override
        public boolean ignoreFirst() {
            return true;
        }

        @Override
        public void onIgnoreFirstActivity(Activity activity) {

        }

        @Override
        public void onIgnoreForegroundActivity(boolean isFirstLaunch, Activity activity) {

        }
    }

    /**
     * A no-op base, so a subclass overrides only the events it needs before passing it to
     * addActivityCallback.
     */
    public static class EmptyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }
}
