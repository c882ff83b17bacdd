package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * A region the server returns for a location, with its identifier, type, name and coordinate
 * range.
 */
public class DTOAiPlantArea extends DTOBaseModel {

    //    aoiName
    // 区域名称
    private String aoiName;

    //    areaId	int
    // 区域标识
    private int areaId;

    //    areaOrigin	int
    // 区域坐标系
    private int areaOrigin;

    //    areaType	int
    // 区域类型
    private int areaType;

    //    geo	string
    // 区域范围（经纬度范围）
    private String geo;

    //    serverTime	long
    // 当前服务器时间
    private long serverTime;

    public String getAoiName() {
        return aoiName;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getAreaOrigin() {
        return areaOrigin;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getGeo() {
        return geo;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public boolean isAvailable() {
        // Requires positive areaId and areaType, and an aoiName that passes StringUtils.isNotEmpty. geo,
        // areaOrigin and serverTime play no part in availability.
        return areaId > 0 && areaType > 0 && StringUtils.isNotEmpty(aoiName);
    }
}
