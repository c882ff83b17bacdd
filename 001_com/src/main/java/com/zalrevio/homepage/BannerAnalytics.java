/*
 * Builds analytics events for the home page and hands each to Analytics.report: every event
 * carries an action, a page and a position, and some add a name, category or title. Taps go
 * through click, which always uses the home page. Card shows that take a key go through showOnce,
 * which asks the shared StatisticsOnceFilter first and reports only when it answers false. The
 * other show, slide and guide methods report on every call. A few methods take the page as an
 * argument so the same card can report under another page.
 */
package com.zalrevio.homepage;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.statistics.filter.StatisticsOnceFilter;

/**
 * Statistics of the home page: shows and taps of its cards, header entries and banners. A card's
 * show is reported once per list it sits in (the key passed in, the list's adapter), so scrolling
 * it in and out again is not counted twice.
 */
public final class BannerAnalytics {

    /**
     * Page for every event built here except those whose method takes a page argument, where the
     * caller's value is used instead.
     */
    private static final String PAGE_HOME = "homePage";

    private BannerAnalytics() {
    }

    /**
     * Plain tap on the home page: action "click", the given position, and no name, category or
     * title.
     */
    private static void click(String position) {
        Analytics.report(new AnalyticsEvent().setAction("click").setPage(PAGE_HOME).setPosition(position));
    }

    /**
     * The filter sees only key and position, not page or name, so the same card reported under two
     * pages with one key gets one answer from the filter.
     */
    private static void showOnce(String key, String page, String position, String name) {
        // A true answer drops the event; the filter is asked before anything is built.
        if (StatisticsOnceFilter.getInstance().filter(key, position)) {
            return;
        }
        Analytics.report(new AnalyticsEvent().setAction("show").setPage(page).setPosition(position).setName(name));
    }

    // ------------------------------ header ------------------------------

    public static void onAudioClick() {
        click("voice");
    }

    public static void onTrumpetGuideClick() {
        click("voiceGuide");
    }

    public static void onLiveWeatherClick() {
        click("realtimeWeather");
    }

    public static void onDailyWeatherClick() {
        click("todayWeather");
    }

    public static void onAqiClick() {
        click("headerAqi");
    }

    public static void onWeatherMapClick() {
        click("headerWeatherMap");
    }

    public static void onAiPhotoFeedbackClick() {
        click("aiPhotoFeedback");
    }

    /**
     * The trumpet guide was shown for the first time.
     */
    public static void reportGuideShown() {
        // Goes straight to Analytics.report rather than through showOnce, so each call is
        // reported.
        Analytics.report(new AnalyticsEvent().setAction("show").setPage(PAGE_HOME).setPosition("voiceGuide"));
    }

    /**
     * The 24-hour swipe guide was shown or tapped away.
     */
    public static void reportGuideEvent(String action) {
        Analytics.report(new AnalyticsEvent().setAction(action).setPage(PAGE_HOME).setPosition("hourGuide"));
    }

    /**
     * The 15-day swipe guide was shown or tapped away.
     */
    public static void reportGuide(String action) {
        Analytics.report(new AnalyticsEvent().setAction(action).setPage(PAGE_HOME).setPosition("fifteenDaysGuide"));
    }

    public static void reportMiddleAbnormal(String action, String abnormalType) {
        // The abnormal type travels in the name field; the action is whatever the caller passes,
        // so shows and taps share this one position.
        Analytics.report(new AnalyticsEvent().setAction(action).setPage(PAGE_HOME).setPosition("middleAbnormal")
                .setName(abnormalType));
    }

    /**
     * A disaster (isDisaster) or operation banner was shown or tapped; name is its title or id.
     */
    public static void reportBannerEvent(String action, boolean isDisaster, String name) {
        // isDisaster only chooses the position: reportBannerEvent("click", true, "A") gives click,
        // homePage, disasterBanner, name "A", while false gives operationBanner.
        Analytics.report(new AnalyticsEvent().setAction(action).setPage(PAGE_HOME)
                .setPosition(isDisaster ? "disasterBanner" : "operationBanner").setName(name));
    }

    public static void reportCommuteEvent(String action, String category, String title) {
        // Commute banners carry category and title instead of a name.
        Analytics.report(new AnalyticsEvent().setAction(action).setPage(PAGE_HOME).setPosition("commuteBanner")
                .setCategory(category).setTitle(title));
    }

    // ------------------------------ cards ------------------------------

    public static void onHoursWeatherShow(String key) {
        showOnce(key, PAGE_HOME, "24hours", null);
    }

    public static void reportHourScroll() {
        Analytics.report(new AnalyticsEvent().setAction("slide").setPage(PAGE_HOME).setPosition("24hours"));
    }

    public static void onFifteenDaysShow(String key, String style, String name) {
        // The name falls back to the style only when it is null: onFifteenDaysShow(k, "list",
        // null) reports name "list", while an empty name is kept as is.
        showOnce(key, PAGE_HOME, "15days", name == null ? style : name);
    }

    /**
     * A day of the 15-day list was tapped; index is its 1-based row.
     */
    public static void report(String style, String index) {
        // Day taps share action and position with reportListToggle; they differ by carrying the
        // style as name plus the row in title, where toggles put their action in name and leave
        // title unset.
        Analytics.report(new AnalyticsEvent().setAction("click").setPage(PAGE_HOME).setPosition("15days")
                .setName(style).setTitle(index));
    }

    public static void reportScroll() {
        Analytics.report(new AnalyticsEvent().setAction("slide").setPage(PAGE_HOME).setPosition("15days"));
    }

    public static void reportListToggle(String action) {
        Analytics.report(new AnalyticsEvent().setAction("click").setPage(PAGE_HOME).setPosition("15days")
                .setName(action));
    }

    public static void reportFortyDaysEntry() {
        Analytics.report(new AnalyticsEvent().setAction("click").setPage(PAGE_HOME).setPosition("15daysFortyEntry"));
    }

    public static void onFortyTrendShow(String key) {
        showOnce(key, PAGE_HOME, "40days", null);
    }

    public static void onFortyDaysClick() {
        click("40days");
    }

    public static void onHistoryWeatherShow() {
        // Unlike the other card shows this one has no key and skips the filter, so it is reported
        // on every call.
        Analytics.report(new AnalyticsEvent().setAction("show").setPage(PAGE_HOME).setPosition("historyWeather"));
    }

    public static void reportHistoryWeatherClick() {
        click("historyWeather");
    }

    public static void onRealTimeIndexShow(String key) {
        showOnce(key, PAGE_HOME, "realtimeIndex", null);
    }

    public static void onRealTimeIndexClick() {
        click("realtimeIndex");
    }

    public static void onAirQualityShow(String key) {
        showOnce(key, PAGE_HOME, "airQuality", null);
    }

    public static void onAirQualityClick() {
        click("airQuality");
    }

    public static void onWeatherMapShow(String page, String key) {
        // The arguments arrive as (page, key) but showOnce takes (key, page, …), so keep the order
        // in mind when editing.
        showOnce(key, page, "weatherMap", null);
    }

    /**
     * A map tab was tapped.
     */
    public static void reportClick(String page, String tabName) {
        Analytics.report(new AnalyticsEvent().setAction("click").setPage(page).setPosition("weatherMap")
                .setName(tabName));
    }

    /**
     * A map tab was seen.
     */
    public static void trackExpose(String page, String tabName) {
        // The tab show uses position "weatherMapTab", not the "weatherMap" used by tab taps and
        // the card show.
        Analytics.report(new AnalyticsEvent().setAction("show").setPage(page).setPosition("weatherMapTab")
                .setName(tabName));
    }

    public static void onLifeIndexShow(String page, String key) {
        showOnce(key, page, "lifeIndex", null);
    }

    public static void reportLifeIndexShow() {
        // Unfiltered and fixed to the home page, unlike onLifeIndexShow, which takes a page and a
        // key and goes through the filter.
        Analytics.report(new AnalyticsEvent().setAction("show").setPage(PAGE_HOME).setPosition("lifeIndex"));
    }

    public static void onNewLifeIndexShow(String page, String key) {
        showOnce(key, page, "newLifeIndex", null);
    }

    public static void onAiAssistShow(String key) {
        showOnce(key, PAGE_HOME, "aiAssist", null);
    }
}
