/*
 * Holds the national ski resort list, the server time and a province list, for drawing resorts on
 * the map. Each resort gives its point both as raw numbers and as an AMap LatLng, and turns its
 * suitability level into an icon through SkiingIconHelper. The whole answer is usable when the
 * resort list is non-empty. Each resort needs an id, a name and non-zero coordinates.
 */
package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.map.util.SkiingIconHelper;

import java.util.List;

/**
 * Every ski resort of the country, for the map layer.
 */
public class DTOSkiingAllPois extends DTOBaseModel {

    public static class DTOSkiingAllPoi extends DTOBaseModel {

        private String id;
        private String name;
        private double lat;
        private double lng;
        private int mapShowLevel;
        /**
         * Skiing suitability: 1 not suitable, 2 less suitable, 3 suitable, 4 very suitable,
         * anything else not open (or closed for the season).
         */
        private int skiLevel;

        public String getId() {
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
            // Builds a new LatLng on every call; nothing is cached.
            return new LatLng(lat, lng);
        }

        public int getMapShowLevel() {
            return mapShowLevel;
        }

        public int getSkiLevel() {
            return skiLevel;
        }

        public int getIconRes() {
            // The level-to-icon choice, including the not-open case, is made inside
            // SkiingIconHelper, not here.
            return SkiingIconHelper.getIcon(skiLevel);
        }

        @Override
        public boolean isAvailable() {
            // lat * lng is 0 when either value is 0, so a resort at lat 45.1, lng 0 fails.
            return StringUtils.isNotEmpty(id, name) && lat * lng != 0;
        }
    }

    private long serverTime;
    private List<DTOSkiingAllPoi> list;
    private List<DTOProvince> provinceList;

    public long getServerTime() {
        // Converted with DateUtil.toMillis, like the warning answer's serverTime getter.
        return DateUtil.toMillis(serverTime);
    }

    public List<DTOSkiingAllPoi> getList() {
        return list;
    }

    public List<DTOProvince> getProvinceList() {
        return provinceList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }
}
