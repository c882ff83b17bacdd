package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The warnings in force around a point, with the area the point lies in.
 */
public class DTONearByWarningModel extends DTOBaseModel {

    private DTOAreaInfo areaInfo;
    private List<DTOMapWarning> list;

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public List<DTOMapWarning> getList() {
        return list;
    }

    /**
     * An area without warnings is still an answer; only the area is needed.
     */
    @Override
    public boolean isAvailable() {
        return isValidate(areaInfo);
    }
}
