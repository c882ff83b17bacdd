package com.melvinex.core.statistics;

/**
 * A statistics event (see {@link BaseAnalyticsEvent}); report it through {@link Analytics}.
 */
public class StatisticsEntry extends BaseAnalyticsEvent<StatisticsEntry> {
}
