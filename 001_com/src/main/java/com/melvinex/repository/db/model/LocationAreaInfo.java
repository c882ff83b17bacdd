/*
 * Mutable holder of a located area: its id, type, short and full names, and the LocationInfo it
 * was found from. LocationArea fills the area fields from a row of the area table, while the
 * location info is set on its own.
 */
package com.melvinex.repository.db.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A located area: the area's id, type and names, with the location it was found from.
 */
public class LocationAreaInfo extends DTOBaseModel {

    /**
     * The areaId of the matched row of the area table.
     */
    private int areaId;
    private int areaType;
    /**
     * The matched name chain, e.g. "北京朝阳", as LocationArea sets it.
     */
    private String areaName;
    /**
     * The row's own full name, which may be null.
     */
    private String areaFullName;
    /**
     * Null until setLocationInfo is called.
     */
    private LocationInfo locationInfo;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaFullName() {
        return areaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
