package com.zalrevio.data.remote.model.disaster;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Where a typhoon made (or is forecast to make) landfall, with the line the map's bubble shows.
 */
public class DTOTyphoonLandingSite extends DTOBaseModel {

    private double lat;
    private double lng;
    private String info;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public boolean isAvailable() {
        return lat != 0 && lng != 0;
    }
}
