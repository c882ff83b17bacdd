package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The county the server places the device's IP address in: its id and area type in the local area
 * table.
 */
public class DTOAreaInfoByIp extends DTOBaseModel {

    private int areaId;
    private int areaType;

    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    @Override
    public boolean isAvailable() {
        return areaId > 0;
    }
}
