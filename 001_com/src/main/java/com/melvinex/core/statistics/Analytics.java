package com.melvinex.core.statistics;

import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.core.utils.Trace;
import com.statistic2345.IWlbClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports behaviour events to the statistics SDK (WlbStatistic) as property events: the event's
 * page name, type and position go to the SDK's fields, all its properties go as the payload.
 * Events reported before the SDK client exists are kept (at most {@link #MAX_PENDING}) and sent by
 * {@link #onWlbInitialized()} or {@link #reportPending()}.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    static final int MAX_PENDING = 200;

    private static final List<BaseAnalyticsEvent<?>> pending = new ArrayList<>();

    protected Analytics() {
    }

    public static void report(BaseAnalyticsEvent<?> event) {
        report(event, false);
    }

    /**
     * @param flushPending also send the events kept so far, if the client is ready
     */
    public static void report(BaseAnalyticsEvent<?> event, boolean flushPending) {
        if (event == null) {
            return;
        }
        IWlbClient client = client();
        if (client == null) {
            keep(event);
            return;
        }
        if (flushPending) {
            reportPending();
        }
        send(client, event);
    }

    public static void reportWithOption(BaseAnalyticsEvent<?> event, boolean flushPending) {
        report(event, flushPending);
    }

    public static void track(BaseAnalyticsEvent<?> event) {
        report(event);
    }

    public static void track(BaseAnalyticsEvent<?> event, boolean flushPending) {
        report(event, flushPending);
    }

    public static void onEvent(BaseAnalyticsEvent<?> event) {
        report(event);
    }

    public static void send(BaseAnalyticsEvent<?> event) {
        report(event);
    }

    public static void send(BaseAnalyticsEvent<?> event, boolean flushPending) {
        report(event, flushPending);
    }

    public static void reportEvent(BaseAnalyticsEvent<?> event) {
        report(event);
    }

    public static void reportEvent(BaseAnalyticsEvent<?> event, boolean flushPending) {
        report(event, flushPending);
    }

    /**
     * Quality events ("api_xxx" with "req_total"/"req_error" details) go to the SDK's custom error
     * channel.
     */
    public static void reportEvent(String event, String detail) {
        WlbReporter.reportError2(event, detail);
    }

    public static void countEvent(String event, String detail) {
        reportEvent(event, detail);
    }

    /** Sends the events kept while the client was missing. */
    public static void reportPending() {
        IWlbClient client = client();
        if (client == null) {
            return;
        }
        List<BaseAnalyticsEvent<?>> toSend;
        synchronized (pending) {
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        for (BaseAnalyticsEvent<?> event : toSend) {
            send(client, event);
        }
    }

    public static void onWlbInitialized() {
        reportPending();
    }

    static int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    private static IWlbClient client() {
        try {
            return WlbReporter.getAppClient();
        } catch (Exception e) {
            return null;
        }
    }

    private static void keep(BaseAnalyticsEvent<?> event) {
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(event);
        }
    }

    private static void send(IWlbClient client, BaseAnalyticsEvent<?> event) {
        try {
            client.newPropEvent(event.toJson().toString())
                    .pageName(event.getPageName())
                    .type(event.getType())
                    .position(event.getPosition())
                    .send();
        } catch (Exception e) {
            Trace.e(TAG, "report failed: " + e);
        }
    }
}
