/*
 * Pairs one spot's info with a single temperature entry. isAvailable always returns true, so
 * neither part is checked.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOHikingSpotDetailTempItem extends DTOBaseModel {

    private DTOHikingSpotInfo info;
    private DTOHikingSpotTemp suitability;

    public DTOHikingSpotInfo getInfo() {
        return info;
    }

    public DTOHikingSpotTemp getSuitability() {
        return suitability;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
