/*
 * Holds a spot detail response: the spot info, its suitability entries, and a server timestamp
 * returned through DateUtil.toMillis. Availability depends only on the info passing isValidate;
 * the suitability list is not checked.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;

import java.util.List;

public class DTOHikingSpotDetailModel extends DTOBaseModel {

    private DTOHikingSpotInfo info;
    private List<DTOHikingSuitability> suitabilityList;

    private long serverTime;

    public DTOHikingSpotInfo getInfo() {
        return info;
    }

    public long getServerTime() {
        return DateUtil.toMillis(serverTime);
    }

    public List<DTOHikingSuitability> getSuitabilityList() {
        return suitabilityList;
    }

    @Override
    public boolean isAvailable() {
        return isValidate(info);
    }
}
