package com.zalrevio.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.framework.IntentStarter;
import com.melvinex.core.utils.AppContextProvider;

/**
 * Opens a page of the app by its class from anywhere (the application context is used), with
 * the flags and the extras kept for that page.
 */
public class ActivityLauncher {

    private Class<?> target;
    private int flags;
    private LaunchExtra extra;

    /**
     * The extras a page is opened with.
     */
    public static class LaunchExtra {
        private final Bundle bundle;

        public LaunchExtra(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    public static ActivityLauncher create() {
        return new ActivityLauncher();
    }

    public ActivityLauncher setTarget(Class<?> target) {
        this.target = target;
        return this;
    }

    public ActivityLauncher addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public ActivityLauncher setExtra(LaunchExtra extra) {
        this.extra = extra;
        return this;
    }

    public void launch() {
        Context context = AppContextProvider.getContext();
        if (context == null || target == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.addFlags(flags);
        if (extra != null && extra.getBundle() != null) {
            intent.putExtras(extra.getBundle());
        }
        IntentStarter.startActivity(context, intent);
    }
}
