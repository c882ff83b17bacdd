package com.zalrevio.utils;

import com.zalrevio.sdkmanager.FeedbackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages that belong to an SDK rather than to the app, opened by page name like the app's own:
 * "messageboard" is the feedback SDK's message board.
 */
public class SDKRouteUtil {

    private static final Map<String, Runnable> routes = new HashMap<>();

    static void init() {
        routes.put(WeatherRouter.messageBoardPage, FeedbackHelper::openFeedbackPage);
    }

    static boolean canRoute(String page) {
        return page != null && routes.containsKey(page);
    }

    static void route(String page) {
        Runnable route = routes.get(page);
        if (route != null) {
            route.run();
        }
    }
}
