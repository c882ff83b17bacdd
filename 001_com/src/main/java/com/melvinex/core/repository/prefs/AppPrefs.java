package com.melvinex.core.repository.prefs;

/**
 * The app's preferences under the name some modules use; the same store as
 * {@link PrefsHelper#getInstance()}.
 */
public final class AppPrefs {

    private AppPrefs() {
    }

    public static PrefsHelper getInstance() {
        return PrefsHelper.getInstance();
    }
}
