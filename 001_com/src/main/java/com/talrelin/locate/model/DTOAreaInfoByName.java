/*
 * Carries the server's answer for a searched place: the area's id, type and names, the AOI, and
 * the coordinates. It exposes them only through getters, since nothing in the class sets them.
 */
package com.talrelin.locate.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The area the server found for a searched place (its coordinates and AOI).
 */
public class DTOAreaInfoByName extends DTOBaseModel {

    private int areaId;
    private int areaType;
    private String areaName;
    private String fullName;
    private String aoiId;
    private String aoiName;
    private double longitude;
    private double latitude;

    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAoiId() {
        return aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public boolean isAvailable() {
        // Only the id and name decide usability: areaId 0 or an empty areaName fails, whatever the
        // coordinates or AOI hold.
        return areaId > 0 && areaName != null && !areaName.isEmpty();
    }
}
