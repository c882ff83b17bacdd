package com.melvinex.core.env;

import android.app.Application;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;

/**
 * The server environment the app talks to: online (the default) or test. The choice is kept in
 * the preferences, so a switch holds across restarts; {@link #initEnv} loads it at start.
 */
public final class EnvHelper {

    public static final String ENV_ONLINE = "online";
    public static final String ENV_TEST = "test";

    private static final String TAG = "EnvHelper";
    static final String KEY_ENV = "app_server_env";

    private static volatile String env;

    private EnvHelper() {
    }

    public static void initEnv(Application application) {
        env = readEnv();
        Trace.d(TAG, "env: " + env);
    }

    public static String getEnv() {
        String current = env;
        if (current == null) {
            current = readEnv();
            env = current;
        }
        return current;
    }

    public static boolean isOnline() {
        return ENV_ONLINE.equals(getEnv());
    }

    public static void setEnv(String newEnv) {
        String value = ENV_TEST.equals(newEnv) ? ENV_TEST : ENV_ONLINE;
        PrefsHelper.getInstance().saveString(KEY_ENV, value);
        env = value;
    }

    private static String readEnv() {
        String saved = PrefsHelper.getInstance().getString(KEY_ENV, ENV_ONLINE);
        return TextUtils.equals(saved, ENV_TEST) ? ENV_TEST : ENV_ONLINE;
    }
}
