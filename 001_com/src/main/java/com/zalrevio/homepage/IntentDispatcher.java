package com.zalrevio.homepage;

import android.content.Intent;

import com.melvinex.core.framework.AppStateMonitor;

/**
 * Rules about the intents that bring up the main screen: whether this start is a cold one and
 * whether the intent lets a splash or interstitial ad show (entries from a widget ask to skip
 * them).
 */
public final class IntentDispatcher {

    private IntentDispatcher() {
    }

    /**
     * The app has not been in the background since its process started.
     */
    public static boolean isColdStart() {
        return AppStateMonitor.getInstance().getBackgroundTimestamp() <= 0;
    }

    public static boolean isSplashAllowed(Intent intent) {
        return intent == null || !intent.getBooleanExtra("skip_splash_ad", false);
    }

    public static boolean isAdAllowed(Intent intent) {
        return intent == null || !intent.getBooleanExtra("skip_interstitial_ad", false);
    }
}
