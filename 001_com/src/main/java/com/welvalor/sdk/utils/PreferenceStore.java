/*
 * Static facade over SharedPreferences. The public getters and setters all use the
 * STORE_TYPE_FEEDBACK store, which is backed by its own private file, while getStore hands out a
 * default-preferences store for any other type number. Stores are created once per type and cached
 * in a shared map. Each store opens its SharedPreferences lazily on the first call that passes a
 * non-null Context. Reads and writes choose their typed method from the boxed type of the default
 * or value. A missing context, an empty key or an exception turns a read into the caller's default
 * and a write into a no-op.
 */
package com.welvalor.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;

public class PreferenceStore {

    /**
     * This is the only type value the public helpers use. Any other value passed to getStore maps
     * to the app's default SharedPreferences.
     */
    public static final int STORE_TYPE_FEEDBACK = 1;

    /**
     * Keyed by store type. The map is written only inside getStore's synchronized block.
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, BasePreferences> instances = new HashMap<>();

    public static String getString(Context context, String key, String defValue) {
        return getStore(STORE_TYPE_FEEDBACK).getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getStore(STORE_TYPE_FEEDBACK).putString(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getStore(STORE_TYPE_FEEDBACK).getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getStore(STORE_TYPE_FEEDBACK).putInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getStore(STORE_TYPE_FEEDBACK).getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getStore(STORE_TYPE_FEEDBACK).putBoolean(context, key, value);
    }

    /**
     * Double-checked creation: the unlocked lookup returns fast once a store is cached, and the
     * second lookup under the class lock keeps two threads from both creating a store for one
     * type. For example, getStore(1) yields a FeedbackPreferences, while getStore(7) yields a
     * DefaultPreferences cached under 7.
     */
    public static BasePreferences getStore(int type) {
        BasePreferences store = instances.get(type);
        if (store != null) {
            return store;
        }
        synchronized (PreferenceStore.class) {
            store = instances.get(type);
            if (store != null) {
                return store;
            }
            if (type == STORE_TYPE_FEEDBACK) {
                store = new FeedbackPreferences();
            } else {
                store = new DefaultPreferences();
            }
            instances.put(type, store);
        }
        return store;
    }

    private abstract static class BasePreferences {
        /**
         * Opened from the first non-null Context and reused for every later call, whatever Context
         * those calls pass.
         */
        private SharedPreferences preferences;

        protected abstract SharedPreferences createPreferences(Context context);

        public void putString(Context context, String key, String value) {
            putValue(context, key, value);
        }

        public int getInt(Context context, String key, int defValue) {
            Object value = getValue(context, key, defValue);
            // getValue returns null for a missing context, an empty key or an exception, which
            // maps to defValue here. Example: if the key holds the String "5", getInt(ctx, key, 0)
            // fails with ClassCastException inside getValue, the exception is caught, and 0 is
            // returned.
            return value != null ? (int) value : defValue;
        }

        public String getString(Context context, String key, String defValue) {
            Object value = getValue(context, key, defValue);
            return value != null ? (String) value : defValue;
        }

        public boolean getBoolean(Context context, String key, boolean defValue) {
            Object value = getValue(context, key, defValue);
            return value != null ? (boolean) value : defValue;
        }

        public void putInt(Context context, String key, int value) {
            putValue(context, key, value);
        }

        public void putBoolean(Context context, String key, boolean value) {
            putValue(context, key, value);
        }

        /**
         * Returns null without a context. Creation takes the same class lock as getStore, so the
         * file is opened at most once per store.
         */
        private SharedPreferences getPreferences(Context context) {
            if (context == null) {
                return null;
            }
            if (preferences == null) {
                synchronized (PreferenceStore.class) {
                    if (preferences == null) {
                        preferences = createPreferences(context);
                    }
                }
            }
            return preferences;
        }

        private SharedPreferences.Editor edit(Context context) {
            SharedPreferences preferences = getPreferences(context);
            if (preferences != null) {
                return preferences.edit();
            }
            return null;
        }

        /**
         * Picks the typed SharedPreferences getter from the runtime type of defaultValue, so an
         * Integer default reads with getInt and a Boolean default with getBoolean. Defaults of
         * other types give null.
         */
        private Object getValue(Context context, String key, Object defaultValue) {
            if (context == null || TextUtils.isEmpty(key)) {
                return null;
            }
            try {
                SharedPreferences preferences = getPreferences(context);
                if (preferences == null) {
                    return null;
                }
                // Reached when getString is called with a null default. The key is then read as a
                // String with a null fallback.
                if (defaultValue == null) {
                    return preferences.getString(key, null);
                } else if (defaultValue instanceof String) {
                    return preferences.getString(key, (String) defaultValue);
                } else if (defaultValue instanceof Integer) {
                    return preferences.getInt(key, (Integer) defaultValue);
                } else if (defaultValue instanceof Boolean) {
                    return preferences.getBoolean(key, (Boolean) defaultValue);
                } else if (defaultValue instanceof Float) {
                    return preferences.getFloat(key, (Float) defaultValue);
                } else if (defaultValue instanceof Long) {
                    return preferences.getLong(key, (Long) defaultValue);
                } else {
                    return null;
                }
            } catch (Exception e) {
                // An exception here, such as ClassCastException when the stored type differs,
                // prints a trace and falls through to return null. The public getters turn that
                // null into the caller's default.
                e.printStackTrace();
            }
            return null;
        }

        private void putValue(Context context, String key, Object value) {
            // A null value is ignored and does not remove the key, so putString(ctx, key, null)
            // leaves any earlier value in place.
            if (context == null || TextUtils.isEmpty(key) || value == null) {
                return;
            }
            try {
                SharedPreferences.Editor edit = edit(context);
                if (edit == null) {
                    return;
                }
                if (value instanceof String) {
                    edit.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    edit.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    edit.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    edit.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    edit.putLong(key, (Long) value);
                }
                // commit writes synchronously on the calling thread, and its boolean result is not
                // used.
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Backs every store type other than STORE_TYPE_FEEDBACK with the app's default preferences
     * file.
     */
    private static class DefaultPreferences extends BasePreferences {
        @Override
        protected SharedPreferences createPreferences(Context context) {
            if (context == null) {
                return null;
            }
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    private static class FeedbackPreferences extends BasePreferences {
        @Override
        protected SharedPreferences createPreferences(Context context) {
            if (context == null) {
                return null;
            }
            // The feedback store uses its own private file, so its keys never clash with keys in
            // the default preferences.
            return context.getSharedPreferences("shared_preferences_feedback", Context.MODE_PRIVATE);
        }
    }
}
