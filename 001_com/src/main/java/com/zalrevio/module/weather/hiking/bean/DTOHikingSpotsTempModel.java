/*
 * Carries temperature items for several spots, plus a server time. It is usable only when the spot
 * list is non-empty. Unlike the other models, getServerTime returns the stored value without
 * DateUtil.toMillis.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

public class DTOHikingSpotsTempModel extends DTOBaseModel {

    private List<DTOHikingSpotDetailTempItem> spotList;
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    public List<DTOHikingSpotDetailTempItem> getSpotList() {
        return spotList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(spotList);
    }
}
