package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOLatLng extends DTOBaseModel {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * A point at exactly 0 on either axis is treated as missing.
     */
    @Override
    public boolean isAvailable() {
        return lat != 0 && lon != 0;
    }
}
