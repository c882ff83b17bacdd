package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * The ski resorts near a point of the map, with the bubble text of the nearest one.
 */
public class DTOSkiingNearbyPois extends DTOBaseModel {

    /**
     * One resort of the nearby list.
     */
    public static class SkiingInfo extends DTOBaseModel {

        private String id;
        private String name;
        private String image;
        private String distanceDesc;
        private double lat;
        private double lng;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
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
            return StringUtils.isNotEmpty(id, name);
        }
    }

    /**
     * The bubble of the nearest resort: content1 is the suitability, contentTrial what
     * non-members see instead, content2 the weather.
     */
    public static class PopInfo extends DTOBaseModel {

        private String title;
        private String content1;
        private String contentTrial;
        private String content2;

        public String getTitle() {
            return title;
        }

        public String getContent1() {
            return content1;
        }

        public String getContentTrial() {
            return contentTrial;
        }

        public String getContent2() {
            return content2;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(title);
        }
    }

    /** The server found no resort near the point and sent its preset list. */
    private boolean isDefaultData;
    private DTOAreaInfo areaInfo;
    private PopInfo pop;
    private List<SkiingInfo> list;
    /** The resort the bubble was asked for; set by the client, not sent. */
    private String skiId;

    public boolean isDefaultData() {
        return isDefaultData;
    }

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public PopInfo getPop() {
        return pop;
    }

    public List<SkiingInfo> getList() {
        return list;
    }

    public String getSkiId() {
        return skiId;
    }

    public void setSkiId(String skiId) {
        this.skiId = skiId;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list) || isValidate(pop);
    }
}
