/*
 * Holds one row of the hourly strip, either a weather hour or a sunrise or sunset row, with
 * getters and setters for its fields and value equality across all of them. The tense starts as
 * future and is changed afterwards through setTense; it is read only through isPassTime and
 * isNowTime. timeText, type and isNight are public fields, so they can be changed directly as well
 * as through their setters.
 */
package com.zalrevio.data.remote.model.weather;

import java.io.Serializable;
import java.util.Objects;

/**
 * One hour of the 24-hour forecast. time is the hour in epoch seconds (as text), timeText its
 * label ("现在", "14:00"), icon the weather code that picks the icon, temp and aqi plain numbers as
 * text. type is "sunrise" or "sunset" for the sun rows (empty for weather rows). tense places the
 * hour against now: {@link #TENSE_PAST}, {@link #TENSE_NOW} or {@link #TENSE_FUTURE}.
 */
public class DTOHourData implements Serializable {

    /**
     * These are the three tense values; any other int passed to setTense makes both isPassTime and
     * isNowTime false, just like a future hour.
     */
    public static final int TENSE_PAST = -1;
    public static final int TENSE_NOW = 0;
    public static final int TENSE_FUTURE = 1;

    private String time;
    public String timeText;
    private String temp;
    private int icon;
    private String weather;
    private String windDirection;
    private String windLevel;
    private String aqi;
    public String type;
    public boolean isNight;
    /**
     * Defaults to future, so a row that never receives setTense reports neither past nor now.
     */
    private int tense = TENSE_FUTURE;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * There is no getter for the night flag; readers use the public isNight field.
     */
    public void setNight(boolean night) {
        isNight = night;
    }

    public void setTense(int tense) {
        this.tense = tense;
    }

    public boolean isPassTime() {
        return tense == TENSE_PAST;
    }

    public boolean isNowTime() {
        return tense == TENSE_NOW;
    }

    /**
     * Compares every field, including tense and isNight, so the same hour before and after its
     * tense changes from future to now is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOHourData)) return false;
        DTOHourData that = (DTOHourData) o;
        return icon == that.icon && isNight == that.isNight && tense == that.tense && Objects.equals(time, that.time)
                && Objects.equals(timeText, that.timeText) && Objects.equals(temp, that.temp)
                && Objects.equals(weather, that.weather) && Objects.equals(windDirection, that.windDirection)
                && Objects.equals(windLevel, that.windLevel) && Objects.equals(aqi, that.aqi)
                && Objects.equals(type, that.type);
    }

    /**
     * Hashes the same eleven fields that equals compares; changing any of them, tense included,
     * while the row sits in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(time, timeText, temp, icon, weather, windDirection, windLevel, aqi, type, isNight, tense);
    }
}
