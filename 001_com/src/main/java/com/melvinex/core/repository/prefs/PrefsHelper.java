/*
 * Wraps one SharedPreferences file per instance behind typed getters and setters, with two lazily
 * created process-wide instances: one for a named private file and one for the default
 * preferences. The backing SharedPreferences is looked up on first use, not in the constructor.
 * Getters fall back to the caller's default when the stored value has another type.
 */
package com.melvinex.core.repository.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvinex.core.utils.AppContextProvider;

/**
 * Key-value preferences backed by SharedPreferences, so values persist across instances and
 * process restarts. getInstance() is the app's own store; getDefault() is the package's default
 * preferences file. Writes are applied asynchronously; reads see them at once.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "weather_prefs";

    /**
     * volatile lets the double-checked locking in the getters publish a fully built instance to
     * other threads.
     */
    private static volatile PrefsHelper instance;
    private static volatile PrefsHelper defaultInstance;

    private final Context context;
    private final String name;
    private SharedPreferences prefs;

    private PrefsHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    // The context returned at the first call is kept for the life of the instance,
                    // and prefs() dereferences it, so the provider must have a context before the
                    // first read or write.
                    instance = new PrefsHelper(AppContextProvider.getContext(), PREFS_NAME);
                }
            }
        }
        return instance;
    }

    public static PrefsHelper getDefault() {
        if (defaultInstance == null) {
            synchronized (PrefsHelper.class) {
                if (defaultInstance == null) {
                    // A null name is the marker that makes prefs() open the default preferences
                    // instead of a named file.
                    defaultInstance = new PrefsHelper(AppContextProvider.getContext(), null);
                }
            }
        }
        return defaultInstance;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            // The application context is preferred so the cached instance does not hold a
            // shorter-lived context; the given one is used only when getApplicationContext returns
            // null.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            prefs = name == null ? PreferenceManager.getDefaultSharedPreferences(app)
                    : app.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the change.
        prefs().edit().remove(key).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as ""; pass a null default to getString to tell a missing key from
        // an empty value.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
