package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * The oilseed rape flower fields near a point of the map, with the bubble text of the nearest one.
 */
public class DTOOilseedFlowerNearbyPois extends DTOBaseModel {

    /**
     * One field of the nearby list.
     */
    public static class OilseedFlowerInfo extends DTOBaseModel {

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
     * The bubble of the nearest field.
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

    /** The server found no field near the point and sent its preset list. */
    private boolean isDefaultData;
    private DTOAreaInfo areaInfo;
    private PopInfo pop;
    private List<OilseedFlowerInfo> list;
    /** The field the bubble was asked for; set by the client, not sent. */
    private String oilseedFlowerId;

    public boolean isDefaultData() {
        return isDefaultData;
    }

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public PopInfo getPop() {
        return pop;
    }

    public List<OilseedFlowerInfo> getList() {
        return list;
    }

    public String getOilseedFlowerId() {
        return oilseedFlowerId;
    }

    public void setOilseedFlowerId(String oilseedFlowerId) {
        this.oilseedFlowerId = oilseedFlowerId;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list) || isValidate(pop);
    }
}
