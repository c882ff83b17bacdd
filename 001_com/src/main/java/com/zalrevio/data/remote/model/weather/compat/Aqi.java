/*
 * Holds one air-quality reading as strings plus an attached DTOAqiIndex, with plain getters and
 * setters and value-based equality. getAqiValue turns the raw AQI text into a capped integer for
 * callers. Instances are Serializable, so for serialization to succeed the DTOAqiIndex held here
 * must be serializable too.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.utils.TemperatureParser;
import com.zalrevio.data.remote.model.weather.DTOAqiIndex;

import java.io.Serializable;
import java.util.Objects;

public class Aqi implements Serializable {
    String AQI;
    String aqiLevel;
    String aqiLevelString;
    String aqiDetail;
    String aqiTitle;
    DTOAqiIndex aqiIndex;

    /**
     * Equality covers the five string fields only; aqiIndex is left out, so two readings that
     * differ just in their index compare equal. hashCode uses the same five fields, which keeps
     * the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Aqi)) {
            return false;
        }
        Aqi aqi = (Aqi) o;
        return Objects.equals(AQI, aqi.AQI)
                && Objects.equals(getAqiLevel(), aqi.getAqiLevel())
                && Objects.equals(getAqiLevelString(), aqi.getAqiLevelString())
                && Objects.equals(getAqiDetail(), aqi.getAqiDetail())
                && Objects.equals(getAqiTitle(), aqi.getAqiTitle());
    }

    public String getAQI() {
        return AQI;
    }

    public String getAqiDetail() {
        return aqiDetail;
    }

    public DTOAqiIndex getAqiIndex() {
        return aqiIndex;
    }

    public String getAqiLevel() {
        return aqiLevel;
    }

    public String getAqiLevelString() {
        return aqiLevelString;
    }

    public String getAqiTitle() {
        return aqiTitle;
    }

    /**
     * Whatever TemperatureParser.parseInt yields is capped by Math.min, so a parsed 600 returns
     * 550 while 120 is returned unchanged; anything below 550, negatives included, passes through.
     */
    public int getAqiValue() {
        return Math.min(TemperatureParser.parseInt(AQI), 550);
    }

    @Override
    public int hashCode() {
        return Objects.hash(AQI, getAqiLevel(), getAqiLevelString(), getAqiDetail(), getAqiTitle());

    }

    public void setAQI(String AQI) {
        this.AQI = AQI;
    }

    public void setAqiDetail(String aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    public void setAqiIndex(DTOAqiIndex aqiIndex) {
        this.aqiIndex = aqiIndex;
    }

    public void setAqiLevel(String aqiLevel) {
        this.aqiLevel = aqiLevel;
    }

    public void setAqiLevelString(String aqiLevelString) {
        this.aqiLevelString = aqiLevelString;
    }

    public void setAqiTitle(String aqiTitle) {
        this.aqiTitle = aqiTitle;
    }
}
