/*
 * Lists the travel modes, each with a display label and a protocol number, and converts between
 * modes, list indexes and protocol numbers.
 */
package com.zalrevio.module.weather.commute.model;

public enum TravelMode {
    TRANSIT("公共交通", 4),
    ELECTRIC("电动车", 2),
    CYCLE("自行车", 3),
    WALK("步行", 1);

    private final String mLabel;
    private final int mProtocolType;

    TravelMode(String label, int protocolType) {
        mLabel = label;
        mProtocolType = protocolType;
    }

    /**
     * The index follows declaration order, not the protocol number: fromIndex(1) is ELECTRIC,
     * while fromProtocol(1) is WALK. Reordering the constants changes every index.
     */
    public static TravelMode fromIndex(int index) {
        TravelMode[] values = values();
        return index < 0 || index >= values.length ? null : values[index];
    }

    public static TravelMode fromProtocol(int type) {
        for (TravelMode mode : values()) {
            if (mode.mProtocolType == type) {
                return mode;
            }
        }
        return null;
    }

    public static boolean isProtocolType(int type) {
        return fromProtocol(type) != null;
    }

    /**
     * A null mode maps to -1, a value that fromIndex rejects.
     */
    public static int toIndex(TravelMode mode) {
        return mode == null ? -1 : mode.ordinal();
    }

    public String label() {
        return mLabel;
    }

    public int toProtocol() {
        return mProtocolType;
    }
}
