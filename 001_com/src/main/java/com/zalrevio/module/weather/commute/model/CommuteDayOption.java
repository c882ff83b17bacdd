/*
 * Maps the commute repeat-day choice between three forms: the enum, a list index equal to the
 * constant's ordinal, and an integer protocol value stored per constant.
 */
package com.zalrevio.module.weather.commute.model;

public enum CommuteDayOption {
    /**
     * Declaration order defines the index: DAILY is 0, CUSTOM 1 and WORKDAY 2, which differ from
     * their protocol values 2, 3 and 1. Reordering the constants changes indices but not protocol
     * values.
     */
    DAILY(2),
    CUSTOM(3),
    WORKDAY(1);

    private final int mDateType;

    CommuteDayOption(final int dateType) {
        mDateType = dateType;
    }

    /**
     * Null when the index is out of range.
     */
    public static CommuteDayOption fromIndex(final int index) {
        final CommuteDayOption[] options = values();
        return index >= 0 && index < options.length ? options[index] : null;
    }

    /**
     * Null when no option uses this protocol value.
     */
    public static CommuteDayOption fromProtocol(final int dateType) {
        for (final CommuteDayOption option : values()) {
            if (option.mDateType == dateType) {
                return option;
            }
        }
        return null;
    }

    public static int toIndex(final CommuteDayOption option) {
        // A null option gives -1, which fromIndex maps back to null, so "no selection" survives
        // the round trip.
        return option == null ? -1 : option.ordinal();
    }

    public int toProtocol() {
        return mDateType;
    }
}
