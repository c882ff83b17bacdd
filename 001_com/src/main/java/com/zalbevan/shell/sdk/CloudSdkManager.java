package com.zalbevan.shell.sdk;

import android.app.Activity;

import com.zalbevan.shell.CloudAdManagerFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The screens the ad networks of this build open themselves (landing pages), which the app must
 * not treat as its own pages.
 */
public final class CloudSdkManager {

    private CloudSdkManager() {
    }

    /**
     * Names of the network screens after which the app shows no splash when it comes back.
     */
    public static List<String> getWhiteActivityList() {
        List<String> names = new ArrayList<>();
        for (Class<? extends Activity> activityClass : CloudAdManagerFactory.getLandingActivityClasses()) {
            names.add(activityClass.getName());
        }
        return names;
    }

    /**
     * The network screens the app's usage statistics leave out.
     */
    public static Set<Class<? extends Activity>> getLiveBlackActivityList() {
        return new LinkedHashSet<>(CloudAdManagerFactory.getLandingActivityClasses());
    }
}
