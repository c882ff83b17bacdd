package com.zalrevio.module.member.fish.helper;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * Which fishing index page is in front, so that swiping its days is counted for that page only.
 */
public class PageStatusHelper {

    private static String currentPage;

    /**
     * @param page the page now shown, null when none is known yet
     */
    public static void setCurrentPage(String page) {
        currentPage = page;
    }

    /**
     * A day was swiped to on the page in front.
     */
    public static void onPageChanged() {
        if (currentPage == null) {
            return;
        }
        Analytics.report(new AnalyticsEvent()
                .setAction("slide")
                .setCategory("date")
                .setPageName("fishPage"));
    }
}
