/*
 * Holds four pollutant readings as text, each paired with a flag for whether it exceeds its
 * standard, and compares instances by value. Unlike the DTOBaseModel types beside it, it only
 * implements Serializable and has no isAvailable, so nothing here judges whether a reading is
 * present; an absent reading simply stays null.
 */
package com.zalrevio.data.remote.model.weather;

import java.io.Serializable;
import java.util.Objects;

/**
 * Pollutant readings of the current AQI (µg/m³ as text) and whether each exceeds its standard.
 */
public class DTOAqiIndex implements Serializable {

    private String pm10;
    private String pm25;
    private String o3;
    private String no2;
    private boolean pm10Excess;
    private boolean pm25Excess;
    private boolean o3Excess;
    private boolean no2Excess;

    public String getPm10() {
        return pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public String getO3() {
        return o3;
    }

    public String getNo2() {
        return no2;
    }

    public boolean isPm10Excess() {
        return pm10Excess;
    }

    public boolean isPm25Excess() {
        return pm25Excess;
    }

    public boolean isO3Excess() {
        return o3Excess;
    }

    public boolean isNo2Excess() {
        return no2Excess;
    }

    /**
     * Two indexes are equal only when all eight fields match; null readings compare equal to each
     * other through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOAqiIndex)) return false;
        DTOAqiIndex that = (DTOAqiIndex) o;
        return pm10Excess == that.pm10Excess && pm25Excess == that.pm25Excess && o3Excess == that.o3Excess
                && no2Excess == that.no2Excess && Objects.equals(pm10, that.pm10) && Objects.equals(pm25, that.pm25)
                && Objects.equals(o3, that.o3) && Objects.equals(no2, that.no2);
    }

    /**
     * Hashes the same eight fields that equals compares, so equal indexes hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(pm10, pm25, o3, no2, pm10Excess, pm25Excess, o3Excess, no2Excess);
    }
}
