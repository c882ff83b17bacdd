/*
 * Configures RxJava for the whole app. In builds that are neither debug nor test, errors with no
 * subscriber to take them go to a handler that logs, records and reports them. Computation
 * scheduling is replaced by an IoScheduler in every build.
 */
package com.zalrevio.utils;

import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.core.utils.Trace;
import com.zalrevio.TianqiApplication;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RxJavaInitializer {

    public static void init() {
        // Debug and test builds keep RxJava's default error handling.
        if (!TianqiApplication.getInstance().isDebug() && !TianqiApplication.getInstance().isTestBuild()) {
            RxJavaPlugins.setErrorHandler(e -> {
                Trace.e("RxJava", "errorHandler:", e);
                StringWriter sw = new StringWriter();
                // The stack trace is rendered to a string so it can be stored as one log record.
                e.printStackTrace(new PrintWriter(sw));
                LogRecorder.record("rxJava_exception", sw.toString());
                WlbReporter.reportThrowable(e);
            });
        }
        RxJavaPlugins.setInitComputationSchedulerHandler(callable -> new io.reactivex.internal.schedulers.IoScheduler());
    }

}
