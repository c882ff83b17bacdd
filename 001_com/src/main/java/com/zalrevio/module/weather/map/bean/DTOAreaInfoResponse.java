/*
 * Wraps one administrative area, and the answer is usable only when that area has coordinates. The
 * outer isAvailable defers to the nested one through isValidate.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of getCommonAreaInfo: the administrative area of an area id.
 */
public class DTOAreaInfoResponse extends DTOBaseModel {

    public static class DTOAdministrativeAreaInfo extends DTOBaseModel {

        private int areaId;
        private int areaType;
        private String name;
        private double lat;
        private double lon;

        public int getAreaId() {
            return areaId;
        }

        public int getAreaType() {
            return areaType;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        @Override
        public boolean isAvailable() {
            // Either coordinate being exactly 0 fails, so a point on the equator or prime meridian
            // also counts as unavailable. Id, type and name are not checked.
            return lat != 0 && lon != 0;
        }
    }

    private DTOAdministrativeAreaInfo areaInfo;

    public DTOAdministrativeAreaInfo getAreaInfo() {
        return areaInfo;
    }

    @Override
    public boolean isAvailable() {
        // Depends only on isValidate of the nested area; the wrapper has no other fields to check.
        return isValidate(areaInfo);
    }
}
