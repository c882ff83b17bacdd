/*
 * Request body for creating a plant archive, filled only through setters with area data,
 * coordinates, client time, family and genus, image link, location, planting method and plant
 * name. The class has no getters, and isAvailable is its only check on the contents. Unlike the
 * confirm request, clientTime has no default here, so it stays 0 unless setClientTime is called.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 确认添加植物档案
 */
public class DTOAiPlantCreateArchiveRequest extends DTOBaseModel {
    //    aoiName	string
    //    区域名称
    private String aoiName;
    //    areaId	int
    //    区域标识
    private int areaId;
    //    areaOrigin	int
    //    区域坐标系
    private int areaOrigin;
    //    areaType	int
    //    区域类型
    private int areaType;

    //        clientTime	long
    //    当前客户端时间
    private long clientTime;
    //        familyGenus	Array.<string>
    //    科属
    private String[] familyGenus;

    //        geo	string
    //    地理坐标
    private String geo;

    //            image	string
    //    植物图片链接
    private String image;

    //            location	string
    //    当前植物的位置
    private String location;
    //                method	string
    //    种植方式
    private String method;

    //                plantName	string
    //    植物名称
    private String plantName;

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaOrigin(int areaOrigin) {
        this.areaOrigin = areaOrigin;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    /**
     * Stores the caller's array reference without copying it, so later changes to that array also
     * change this request.
     */
    public void setFamilyGenus(String[] familyGenus) {
        this.familyGenus = familyGenus;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    /**
     * Only image, plant name and location must be non-empty. The area fields, geo, method, family
     * and genus and clientTime are not checked, so a request with areaId 0 and clientTime 0 still
     * passes.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(image) && StringUtils.isNotEmpty(plantName) && StringUtils.isNotEmpty(location);
    }
}
