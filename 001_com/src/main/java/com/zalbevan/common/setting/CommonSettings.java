package com.zalbevan.common.setting;

/**
 * Settings of the host app that every ad network reads. The shell installs the source when it
 * starts; before that, shaking is not allowed.
 */
public final class CommonSettings {

    /**
     * Answers from the host app's current settings.
     */
    public interface Source {
        boolean allowShake();
    }

    private static volatile Source source;

    private CommonSettings() {
    }

    public static void setSource(Source settingSource) {
        source = settingSource;
    }

    /**
     * Whether ads may react to shaking the phone (and use the motion sensor for that).
     */
    public static boolean allowShake() {
        Source current = source;
        return current != null && current.allowShake();
    }
}
