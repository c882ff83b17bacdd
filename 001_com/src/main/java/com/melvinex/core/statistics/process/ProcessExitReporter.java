package com.melvinex.core.statistics.process;

import android.content.Context;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * Called right before the app kills its own process: records the exit and sends the events still
 * kept, which would otherwise be lost.
 */
public final class ProcessExitReporter {

    private ProcessExitReporter() {
    }

    public static void onKillProcess(Context context) {
        String page = context == null ? null : context.getClass().getSimpleName();
        Analytics.report(new AnalyticsEvent().setAction("exit").setType("killProcess")
                .setPageName(page), true);
    }
}
