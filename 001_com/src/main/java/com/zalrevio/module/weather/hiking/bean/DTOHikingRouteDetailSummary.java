/*
 * Summarizes a hiking route with its step count, height gained, rain period text, feels-like
 * temperature, wind level and distance. Every field has a setter, so the summary can be built up
 * in code. isAvailable always returns true, so unset numeric fields read as zero instead of being
 * rejected. Distance is the only float; the other numbers are whole values.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOHikingRouteDetailSummary extends DTOBaseModel {

    private int step;
    private int heightUp;
    private String rainPeriod;
    private int feelingTemperature;
    private int windLevel;
    private float distance;

    public float getDistance() {
        return distance;
    }

    public int getFeelingTemperature() {
        return feelingTemperature;
    }

    public int getHeightUp() {
        return heightUp;
    }

    public String getRainPeriod() {
        return rainPeriod;
    }

    public int getStep() {
        return step;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setFeelingTemperature(int feelingTemperature) {
        this.feelingTemperature = feelingTemperature;
    }

    public void setHeightUp(int heightUp) {
        this.heightUp = heightUp;
    }

    public void setRainPeriod(String rainPeriod) {
        this.rainPeriod = rainPeriod;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
