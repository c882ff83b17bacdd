package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * Every red leaf, sakura or oilseed rape spot of the country, for the map layer.
 */
public class DTOCommonAllPois extends DTOBaseModel {

    public static class DTOPoiInfo extends DTOBaseModel {

        private int id;
        private String name;
        private double lat;
        private double lng;
        /**
         * Smallest map scale level at which the spot is drawn.
         */
        private int mapShowLevel;
        /**
         * Red leaf stage: 1 colouring, 2 best, 3 falling, 4 ended, anything else still green.
         */
        private int state;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }

        public int getMapShowLevel() {
            return mapShowLevel;
        }

        public int getState() {
            return state;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(name) && lat * lng != 0;
        }
    }

    private long serverTime;
    private List<DTOPoiInfo> list;
    private List<DTOProvince> provinceList;

    public List<DTOPoiInfo> getList() {
        return list;
    }

    public List<DTOProvince> getProvinceList() {
        return provinceList;
    }

    public long getServerTime() {
        return DateUtil.toMillis(serverTime);
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }
}
