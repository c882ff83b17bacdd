package com.zalrevio.module.member.compare.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One area of a weather comparison, as the request body names it.
 */
public class CompareWeatherArea extends DTOBaseModel {

    public int areaId;
    public int areaType;
    public String aoiName;
    public double lon;
    public double lat;

    public CompareWeatherArea(int areaId, int areaType, String aoiName, double lon, double lat) {
        this.areaId = areaId;
        this.areaType = areaType;
        this.aoiName = aoiName;
        this.lon = lon;
        this.lat = lat;
    }
}
