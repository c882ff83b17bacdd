/*
 * Six callbacks, one per Activity lifecycle stage from creation to destruction, each handed the
 * Activity whose stage has just been reached.
 */
package com.bykv.vk.openvk.core.activity.base;

import android.app.Activity;

/**
 * Follows the lifecycle of one LifeCycleActivity.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
