package com.melvinex.core.statistics.filter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lets each event of an owner (a view, a page: its key) be reported once, until the owner's key
 * is removed.
 */
public final class StatisticsOnceFilter {

    private static final StatisticsOnceFilter INSTANCE = new StatisticsOnceFilter();

    private final Map<String, Set<String>> reported = new HashMap<>();

    private StatisticsOnceFilter() {
    }

    public static StatisticsOnceFilter getInstance() {
        return INSTANCE;
    }

    /**
     * @return true the first time this event is seen for the key (report it), false afterwards
     */
    public synchronized boolean filter(String key, String event) {
        Set<String> events = reported.get(key);
        if (events == null) {
            events = new HashSet<>();
            reported.put(key, events);
        }
        return events.add(event);
    }

    /** Forgets what was reported for the key. */
    public synchronized void remove(String key) {
        reported.remove(key);
    }
}
