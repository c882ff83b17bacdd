package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * The cherry blossom spots near a point of the map, with the bubble text of the nearest one.
 */
public class DTOSakuraNearbyPois extends DTOBaseModel {

    /**
     * One spot of the nearby list.
     */
    public static class SakuraInfo extends DTOBaseModel {

        private int id;
        private String name;
        private String icon;
        private String distanceDesc;
        private double lat;
        private double lng;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDistanceDesc() {
            return distanceDesc;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        @Override
        public boolean isAvailable() {
            return id > 0 && StringUtils.isNotEmpty(name);
        }
    }

    /**
     * The bubble of the nearest spot.
     */
    public static class PopInfo extends DTOBaseModel {

        private String content;
        private String bestInfoDesc;

        public String getContent() {
            return content;
        }

        public String getBestInfoDesc() {
            return bestInfoDesc;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(content);
        }
    }

    /** The server found no spot near the point and sent its preset list. */
    private boolean isDefaultData;
    private DTOAreaInfo areaInfo;
    private PopInfo pop;
    private List<SakuraInfo> list;
    /** The spot the bubble was asked for; set by the client, not sent. */
    private String sakuraId;

    public boolean isDefaultData() {
        return isDefaultData;
    }

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public PopInfo getPop() {
        return pop;
    }

    public List<SakuraInfo> getList() {
        return list;
    }

    public String getSakuraId() {
        return sakuraId;
    }

    public void setSakuraId(String sakuraId) {
        this.sakuraId = sakuraId;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list) || isValidate(pop);
    }
}
