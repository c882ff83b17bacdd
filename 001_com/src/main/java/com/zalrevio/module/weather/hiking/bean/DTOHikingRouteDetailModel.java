/*
 * Bundles a route detail response: a summary, the spot items along the route, and a server
 * timestamp. isAvailable always returns true, so neither the summary nor the spot list is checked
 * here.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;

import java.util.List;

public class DTOHikingRouteDetailModel extends DTOBaseModel {

    private DTOHikingRouteDetailSummary summary;
    private List<DTOHikingSpotRouteDetailItem> spotList;
    private long serverTime;

    public long getServerTime() {
        // The getter passes the stored value through DateUtil.toMillis, while setServerTime stores
        // its argument unchanged.
        return DateUtil.toMillis(serverTime);
    }

    public List<DTOHikingSpotRouteDetailItem> getSpotList() {
        return spotList;
    }

    public DTOHikingRouteDetailSummary getSummary() {
        return summary;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
