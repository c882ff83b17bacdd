package com.zalrevio.module.weather.commute.setting;

import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.module.weather.commute.model.TravelMode;

final class CommuteSettingHelper {

    private CommuteSettingHelper() {
    }

    /**
     * Every event carries the settings page name; slotId goes into the type field.
     */
    static AnalyticsEvent buildEvent(String action, String slotId) {
        return new AnalyticsEvent()
                .setAction(action)
                .setType(slotId)
                .setPage("commuteSettingPage");
    }

    static String travelModeName(TravelMode mode) {
        // Transit gets its own name here; other modes use their label. The mode must not be null.
        return mode == TravelMode.TRANSIT ? "公交" : mode.label();
    }

    static String journeyName(boolean returning) {
        return returning ? "下班" : "上班";
    }
}
