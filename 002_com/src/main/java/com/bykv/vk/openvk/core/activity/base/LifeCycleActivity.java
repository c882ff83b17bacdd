/*
 * Passes each Android lifecycle callback of a plugin-hosted activity to an optional
 * ActivityLifecycleListener, after the superclass has handled it. Nothing in the class assigns the
 * package-private listener, so it has to be set from within the package. The listener is released
 * in onDestroy.
 */
package com.bykv.vk.openvk.core.activity.base;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.bytedance.pangle.activity.GeneratePluginActivity;

public class LifeCycleActivity extends GeneratePluginActivity {
    /**
     * Null-checked in every callback, and cleared once onDestroy has notified it.
     */
    ActivityLifecycleListener lifecycleListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleListener != null) {
            lifecycleListener.onActivityCreated(this);
        }
    }

    /**
     * Returns the same plugin package name that the other classes pass to ZeusTransformUtils.
     */
    public String getPluginPkgName() {
        return "com.bykv.vk";
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (lifecycleListener != null) {
            lifecycleListener.onActivityCreated(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityStarted(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityResumed(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityPaused(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityStopped(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) {

            lifecycleListener.onActivityDestroyed(this);
        }
        // Cleared even when already null, so a destroyed activity keeps no reference to the
        // listener.
        lifecycleListener = null;
    }
}
