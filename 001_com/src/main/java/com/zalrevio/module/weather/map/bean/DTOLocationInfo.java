/*
 * Holds one point for the weather map: its coordinates, zoom, display label, marker icon, and
 * either an area identity or a POI id. The first constructor describes an area point and sets
 * fetchWithLatLon to false. The other two describe a point looked up by coordinates and set it to
 * true, which leaves areaId and areaType at zero and area null. Selection is tracked through poiId
 * and markIconRes, and clearSelectPoi resets both together.
 */
package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;

public class DTOLocationInfo extends DTOBaseModel {

    private int areaId; //根据区域获取
    private int areaType;
    private boolean fetchWithLatLon;//表示是否是根据经纬度来获取的

    private float zoomLevel;
    private double lat;
    private double lon;
    private String displayName;
    private boolean isLocate = false;
    private String poiId = "";//poiId 用于判断是否正在选中

    /**
     * This is the default marker. isSelectMultiPoint compares against this exact resource, so any
     * other icon counts as a multi-point selection.
     */
    private int markIconRes = R.drawable.ic_weather_map_area_point;

    private DBMenuArea area;

    public DTOLocationInfo(double lat, double lon, int areaId, int areaType, String displayName, float zoomLevel, boolean isLocate, DBMenuArea area) {
        this.lat = lat;
        this.lon = lon;
        this.areaId = areaId;
        this.areaType = areaType;
        this.fetchWithLatLon = false;
        this.displayName = displayName;
        this.zoomLevel = zoomLevel;
        this.isLocate = isLocate;
        this.area = area;
    }

    /**
     * Keeps the default marker icon. It differs from the next constructor only in not taking
     * markIconRes.
     */
    public DTOLocationInfo(double lat, double lon, String displayName, float zoomLevel, String poiId) {
        this.lat = lat;
        this.lon = lon;
        this.fetchWithLatLon = true;
        this.displayName = displayName;
        this.zoomLevel = zoomLevel;
        this.poiId = poiId;
    }

    public DTOLocationInfo(double lat, double lon, String displayName, float zoomLevel, String poiId, int markIconRes) {
        this.lat = lat;
        this.lon = lon;
        this.fetchWithLatLon = true;
        this.displayName = displayName;
        this.zoomLevel = zoomLevel;
        this.poiId = poiId;
        this.markIconRes = markIconRes;
    }

    /**
     * Reports itself as usable whichever fields are set.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }


    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Builds a new LatLng on every call, so values changed through setLat or setLon show up in the
     * next result.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public double getLon() {
        return lon;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public boolean isFetchWithLatLon() {
        return fetchWithLatLon;
    }

    public boolean isLocate() {
        return isLocate;
    }

    public String getPoiId() {
        return poiId;
    }

    public int getMarkIconRes() {
        return markIconRes;
    }

    public DBMenuArea getArea() {
        return area;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void clearSelectPoi() {
        // Sets poiId to null rather than the empty-string default, so getPoiId can return null
        // after clearing, while a fresh area point returns an empty string.
        this.poiId = null;
        this.markIconRes = R.drawable.ic_weather_map_area_point;
    }

    public boolean isSelectMultiPoint() {//标记图标不是默认样式时表示多点选中
        return markIconRes != R.drawable.ic_weather_map_area_point;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
