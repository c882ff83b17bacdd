/*
 * Models the answer of another map endpoint, whose images each carry a config with a lat/lng box
 * and the value range their pixels encode. Like the other map answer, it widens its time areas and
 * images into new lists of the abstract types, empty when absent. getImageList and
 * getMapTimeAreaListRBPic return the raw lists, which may be null.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the map v3 endpoint: per time area, "red-black" data pictures (values coded in the
 * pixels) with the lat/lng box and value range they cover.
 */
public class DTOWeatherMapRBPic extends AbstractWeatherMapResponse {

    public static class DTOMapRBPicConfig extends DTOBaseModel {

        private double latMin;
        private double latMax;
        private double lonMin;
        private double lonMax;
        /**
         * The value a pixel of 0 and of 255 stands for.
         */
        private float valueMin;
        private float valueMax;

        public double getLatMin() {
            return latMin;
        }

        public double getLatMax() {
            return latMax;
        }

        public double getLonMin() {
            return lonMin;
        }

        public double getLonMax() {
            return lonMax;
        }

        public float getValueMin() {
            return valueMin;
        }

        public float getValueMax() {
            return valueMax;
        }

        @Override
        public boolean isAvailable() {
            // Both ranges must strictly increase, so a box with latMin 20 and latMax 20 fails; the
            // value range is not part of the check.
            return latMax > latMin && lonMax > lonMin;
        }
    }

    public static class DTOMapImageRBPic extends AbstractWeatherMapImage {

        private DTOMapRBPicConfig config;

        public DTOMapRBPicConfig getConfig() {
            return config;
        }
    }

    public static class DTOMapTimeAreaListRBPic extends AbstractWeatherMapTimeArea {

        private List<DTOMapImageRBPic> imageList;

        public List<DTOMapImageRBPic> getImageList() {
            return imageList;
        }

        @Override
        public List<AbstractWeatherMapImage> getSharedImageList() {
            // Returns a copy rather than the field, so changes made through the shared view leave
            // imageList as it was.
            return imageList == null ? new ArrayList<>() : new ArrayList<>(imageList);
        }
    }

    private List<DTOMapTimeAreaListRBPic> mapTimeAreaListRBPic;

    public List<DTOMapTimeAreaListRBPic> getMapTimeAreaListRBPic() {
        return mapTimeAreaListRBPic;
    }

    @Override
    public List<AbstractWeatherMapTimeArea> getTimeAreaList() {
        // A null list becomes an empty one, so callers can iterate without a null check.
        return mapTimeAreaListRBPic == null ? new ArrayList<>() : new ArrayList<>(mapTimeAreaListRBPic);
    }
}
