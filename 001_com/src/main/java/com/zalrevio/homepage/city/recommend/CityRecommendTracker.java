package com.zalrevio.homepage.city.recommend;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * Statistics of the city search: shown, typed in, a result tapped, and a city added (source
 * "local" for the area table, "server" for a place resolved by the server).
 */
public final class CityRecommendTracker {

    private static final String PAGE = "addCityPage";

    private CityRecommendTracker() {
    }

    public static void onSearchShow(String fromPage) {
        Analytics.report(new AnalyticsEvent().setAction("show").setPage(PAGE).setPosition("search").setName(fromPage));
    }

    public static void onSearchInput(String fromPage) {
        Analytics.report(new AnalyticsEvent().setAction("input").setPage(PAGE).setPosition("search").setName(fromPage));
    }

    public static void onSearchResultClick(String fromPage) {
        Analytics.report(new AnalyticsEvent().setAction("click").setPage(PAGE).setPosition("searchResult").setName(fromPage));
    }

    public static void onAreaAdded(String source) {
        Analytics.report(new AnalyticsEvent().setAction("add").setPage(PAGE).setPosition("city").setName(source));
    }
}
