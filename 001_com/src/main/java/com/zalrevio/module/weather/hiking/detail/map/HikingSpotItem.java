/*
 * Mutable description of one hiking spot on the detail map. It holds the marker position, the name
 * and temperature used for the label, and the selection flag, plus optional route data: a separate
 * coordinate, a visit order, a transport type, waypoints, arrival time and a weather code. Every
 * setter returns this, so a caller can build an item in one chained expression. The map view reads
 * lat/lon for markers and camera bounds, waypoints for route bounds, and the coordinate with the
 * transport type for guide markers.
 */
package com.zalrevio.module.weather.hiking.detail.map;

import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.map.bean.DTOLatLng;

import java.util.List;

public class HikingSpotItem {
    /**
     * Of these values only LABEL_STYLE_NAME_ONLY changes getLabel; PLAIN and FULL both append the
     * temperature when it is non-empty.
     */
    public static final int LABEL_STYLE_PLAIN = 0;
    public static final int LABEL_STYLE_NAME_ONLY = 1;
    public static final int LABEL_STYLE_FULL = 2;

    /**
     * Position the spot marker is drawn at and that setSpots fits into the camera. It is kept
     * apart from coordLat/coordLon, which position the guide markers.
     */
    private double lon;
    private double lat;
    private String name;
    private String temperatureText;
    /**
     * showSpotMarkers resets this to 0 before it draws label markers.
     */
    private int routeIndex;
    private String spotId;
    /**
     * The map view writes this flag just before it builds the marker bitmap, so the bitmap
     * reflects the current selection.
     */
    private boolean selected;

    // 原始坐标。
    private boolean hasCoord;
    private double coordLat;
    private double coordLon;
    // 到达顺序标记。
    private int visitIndex = -1;
    // 交通类型。
    private int transportType;
    // 路线点位集合。
    private List<DTOLatLng> waypoints;
    private String arrivalTimeText;
    // 天气码。
    private int weatherCode;
    // Marker 文案样式。
    private int labelStyle = LABEL_STYLE_PLAIN;

    public double getLon() {
        return lon;
    }

    public String getTemperatureText() {
        return temperatureText;
    }

    /**
     * 设置到达时间文案。
     *
     * @param arrivalTimeText 到达时间
     */
    public HikingSpotItem setArrivalTimeText(String arrivalTimeText) {
        this.arrivalTimeText = arrivalTimeText;
        return this;
    }

    public String getArrivalTimeText() {
        return arrivalTimeText;
    }

    public boolean isSelected() {
        return selected;
    }

    public HikingSpotItem setLabelStyle(int labelStyle) {
        this.labelStyle = labelStyle;
        return this;
    }

    public int getLabelStyle() {
        return labelStyle;
    }

    /**
     * Never returns null. Examples: name "Peak" and temperature "12°" give "Peak 12°", or "Peak"
     * with LABEL_STYLE_NAME_ONLY. A null name with "12°" gives " 12°", with a leading space.
     */
    public String getLabel() {
        String safeName = name;
        if (safeName == null) {
            safeName = "";
        }
        if (labelStyle == LABEL_STYLE_NAME_ONLY) {
            return safeName;
        }
        // isNotEmpty treats both null and "" as absent, so a missing temperature adds no trailing
        // space.
        if (StringUtils.isNotEmpty(temperatureText)) {
            return safeName + " " + temperatureText;
        }
        return safeName;
    }

    public HikingSpotItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public HikingSpotItem setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public HikingSpotItem setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public String getName() {
        return name;
    }

    public HikingSpotItem setName(String name) {
        this.name = name;
        return this;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public HikingSpotItem setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
        return this;
    }

    public HikingSpotItem setTemperatureText(String temperatureText) {
        this.temperatureText = temperatureText;
        return this;
    }

    public String getSpotId() {
        return spotId;
    }

    public HikingSpotItem setSpotId(String spotId) {
        this.spotId = spotId;
        return this;
    }

    /**
     * 设置点位原始坐标。
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 当前 spot item，便于链式调用
     */
    public HikingSpotItem setCoord(double lat, double lon) {
        // Setting the flag together with the values lets callers tell a real 0,0 coordinate from
        // one that was never set.
        this.hasCoord = true;
        this.coordLat = lat;
        this.coordLon = lon;
        return this;
    }

    public boolean hasCoord() {
        return hasCoord;
    }

    public double getCoordLat() {
        return coordLat;
    }

    public double getCoordLon() {
        return coordLon;
    }

    /**
     * 设置点位到达顺序。
     *
     * @param visitIndex 到达顺序
     * @return 当前 spot item，便于链式调用
     */
    public HikingSpotItem setVisitIndex(int visitIndex) {
        this.visitIndex = visitIndex;
        return this;
    }

    public int getVisitIndex() {
        return visitIndex;
    }

    /**
     * 设置点位交通类型。
     *
     * @param transportType 交通类型编码
     * @return 当前 spot item，便于链式调用
     */
    public HikingSpotItem setTransportType(int transportType) {
        this.transportType = transportType;
        return this;
    }

    public int getTransportType() {
        return transportType;
    }

    /**
     * 设置点位路线点位集合。
     *
     * @param waypoints 路线点位集合
     * @return 当前 spot item，便于链式调用
     */
    public HikingSpotItem setWaypoints(List<DTOLatLng> waypoints) {
        // The list is kept by reference, so later changes the caller makes to it show up in
        // getWaypoints and in the camera bounds.
        this.waypoints = waypoints;
        return this;
    }

    public List<DTOLatLng> getWaypoints() {
        return waypoints;
    }

    /**
     * 设置点位天气码。
     *
     * @param weatherCode 天气码
     * @return 当前 spot item，便于链式调用
     */
    public HikingSpotItem setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
        return this;
    }

    public int getWeatherCode() {
        return weatherCode;
    }
}
