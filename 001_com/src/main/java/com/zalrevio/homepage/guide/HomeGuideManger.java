package com.zalrevio.homepage.guide;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;

import java.io.File;

/**
 * When the home guides may show. The voice (trumpet) guide and the 24-hour swipe guide share one
 * budget: at most {@link #MAX_SHOW_TIMES} shows in all, one per app session, none once the user
 * has used the guide (completed or dismissed it). The 15-day swipe guide has its own budget and
 * ends once tapped.
 */
public final class HomeGuideManger {

    private static final int MAX_SHOW_TIMES = 3;
    private static final int MAX_FIFTEEN_STARTS = 2;
    private static final String KEY_COMPLETED = "home_guide_completed";
    private static final String KEY_SHOW_TIMES = "home_guide_show_times";
    private static final String KEY_RECORDED_SHOWS = "home_guide_recorded_shows";
    private static final String KEY_FIFTEEN_STARTS = "home_fifteen_guide_starts";
    private static final String KEY_FIFTEEN_CLICKED = "home_fifteen_guide_clicked";

    /**
     * A guide was shown in this process already.
     */
    private static boolean shownThisSession;

    private HomeGuideManger() {
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance();
    }

    public static boolean shouldShowGuide() {
        return !shownThisSession
                && !prefs().getBoolean(KEY_COMPLETED, false)
                && prefs().getInt(KEY_SHOW_TIMES, 0) < MAX_SHOW_TIMES;
    }

    /**
     * The 24-hour guide (the first guide of the card list) may show.
     */
    public static boolean shouldShowFirstGuide() {
        return shouldShowGuide();
    }

    /**
     * The 15-day guide (the second guide of the card list) may show.
     */
    public static boolean shouldShowSecondGuide() {
        return canShowGuide();
    }

    private static void countShow() {
        prefs().saveInt(KEY_SHOW_TIMES, prefs().getInt(KEY_SHOW_TIMES, 0) + 1);
    }

    /**
     * The tab's voice guide is showing.
     */
    public static void markShown() {
        countShow();
    }

    /**
     * The header's voice guide timer fired and the guide is showing.
     */
    public static void markTimerFired() {
        countShow();
    }

    /**
     * The 24-hour guide is showing.
     */
    public static void markGuideShown() {
        countShow();
        shownThisSession = true;
    }

    /**
     * A header showed its voice guide for the first time: no further guide this session.
     */
    public static void markGuideShownOnce() {
        shownThisSession = true;
    }

    /**
     * The user used the guide (tapped the voice entry): guides end for good.
     */
    public static void markGuideCompleted() {
        prefs().saveBoolean(KEY_COMPLETED, true);
    }

    /**
     * The user touched the guided card: guides end for good.
     */
    public static void dismissGuide() {
        markGuideCompleted();
    }

    /**
     * A guide show went to the statistics.
     */
    public static void recordGuideShown() {
        prefs().saveInt(KEY_RECORDED_SHOWS, prefs().getInt(KEY_RECORDED_SHOWS, 0) + 1);
    }

    /**
     * The 15-day guide may show: not tapped yet and started fewer than twice.
     */
    public static boolean canShowGuide() {
        return !prefs().getBoolean(KEY_FIFTEEN_CLICKED, false)
                && prefs().getInt(KEY_FIFTEEN_STARTS, 0) < MAX_FIFTEEN_STARTS;
    }

    public static void recordGuideStart() {
        prefs().saveInt(KEY_FIFTEEN_STARTS, prefs().getInt(KEY_FIFTEEN_STARTS, 0) + 1);
    }

    public static void recordGuideClick() {
        prefs().saveBoolean(KEY_FIFTEEN_CLICKED, true);
    }

    /**
     * The voice guide's video, kept with the app's files.
     */
    public static String getTrumpetVideoPath() {
        return new File(AppContextProvider.getContext().getFilesDir(), "guide/trumpet_guide.mp4").getAbsolutePath();
    }

    public static String getGuideInfo() {
        return getTrumpetVideoPath();
    }
}
