/*
 * Pairs one spot's info with its list of suitability entries. isAvailable always returns true, so
 * neither part is checked.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

public class DTOHikingSpotDetailItem extends DTOBaseModel {

    private DTOHikingSpotInfo info;
    private List<DTOHikingSuitability> suitabilityList;

    public DTOHikingSpotInfo getInfo() {
        return info;
    }

    public List<DTOHikingSuitability> getSuitabilityList() {
        return suitabilityList;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
