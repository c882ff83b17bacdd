package com.melvinex.core.statistic;

import com.melvinex.core.statistics.BaseAnalyticsEvent;

/**
 * A statistics event (see {@link BaseAnalyticsEvent}); report it through
 * {@link com.melvinex.core.statistics.Analytics}.
 */
public class EventBuilder extends BaseAnalyticsEvent<EventBuilder> {
}
