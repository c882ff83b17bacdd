package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * The warnings in force around a point, with the area the point lies in.
 */
public class DTONearByWarningModel extends DTOBaseModel {

    /**
     * The bubble line of the area's warnings and where a tap on it leads.
     */
    public static class PopInfo extends DTOBaseModel {

        private String content;
        private DTOClickConfig clickEvent;

        public String getContent() {
            return content;
        }

        public DTOClickConfig getClickEvent() {
            return clickEvent;
        }
    }

    private DTOAreaInfo areaInfo;
    private PopInfo popInfo;
    private List<DTOMapWarning> list;

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public PopInfo getPopInfo() {
        return popInfo;
    }

    public List<DTOMapWarning> getList() {
        return list;
    }

    /**
     * An area without warnings is still an answer; the area and its bubble line are needed.
     */
    @Override
    public boolean isAvailable() {
        return isValidate(areaInfo) && popInfo != null;
    }
}
