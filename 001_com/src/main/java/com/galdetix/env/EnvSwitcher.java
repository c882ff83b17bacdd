package com.galdetix.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server environment of each registered project (SDK), kept in the "env_switcher" preferences
 * under the project's key: "online" (the default), another named environment such as "test", or a
 * custom environment given as its own base URL ("http://host:port").
 */
public class EnvSwitcher {

    public static final String ENV_ONLINE = "online";
    private static final String PREFS_NAME = "env_switcher";

    private static Context appContext;
    private static final Map<String, String> projects = new LinkedHashMap<>();

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Records a project under its display name, for the environment switch screen.
     */
    public static void register(String name, String projectKey) {
        if (!TextUtils.isEmpty(projectKey)) {
            projects.put(projectKey, name);
        }
    }

    public static String getProjectEnv(String projectKey) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(projectKey)) {
            return ENV_ONLINE;
        }
        return prefs.getString(projectKey, ENV_ONLINE);
    }

    public static boolean isOnline(String env) {
        return TextUtils.isEmpty(env) || ENV_ONLINE.equals(env);
    }

    /**
     * The base URL of a custom environment, without a trailing slash; null for named ones.
     */
    public static String getCustomDomain(String env) {
        if (env == null || !(env.startsWith("http://") || env.startsWith("https://"))) {
            return null;
        }
        return env.endsWith("/") ? env.substring(0, env.length() - 1) : env;
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
