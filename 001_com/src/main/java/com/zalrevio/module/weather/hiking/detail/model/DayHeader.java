/*
 * Immutable holder for a day label, a date label and an int level, all set once in the constructor
 * and only read back through getters.
 */
package com.zalrevio.module.weather.hiking.detail.model;

public class DayHeader {
    private final String dateLabel;
    private final String dayLabel;
    private final int level;

    /**
     * The day label comes first and the date label second, which is the reverse of the field
     * order, so callers must pass them in this order.
     */
    public DayHeader(String dayLabel, String dateLabel, int level) {
        this.dayLabel = dayLabel;
        this.dateLabel = dateLabel;
        this.level = level;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public int getLevel() {
        return level;
    }
}
