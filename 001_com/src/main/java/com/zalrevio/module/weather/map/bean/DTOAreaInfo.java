package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * The area a nearby or bubble answer was computed for.
 */
public class DTOAreaInfo extends DTOBaseModel {

    private int areaId;
    private int areaType;
    private String name;
    private String showName;
    private double lat;
    private double lon;

    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    /**
     * The display name, or the plain name when the server sent none.
     */
    public String getShowName() {
        return StringUtils.isNotEmpty(showName) ? showName : name;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getShowName());
    }
}
