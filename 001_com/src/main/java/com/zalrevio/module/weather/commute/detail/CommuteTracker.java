/*
 * Builds tracking events for the commute weather and setting pages, and maps journey type codes 1
 * to 6 to event names. CommuteExposureState keeps per-instance flags so the loading and content
 * exposures each return a name once until reset. resetLoading re-arms only the loading exposure.
 */
package com.zalrevio.module.weather.commute.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.track.TrackEvent;

final class CommuteTracker {
    private CommuteTracker() {
    }

    @NonNull
    static TrackEvent buildWeatherTrack(@NonNull String action, @NonNull String type) {
        return new TrackEvent()
            .setAction(action)
            .setType(type)
            .setPage("commuteWeatherPage");
    }

    @NonNull
    static TrackEvent buildSettingTrack(@NonNull String action, @NonNull String type) {
        return new TrackEvent()
            .setAction(action)
            .setType(type)
            .setPage("commuteSettingPage");
    }

    @Nullable
    static String getJourneyTypeName(int journeyType) {
        // Any code outside 1 to 6 returns null, which resolveEvent treats as no content event.
        switch (journeyType) {
            case 1:
                return "todayGoing";
            case 2:
                return "todayReturn";
            case 3:
                return "tomorrowGoing";
            case 4:
                return "tomorrowReturn";
            case 5:
                return "yesterdayGoing";
            case 6:
                return "yesterdayReturn";
            default:
                return null;
        }
    }

    /** Reports the loading and content exposures only once each. */
    static final class CommuteExposureState {
        private boolean loadingShown;
        private boolean contentShown;

        @Nullable
        String resolveEvent(boolean pageActive, boolean loading, boolean hasContent, int journeyType) {
            if (!pageActive) {
                return null;
            }
            if (loading) {
                if (loadingShown) {
                    return null;
                }
                loadingShown = true;
                return "loading";
            }
            String journeyTypeName = getJourneyTypeName(journeyType);
            // contentShown is set only when a name is returned, so missing content or an unknown
            // type still lets a later call report.
            if (!hasContent || journeyTypeName == null || contentShown) {
                return null;
            }
            contentShown = true;
            return journeyTypeName;
        }

        /**
         * The content flag stays set, so a reload can report loading again but not a second
         * content exposure.
         */
        void resetLoading() {
            loadingShown = false;
        }

        void reset() {
            loadingShown = false;
            contentShown = false;
        }
    }
}
