/*
 * Holds one static reporter per settings screen event; each builds a fresh AnalyticsEvent with an
 * action, category and page and hands it to Analytics.report, keeping no state between calls.
 */
package com.zalrevio.module.settings;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

public class SettingsTracker {

    /**
     * Reported before the widget row routes to its style or guide screen; only the category
     * differs from most other click events here.
     */
    public static void trackWidgetClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("widget")
                        .setPage("settingsPage")
        );
    }

    /**
     * Sent by SettingFragment only when the account row is tapped while logged out, just before
     * the login flow starts.
     */
    public static void trackLoginButtonClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("toLoginButton")
                        .setPage("settingsPage")
        );
    }

    public static void trackAppInfoClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("infoAboutApp")
                        .setPage("settingsPage")
        );
    }

    /**
     * The one event here that also sets a target, marking the click as a permission action within
     * the floatingWindow category.
     */
    public static void trackFloatingWindowPermissionClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("floatingWindow")
                        .setPage("settingsPage")
                        .setTarget("permission")
        );
    }

    public static void trackFontSizeClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("fontSize")
                        .setPage("settingsPage")
        );
    }

    public static void trackPrivacySummaryClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("privacySummary")
                        .setPage("settingsPage")
        );
    }

    public static void trackPrivacyProtocolClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("privacyProtocol")
                        .setPage("settingsPage")
        );
    }

    /**
     * Uses its own action, category and page values instead of click and settingsPage, so it does
     * not share those fields with the other settings events; SettingFragment sends it after
     * opening the H5 page.
     */
    public static void trackGgszEvent() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("dj")
                        .setCategory("ggsz")
                        .setPage("sz")
        );
    }

    /**
     * SettingFragment calls this from the handler bound to the rlSdkCollectInfo row.
     */
    public static void trackSdkInfoClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("infoAboutSdk")
                        .setPage("settingsPage")
        );
    }

    /**
     * Reachable only while the widget solution row is visible, since its listener is bound only
     * then.
     */
    public static void trackWidgetSolutionClick() {
        Analytics.report(
                new AnalyticsEvent()
                        .setAction("click")
                        .setCategory("widgetSolution")
                        .setPage("settingsPage")
        );
    }
}
