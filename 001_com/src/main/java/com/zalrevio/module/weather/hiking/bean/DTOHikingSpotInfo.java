/*
 * Describes one spot on a hiking route: id, name, image, arrival time text, altitude, coordinates,
 * how it is reached, duration, distance, steps, height gained, the preceding segment text and the
 * waypoints. There are only getters, and isAvailable always returns true. Every field comes back
 * as received, and unset numbers read as zero.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.map.bean.DTOLatLng;

import java.util.List;

public class DTOHikingSpotInfo extends DTOBaseModel {

    private int spotId;
    private String name;
    private String image;
    private String arrivalTime;
    //海拔
    private int altitude;
    private double lat;
    private double lon;
    /**
     * transportType is numeric while transport is text; this class only passes both through.
     */
    private int transportType;
    private String transport;
    private int duration;
    private int distance;
    private int step;
    private int heightUp;
    private String segmentBefore;
    private List<DTOLatLng> waypointList;

    public int getAltitude() {
        return altitude;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeightUp() {
        return heightUp;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSegmentBefore() {
        return segmentBefore;
    }

    public int getSpotId() {
        return spotId;
    }

    public int getStep() {
        return step;
    }

    public String getTransport() {
        return transport;
    }

    public int getTransportType() {
        return transportType;
    }

    public List<DTOLatLng> getWaypointList() {
        return waypointList;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
