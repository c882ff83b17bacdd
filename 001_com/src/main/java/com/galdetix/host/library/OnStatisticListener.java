package com.galdetix.host.library;

/**
 * Where a library hands its statistic events to the host app's statistics.
 */
public interface OnStatisticListener {

    /**
     * An event with its page, type, position (area) and property payload.
     */
    void onStatistic(String page, String type, String area, String param);

    /**
     * A plain named event.
     */
    void onStatistic(String eventName);
}
