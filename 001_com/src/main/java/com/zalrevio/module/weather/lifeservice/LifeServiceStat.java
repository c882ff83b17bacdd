/*
 * Sends show and click events for the life-services page through Analytics, each tagged with the
 * page name. Card-level events name the card by its item type through CARD_NAMES, while the tab
 * and more-services events use fixed module names.
 */
package com.zalrevio.module.weather.lifeservice;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * Statistics of the life-services tab.
 */
public class LifeServiceStat {

    private static final String PAGE = "lifeServicesPage";
    /**
     * Indexed by item type in the order LifeServiceRVEntity numbers its cards, from 0 for the
     * services grid to 7 for the widget guide.
     */
    private static final String[] CARD_NAMES = {"multiIndex", "clothIndex", "fluForecast", "starryForecast",
            "portTides", "perpetualCalendar", "horoscope", "widgetGuide"};

    /**
     * A type outside 0 to 7 is reported as its number, e.g. 9 becomes "9" and -1 becomes "-1".
     */
    private static String cardName(int itemType) {
        return itemType >= 0 && itemType < CARD_NAMES.length ? CARD_NAMES[itemType] : String.valueOf(itemType);
    }

    public static void reportPageShown() {
        Analytics.report(new AnalyticsEvent().setEventType("show").setPageName(PAGE));
    }

    public static void reportItemExposed(int itemType) {
        Analytics.report(new AnalyticsEvent().setEventType("show").setPageName(PAGE).setModule(cardName(itemType)));
    }

    public static void reportItemClicked(int itemType) {
        Analytics.report(new AnalyticsEvent().setEventType("click").setPageName(PAGE).setModule(cardName(itemType)));
    }

    public static void onTabClick(String name) {
        // Tab taps are reported under the services-grid module, with the tab's name as content.
        Analytics.report(new AnalyticsEvent().setEventType("click").setPageName(PAGE).setModule("multiIndex").setContent(name));
    }

    /**
     * expandedBySwipe tells a swipe to the second page of services from a tap on "更多服务".
     */
    public static void onExpandMore(boolean expandedBySwipe) {
        // The source is "slide" for a swipe and "click" for a tap.
        Analytics.report(new AnalyticsEvent().setEventType("click").setPageName(PAGE).setModule("moreServices")
                .setSource(expandedBySwipe ? "slide" : "click"));
    }
}
