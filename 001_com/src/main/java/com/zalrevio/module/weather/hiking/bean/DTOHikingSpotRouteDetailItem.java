/*
 * Pairs one spot's info with one suitability entry for a route detail list. Unlike the other item
 * types it has setters, so items can be built in code. isAvailable always returns true.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOHikingSpotRouteDetailItem extends DTOBaseModel {

    private DTOHikingSpotInfo info;
    private DTOHikingSuitability suitability;

    public DTOHikingSpotInfo getInfo() {
        return info;
    }

    public DTOHikingSuitability getSuitability() {
        return suitability;
    }

    public void setInfo(DTOHikingSpotInfo info) {
        this.info = info;
    }

    public void setSuitability(DTOHikingSuitability suitability) {
        this.suitability = suitability;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
