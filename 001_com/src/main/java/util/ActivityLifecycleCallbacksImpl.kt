/*
 * Keeps a started-activity count in the companion, shared by all instances. It goes up on each
 * start and down on each stop, so isForeground is true while at least one activity is started.
 */
package util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import utils.Logger

/**
 * Counts the started activities, so the SDK knows whether the app is in the foreground.
 */
class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "ActivityLifecycle"

        @Volatile
        var startedCount = 0
            private set

        val isForeground: Boolean
            get() = startedCount > 0
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so this logs only on the change from 0 to 1.
        if (startedCount++ == 0) Logger.d(TAG, "foreground: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps an unmatched stop from pushing the count below zero. This logs only when
        // the count reaches 0.
        if (startedCount > 0 && --startedCount == 0) Logger.d(TAG, "background")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
