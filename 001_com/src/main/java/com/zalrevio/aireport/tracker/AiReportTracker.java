package com.zalrevio.aireport.tracker;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.melvinex.core.repository.prefs.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps what decides whether the AI report may start by itself: it starts at most once a day, and
 * never right over a full-screen ad that has just been shown.
 */
public final class AiReportTracker {

    /** An auto start is held back this long after an interstitial ad showed. */
    static final long AD_QUIET_MILLIS = 15_000L;
    private static final String KEY_AUTO_DAY = "ai_report_auto_play_day";

    private static final AiReportTracker INSTANCE = new AiReportTracker();

    private long lastInterstitialAt = -1;
    private String autoPlayedDay;

    private AiReportTracker() {
    }

    @NonNull
    public static AiReportTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored record again (the day the report last started by itself).
     */
    public synchronized void refresh() {
        autoPlayedDay = PrefsHelper.getInstance().getString(KEY_AUTO_DAY, "");
    }

    public synchronized void onInterstitialShow() {
        lastInterstitialAt = SystemClock.elapsedRealtime();
    }

    /**
     * Not yet started by itself today, and no interstitial ad on screen moments ago.
     */
    public synchronized boolean canAutoPlay() {
        if (autoPlayedDay == null) {
            refresh();
        }
        boolean adJustShown = lastInterstitialAt >= 0
                && SystemClock.elapsedRealtime() - lastInterstitialAt < AD_QUIET_MILLIS;
        return !adJustShown && !today().equals(autoPlayedDay);
    }

    public synchronized void onAutoPlayed() {
        autoPlayedDay = today();
        PrefsHelper.getInstance().saveString(KEY_AUTO_DAY, autoPlayedDay);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
