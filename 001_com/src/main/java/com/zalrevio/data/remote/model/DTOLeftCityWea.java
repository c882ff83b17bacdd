package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Current temperature of one added city, as the city list endpoint answers it.
 */
public class DTOLeftCityWea extends DTOBaseModel {

    private String areaId;
    private String temp;
    private String weather;

    public String getAreaId() {
        return areaId;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    @Override
    public boolean isAvailable() {
        return areaId != null && !areaId.isEmpty();
    }
}
