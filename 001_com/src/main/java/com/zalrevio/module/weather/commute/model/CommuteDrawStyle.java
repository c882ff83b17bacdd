/*
 * Chooses one of three drawing styles for a travel mode or a raw protocol commute type.
 */
package com.zalrevio.module.weather.commute.model;

/**
 * Coarse display style derived from a protocol commute type.
 */
public enum CommuteDrawStyle {
    WALK,
    TRANSIT,
    CYCLE;

    public static CommuteDrawStyle of(final TravelMode mode) {
        // A null mode falls back to CYCLE.
        return mode == null ? CYCLE : fromProtocol(mode.toProtocol());
    }

    public static CommuteDrawStyle fromProtocol(final int commuteType) {
        if (commuteType == 2 || commuteType == 3) {
            return CYCLE;
        }
        if (commuteType == 4 || commuteType == 5 || commuteType == 6) {
            return TRANSIT;
        }
        // Any other value, including 0, 1 or unknown codes, draws as WALK.
        return WALK;
    }
}
