/*
 * Describes one route in a scenic area: name, description, duration, id, icon, tags and the spots
 * it passes. isAvailable always returns true, so no field is required and either list may be left
 * null.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

public class DTOHikingScenicRoute extends DTOBaseModel {
    private String name;
    private String desc;
    private int duration;
    private int routeId;
    private String icon;
    private List<String> tagList;
    private List<DTOHikingSpotInfo> spotList;

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getRouteId() {
        return routeId;
    }

    public List<DTOHikingSpotInfo> getSpotList() {
        return spotList;
    }

    public List<String> getTagList() {
        return tagList;
    }


    @Override
    public boolean isAvailable() {
        return true;
    }
}
