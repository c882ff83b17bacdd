package com.zalrevio.utils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.AppUtils;

/**
 * The app's own statistics events.
 */
public class StatisticsUtils {

    /**
     * 版本升级：reported once at the first launch after an update.
     */
    public static class UpgradeReporter {

        /**
         * @param fromVersionCode the version code the app had before the update
         */
        public static void report(String fromVersionCode) {
            Analytics.report(new AnalyticsEvent().setAction("upgrade").setModule("app")
                    .setContent(fromVersionCode + "->" + AppUtils.getVersionCode()));
        }
    }
}
