package com.zalrevio.module.weather.map.util;

import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

/**
 * The Tencent map's bounds as the AMap type the map base view and the wind particle layer work
 * with (both use the same WGS-like lat/lng values here).
 */
public final class MapBoundsConverter {

    private MapBoundsConverter() {
    }

    public static com.amap.api.maps.model.LatLngBounds toAmapBounds(LatLngBounds bounds) {
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            return null;
        }
        return new com.amap.api.maps.model.LatLngBounds(
                new com.amap.api.maps.model.LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                new com.amap.api.maps.model.LatLng(bounds.northeast.latitude, bounds.northeast.longitude));
    }
}
