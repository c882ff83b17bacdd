package com.talrelin.locate.model;

import android.text.TextUtils;

import com.melvinex.repository.db.model.BaseSearchModel;

/**
 * A place found by the map input hints: its name, where it is, and its AOI (the map's id of the
 * place), which the server turns into an area.
 */
public class MapSearchModel extends BaseSearchModel {

    private String name;
    private String district;
    private String address;
    private double latitude;
    private double longitude;
    private String aoiId;
    private String aoiName;

    public MapSearchModel(String name, String district, String address, double latitude, double longitude,
                          String aoiId) {
        this.name = name;
        this.district = district;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.aoiId = aoiId;
        this.aoiName = name;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAoiId() {
        return aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    /**
     * "name, district" (the district only when known).
     */
    @Override
    public String getDisplayedResult() {
        return TextUtils.isEmpty(district) ? name : name + "，" + district;
    }

    @Override
    public boolean isAoi() {
        return true;
    }
}
