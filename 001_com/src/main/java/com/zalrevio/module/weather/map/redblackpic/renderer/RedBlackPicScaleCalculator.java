package com.zalrevio.module.weather.map.redblackpic.renderer;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;

/**
 * How many screen pixels one pixel of a red-black data picture covers at a place, at the map's
 * current zoom: one data pixel spans (lonMax - lonMin) / width degrees of longitude and
 * (latMax - latMin) / height degrees of latitude. The wind layer's particles move both ways, so
 * its scale is the mean of both axes; the other layers use the longitude axis. 0 when the map,
 * the config or the picture is missing.
 */
public final class RedBlackPicScaleCalculator {

    private RedBlackPicScaleCalculator() {
    }

    public static double calcScale(AMap aMap, DTOWeatherMapRBPic.DTOMapRBPicConfig config, Bitmap bitmap,
                                   double lon, double lat, boolean isWind) {
        if (aMap == null || aMap.getProjection() == null || !usable(config, bitmap)) {
            return 0;
        }
        double[] step = pixelDegrees(config, bitmap);
        Point origin = aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(lat, lon));
        Point east = aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(lat, lon + step[0]));
        Point north = aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(lat + step[1], lon));
        return combine(origin, east, north, isWind);
    }

    public static double calculateScale(TencentMap tencentMap, DTOWeatherMapRBPic.DTOMapRBPicConfig config,
                                        Bitmap bitmap, double lon, double lat, boolean isWind) {
        if (tencentMap == null || tencentMap.getProjection() == null || !usable(config, bitmap)) {
            return 0;
        }
        double[] step = pixelDegrees(config, bitmap);
        com.tencent.tencentmap.mapsdk.maps.Projection projection = tencentMap.getProjection();
        Point origin = projection.toScreenLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat, lon));
        Point east = projection.toScreenLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat, lon + step[0]));
        Point north = projection.toScreenLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat + step[1], lon));
        return combine(origin, east, north, isWind);
    }

    private static boolean usable(DTOWeatherMapRBPic.DTOMapRBPicConfig config, Bitmap bitmap) {
        return config != null && config.isAvailable() && bitmap != null && bitmap.getWidth() > 0
                && bitmap.getHeight() > 0;
    }

    private static double[] pixelDegrees(DTOWeatherMapRBPic.DTOMapRBPicConfig config, Bitmap bitmap) {
        return new double[]{(config.getLonMax() - config.getLonMin()) / bitmap.getWidth(),
                (config.getLatMax() - config.getLatMin()) / bitmap.getHeight()};
    }

    private static double combine(Point origin, Point east, Point north, boolean isWind) {
        if (origin == null || east == null || north == null) {
            return 0;
        }
        double x = Math.hypot(east.x - origin.x, east.y - origin.y);
        if (!isWind) {
            return x;
        }
        double y = Math.hypot(north.x - origin.x, north.y - origin.y);
        return (x + y) / 2;
    }
}
