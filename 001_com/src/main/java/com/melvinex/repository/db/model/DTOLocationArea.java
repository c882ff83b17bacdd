/*
 * Holds the area id and area type the server returned for a location, and counts as available only
 * when both look usable.
 */
package com.melvinex.repository.db.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The area the server resolved a location to, by net id and type.
 */
public class DTOLocationArea extends DTOBaseModel {

    private int netAreaId;
    private int netAreaType;

    public int getNetAreaId() {
        return netAreaId;
    }

    public void setNetAreaId(int netAreaId) {
        this.netAreaId = netAreaId;
    }

    public int getNetAreaType() {
        return netAreaType;
    }

    public void setNetAreaType(int netAreaType) {
        this.netAreaType = netAreaType;
    }

    @Override
    public boolean isAvailable() {
        // The id must be positive and the type must pass DBMenuArea's check, e.g. id 0 is
        // unavailable whatever the type.
        return netAreaId > 0 && DBMenuArea.isAreaTypeValid(netAreaType);
    }

    @Override
    public String toString() {
        return "DTOLocationArea{" + netAreaId + ", type=" + netAreaType + '}';
    }
}
