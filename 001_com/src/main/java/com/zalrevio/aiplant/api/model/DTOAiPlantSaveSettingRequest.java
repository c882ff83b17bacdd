/*
 * Gathers the settings saved for a plant: cover, nickname, area and location data, pot details and
 * how the plant was first added. Every field is filled through a setter and none has a getter
 * here; isAvailable decides whether enough has been set.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOAiPlantSaveSettingRequest extends DTOBaseModel {

    private String cover;
    private String nickname;
    /**
     * Starts at 0, unlike the other requests, so isAvailable stays false until setClientTime gives
     * a positive value.
     */
    private long clientTime;
    private long plantId;
    /**
     * Starts at 0 and must be set above 0 for isAvailable to pass.
     */
    private long areaType;
    private int areaOrigin; // areaType=1 时：1=室内，2=室外 areaType=2 时：1=花园，2=田园，3=露台
    private long areaId;
    private String aoiName;
    private String geo;
    private String location;
    private String floor;
    private String orientation;
    /**
     * The pot fields are strings holding numeric codes, so a caller passes e.g. "1" rather than
     * the number 1.
     */
    private String potType;  // 盆栽自填参数 1=土培，0=水培
    private String potSize;  // 盆栽自填参数 1=1号1-4寸 2=2号5-9寸 3=3号9-19寸 4=4号陶盆20-29寸
    private String diameter;  // 盆栽自填参数 盆栽直径，单位 cm
    private String potBottom;//   盆栽自填参数 0=否，1=有
    private String ventilation;//   盆栽自填参数 1=通风佳，2=感觉良好，3=有点憋闷
    private String temperature;//     盆栽自填参数 1=宜生存 2=偏冷 3=偏热
    private String method;//     扫我添加方式不同【capture：第一次从拍摄上报，album：第一次从相册上报，applink：第一次从跳转上报】
    private String[] familyGenus;// [ "family属名", "genus种名" ]# 例如：[ "桃金娘科属名", "桉属种名" ]
    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setAreaOrigin(int areaOrigin) {
        this.areaOrigin = areaOrigin;
    }

    public void setAreaType(long areaType) {
        this.areaType = areaType;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show up in this
     * request.
     */
    public void setFamilyGenus(String[] familyGenus) {
        this.familyGenus = familyGenus;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPlantId(long plantId) {
        this.plantId = plantId;
    }

    public void setPotBottom(String potBottom) {
        this.potBottom = potBottom;
    }

    public void setPotSize(String potSize) {
        this.potSize = potSize;
    }

    public void setPotType(String potType) {
        this.potType = potType;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVentilation(String ventilation) {
        this.ventilation = ventilation;
    }

    /**
     * Requires positive clientTime, plantId, areaId and areaType, plus aoiName and location
     * accepted by StringUtils.isNotEmpty. Cover, nickname, areaOrigin, geo, floor, orientation, method,
     * familyGenus and all pot fields are optional for this check.
     */
    @Override
    public boolean isAvailable() {
        // E.g. clientTime 5, plantId 7, areaId 3, areaType 1 and a non-empty aoiName, but an empty
        // location, returns false.
        return clientTime > 0 && plantId > 0 && areaId > 0 && areaType > 0
                && StringUtils.isNotEmpty(aoiName) && StringUtils.isNotEmpty(location);
    }
}
