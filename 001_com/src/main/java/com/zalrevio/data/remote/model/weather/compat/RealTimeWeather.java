/*
 * Gson fills four string fields of current conditions, and equals and hashCode compare all four by
 * value.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Current conditions as the header reads them: temperature, wind and humidity. Comes as the "sk"
 * object of the area weather response.
 */
public class RealTimeWeather implements Serializable {

    /**
     * The JSON key is "sk_temp" while the field is skTemp; the getter keeps the snake-case form
     * getSk_temp.
     */
    @SerializedName("sk_temp")
    private String skTemp;
    private String windDirection;
    private String windPower;
    private String humidity;

    public String getSk_temp() {
        return skTemp;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealTimeWeather)) return false;
        RealTimeWeather that = (RealTimeWeather) o;
        // The values are compared as raw strings and never parsed, so "5" and "5.0" differ.
        return Objects.equals(skTemp, that.skTemp) && Objects.equals(windDirection, that.windDirection)
                && Objects.equals(windPower, that.windPower) && Objects.equals(humidity, that.humidity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(skTemp, windDirection, windPower, humidity);
    }
}
