package com.zalrevio.module.weather.map.util;

import com.amap.api.maps.model.LatLngBounds;

/**
 * Whether the map looks at China: the layers are only drawn over China, so outside it the map
 * may not zoom in closer than the global view.
 */
public final class MapBoundsUtils {

    private static final double CHINA_LAT_MIN = 3.8;
    private static final double CHINA_LAT_MAX = 53.6;
    private static final double CHINA_LON_MIN = 73.5;
    private static final double CHINA_LON_MAX = 135.1;

    private MapBoundsUtils() {
    }

    /**
     * True when the centre of the visible bounds lies in China's box widened by marginDegrees on
     * every side. A known answer for the camera centre (isCenterInChina, e.g. from a reverse
     * geocode) wins over the box.
     */
    public static boolean isInChina(LatLngBounds bounds, Boolean isCenterInChina, int marginDegrees) {
        if (isCenterInChina != null) {
            return isCenterInChina;
        }
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            return true;
        }
        double lat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
        double lon = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
        return lat >= CHINA_LAT_MIN - marginDegrees && lat <= CHINA_LAT_MAX + marginDegrees
                && lon >= CHINA_LON_MIN - marginDegrees && lon <= CHINA_LON_MAX + marginDegrees;
    }
}
