package com.melvinex.repository.db.model;

/**
 * A location matched onto a row of the area table (see LocationMatcher): the row's id and type,
 * the matched name chain as area name (e.g. "北京朝阳"), and the row's own full name.
 */
public class LocationArea extends LocationAreaInfo {

    private final DBChinaCounty county;

    public LocationArea(DBChinaCounty county, String areaName) {
        this.county = county;
        setAreaId(county.getAreaId());
        setAreaType(county.getAreaType());
        setAreaName(areaName);
        setAreaFullName(county.getFullName());
    }

    /** The matched row's own name (a district, a city or a town). */
    public String getCountyName() {
        return county.getName();
    }

    public String getCityName() {
        return county.fetchCityName();
    }

    public int getDistrictId() {
        return county.getDistrictId();
    }

    @Override
    public String toString() {
        return "LocationArea{" + getAreaId() + ", " + getAreaName() + ", type=" + getAreaType()
                + ", " + getLocationInfo() + '}';
    }
}
