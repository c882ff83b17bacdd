/*
 * Maps each route provider to its integer map type, AMAP to 1 and TENCENT to 2; fromMapType
 * returns null for any other value.
 */
package com.zalrevio.module.weather.commute.model;

public enum RouteProvider {
    AMAP(1),
    TENCENT(2);

    private final int mMapType;

    RouteProvider(int mapType) {
        mMapType = mapType;
    }

    public static RouteProvider fromMapType(int type) {
        if (type == AMAP.mMapType) {
            return AMAP;
        }
        if (type == TENCENT.mMapType) {
            return TENCENT;
        }
        return null;
    }

    public int toMapType() {
        return mMapType;
    }
}
