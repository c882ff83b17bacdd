/*
 * Describes one scenic area for hiking: its identity, name, grade, image, coordinates, route time
 * range, start and end times as text, province and city names, routes and spots. The two route
 * times are returned through DateUtil.toMillis, while startTime and endTime stay as strings. The
 * object is usable only with an id, name and image, a non-empty spot list and non-zero
 * coordinates; routeList is not checked.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

public class DTOHikingScenicInfo extends DTOBaseModel {

    private String scenicId;
    private String name;
    private int grade;
    private String image;
    private double lat;
    private double lon;
    private long routeMinTime;
    private long routeMaxTime;
    private String startTime;
    private String endTime;
    private String provinceName;
    private String cityName;
    private List<DTOHikingScenicRoute> routeList;
    private List<DTOHikingSpotInfo> spotList;

    public String getCityName() {
        return cityName;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGrade() {
        return grade;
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

    public String getProvinceName() {
        return provinceName;
    }

    public List<DTOHikingScenicRoute> getRouteList() {
        return routeList;
    }

    public long getRouteMaxTime() {
        return DateUtil.toMillis(routeMaxTime);
    }

    public long getRouteMinTime() {
        return DateUtil.toMillis(routeMinTime);
    }

    public String getScenicId() {
        return scenicId;
    }

    public List<DTOHikingSpotInfo> getSpotList() {
        return spotList;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public boolean isAvailable() {
        // The coordinate product is zero when either value is zero, so lat 0 with lon 120.1 fails.
        return StringUtils.isNotEmpty(scenicId, name, image) && CollectionUtil.isNotEmpty(spotList) && lat * lon != 0;
    }
}
