/*
 * Models the answer of one map endpoint as a list of time areas, each holding layer images placed
 * by a left-bottom point and a right-top point. getTimeAreaList and getSharedImageList return new
 * lists of the shared abstract types, and return empty lists rather than null when the answer had
 * none. Each image can turn its two corners into bounds for either the AMap or the Tencent map
 * SDK.
 */
package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the map v2 endpoint: per time area, the layer images laid over a lat/lng box.
 */
public class DTOWeatherMapMaterials extends AbstractWeatherMapResponse {

    public static class DTOMapPoint extends DTOBaseModel {

        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class DTOMapLayerImage extends AbstractWeatherMapImage {

        private DTOMapPoint leftBottomPoint;
        private DTOMapPoint rightTopPoint;

        public DTOMapPoint getLeftBottomPoint() {
            return leftBottomPoint;
        }

        public DTOMapPoint getRightTopPoint() {
            return rightTopPoint;
        }

        /**
         * The image box for the AMap map.
         */
        public static LatLngBounds getGdLatLngBounds(DTOMapLayerImage image) {
            // Returns null instead of throwing when the image or either corner is missing, so
            // callers have to null-check before laying the image on the map.
            if (image == null || image.leftBottomPoint == null || image.rightTopPoint == null) {
                return null;
            }
            // Left-bottom goes first and right-top second, which is the south-west, north-east
            // order the bounds constructor takes.
            return new LatLngBounds(new LatLng(image.leftBottomPoint.lat, image.leftBottomPoint.lng),
                    new LatLng(image.rightTopPoint.lat, image.rightTopPoint.lng));
        }

        /**
         * The image box for the Tencent map.
         */
        public static com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds getTencentLatLngBounds(DTOMapLayerImage image) {
            if (image == null || image.leftBottomPoint == null || image.rightTopPoint == null) {
                return null;
            }
            // Same corner order as the AMap version, built with the Tencent SDK's own LatLng and
            // bounds types.
            return new com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds(
                    new com.tencent.tencentmap.mapsdk.maps.model.LatLng(image.leftBottomPoint.lat, image.leftBottomPoint.lng),
                    new com.tencent.tencentmap.mapsdk.maps.model.LatLng(image.rightTopPoint.lat, image.rightTopPoint.lng));
        }
    }

    public static class DTOMapTimeAreaList extends AbstractWeatherMapTimeArea {

        private List<DTOMapLayerImage> imageList;

        @Override
        public List<AbstractWeatherMapImage> getSharedImageList() {
            // Copying into a new list widens DTOMapLayerImage to AbstractWeatherMapImage, which a
            // plain List cast cannot do; changes to the copy do not reach imageList.
            return imageList == null ? new ArrayList<>() : new ArrayList<>(imageList);
        }
    }

    private List<DTOMapTimeAreaList> mapTimeAreaList;

    public List<DTOMapTimeAreaList> getMapTimeAreaList() {
        return mapTimeAreaList;
    }

    @Override
    public List<AbstractWeatherMapTimeArea> getTimeAreaList() {
        // The time areas get the same widening copy, and a null list becomes an empty one.
        return mapTimeAreaList == null ? new ArrayList<>() : new ArrayList<>(mapTimeAreaList);
    }
}
