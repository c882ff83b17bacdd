package com.melvinex.core.track;

import com.melvinex.core.statistics.BaseAnalyticsEvent;

/**
 * A statistics event (see {@link BaseAnalyticsEvent}); report it through
 * {@link com.melvinex.core.statistics.Analytics}.
 */
public class TrackEvent extends BaseAnalyticsEvent<TrackEvent> {

    public TrackEvent withJourneyType(String journeyType) {
        return put("journeyType", journeyType);
    }
}
