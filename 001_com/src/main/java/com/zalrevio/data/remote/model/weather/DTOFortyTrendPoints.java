/*
 * Holds the day-by-day points of the 40-day curve with two period summaries, and a nested item
 * type for each day. Both types compare by value, the outer one through List.equals, so two
 * responses match only when their points are equal and in the same order. The outer type's
 * availability is decided by the points list alone, and each item's by its day label alone.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;

import java.util.List;
import java.util.Objects;

/**
 * One point per day of the 40-day curve on the home card (index 0 is today), with the summaries
 * of the temperature and the rain of the period.
 */
public class DTOFortyTrendPoints extends DTOBaseModel {

    private List<DTOFortyTrendPointItem> points;
    private DTOFortySummary fortyTempTrend;
    private DTOFortySummary fortyRainTrend;

    public List<DTOFortyTrendPointItem> getPoints() {
        return points;
    }

    public DTOFortySummary getFortyTempTrend() {
        return fortyTempTrend;
    }

    public DTOFortySummary getFortyRainTrend() {
        return fortyRainTrend;
    }

    /**
     * Depends only on points, through CollectionUtil.isNotEmpty; the two summaries may be null
     * without changing the result.
     */
    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(points);
    }

    /**
     * Points are compared element by element in order, so the same days in another order make the
     * objects unequal; the summaries are compared through their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOFortyTrendPoints)) return false;
        DTOFortyTrendPoints that = (DTOFortyTrendPoints) o;
        return Objects.equals(points, that.points) && Objects.equals(fortyTempTrend, that.fortyTempTrend)
                && Objects.equals(fortyRainTrend, that.fortyRainTrend);
    }

    @Override
    public int hashCode() {
        return Objects.hash(points, fortyTempTrend, fortyRainTrend);
    }

    /**
     * One day: its label ("03/07"), the day temperature, rain or snow flags and the cursor texts
     * shown when the day is selected (title on the right, contents left and right).
     */
    public static class DTOFortyTrendPointItem extends DTOBaseModel {

        private String day;
        private int dayTemp;
        private boolean hasRain;
        private boolean hasSnow;
        private String cursorTitleRight;
        private String cursorContentLeft;
        private String cursorContentRight;

        public String getDay() {
            return day;
        }

        public int getDayTemp() {
            return dayTemp;
        }

        public boolean isHasRain() {
            return hasRain;
        }

        public boolean isHasSnow() {
            return hasSnow;
        }

        public String getCursorTitleRight() {
            return cursorTitleRight;
        }

        public String getCursorContentLeft() {
            return cursorContentLeft;
        }

        public String getCursorContentRight() {
            return cursorContentRight;
        }

        /**
         * Only the label counts: a day with a null or empty label is unavailable even if it has a
         * temperature, while a dayTemp of 0 is an ordinary value because the int field cannot tell
         * a missing temperature from zero.
         */
        @Override
        public boolean isAvailable() {
            return day != null && !day.isEmpty();
        }

        /**
         * Compares all seven fields; hasRain and hasSnow are separate flags, so a day with both
         * set differs from a day with only one of them.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DTOFortyTrendPointItem)) return false;
            DTOFortyTrendPointItem that = (DTOFortyTrendPointItem) o;
            return dayTemp == that.dayTemp && hasRain == that.hasRain && hasSnow == that.hasSnow
                    && Objects.equals(day, that.day) && Objects.equals(cursorTitleRight, that.cursorTitleRight)
                    && Objects.equals(cursorContentLeft, that.cursorContentLeft)
                    && Objects.equals(cursorContentRight, that.cursorContentRight);
        }

        @Override
        public int hashCode() {
            return Objects.hash(day, dayTemp, hasRain, hasSnow, cursorTitleRight, cursorContentLeft, cursorContentRight);
        }
    }
}
