/*
 * Holds the mutable commute setup and guards each setter. A travel mode is mandatory, places must
 * be complete or null, and times must fall inside one day. Boolean flags choose between the home
 * and work place and between the departure and return time.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Editable draft of the commute setup: home and work places, travel mode and
 * departure and return times.
 */
public final class CommuteSetupDraft extends DTOBaseModel {
    private TravelMode mMode = TravelMode.TRANSIT;
    /**
     * Values are minutes since midnight. The defaults are 480 (08:00) for departure and 1080
     * (18:00) for return.
     */
    private int mDepartureMinutes = 8 * 60;
    private int mReturnMinutes = 18 * 60;

    private DTOCommutePlace mHome;

    private DTOCommutePlace mWork;

    public TravelMode getMode() {
        return mMode;
    }

    public void setMode(final TravelMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Travel mode is required");
        }
        mMode = mode;
    }

    public DTOCommutePlace getPlace(final boolean home) {
        return home ? mHome : mWork;
    }

    public void setPlace(final boolean home, final DTOCommutePlace place) {
        // Null is allowed and clears the slot. A non-null place that reports itself unavailable is
        // rejected before either slot changes.
        if (place != null && !place.isAvailable()) {
            throw new IllegalArgumentException("Incomplete place");
        }
        if (home) {
            mHome = place;
        } else {
            mWork = place;
        }
    }

    public int getTimeMinutes(final boolean returning) {
        return returning ? mReturnMinutes : mDepartureMinutes;
    }

    public void setTimeMinutes(final boolean returning, final int minutes) {
        // The valid range is 0 to 1439, so 1440 (24:00) throws.
        if (minutes < 0 || minutes >= 24 * 60) {
            throw new IllegalArgumentException("Time must be within a day");
        }
        if (returning) {
            mReturnMinutes = minutes;
        } else {
            mDepartureMinutes = minutes;
        }
    }

    @Override
    public boolean isAvailable() {
        // The draft is complete only once both places are set and valid. Mode and times always
        // hold values, so they are not checked.
        return isValidate(mHome) && isValidate(mWork);
    }
}
