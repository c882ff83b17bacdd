package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;
import java.util.Objects;

/**
 * Current weather condition: the text shown in the header ("condition") and the weather icon type
 * that picks the background ("type").
 */
public class SkWeather implements Serializable {

    private String condition;
    private String type;

    public String getCondition() {
        return condition;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SkWeather)) return false;
        SkWeather that = (SkWeather) o;
        return Objects.equals(condition, that.condition) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(condition, type);
    }
}
