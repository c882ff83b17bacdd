/*
 * Holds the parameters for highlighting one building on the map: a coordinate plus roof and wall
 * colors. The setters are fluent and return the same instance, so calls can be chained. A nested
 * enum lists the outcome codes that a highlight request can report.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Color;

/**
 * 建筑物高亮光照信息
 */
public class BuildingLightInfo {

    /**
     * Starts as a new LatLng rather than null. setLatLng stores whatever it is given without a
     * null check, so getLatLng can return null after a setter call.
     */
    private LatLng latLng = new LatLng();
    /**
     * Colors are packed ARGB ints. Both defaults use alpha 0xff, so they stay fully opaque until a
     * setter replaces them.
     */
    private int roofHighLightColor = Color.argb(0xff, 0x8c, 0xb0, 0xff);
    private int wallHighLightColor = Color.argb(0xff, 0x73, 0x9d, 0xff);

    public LatLng getLatLng() {
        return latLng;
    }

    public int getRoofHighLightColor() {
        return roofHighLightColor;
    }

    public int getWallHighLightColor() {
        return wallHighLightColor;
    }

    public BuildingLightInfo setLatLng(LatLng latLng) {
        this.latLng = latLng;

        return this;
    }

    public BuildingLightInfo setRoofHighLightColor(int roofHighLightColor) {
        this.roofHighLightColor = roofHighLightColor;

        return this;
    }

    public BuildingLightInfo setWallHighLightColor(int wallHighLightColor) {
        this.wallHighLightColor = wallHighLightColor;

        return this;
    }

    /**
     * 可能出现的结果
     */
    public enum BuildingLightResult {
        // 成功
        SUCCESS(0, "success"),
        // 建筑物超出相机
        BEYOND_CAMERA(-1, "beyond camera"),
        // 内部错误
        INTERNAL_ERROR(-2, "internal error"),
        // 接口输入参数非法
        INVALID_PARAM(-3, "invalid param"),
       // 建筑被遮挡
        OCCLUDED(-4, "building occluded"),
        // 建筑超出屏幕
        OFF_SCREEN(-5, "building off screen"),
        // 其他错误
        UNKNOWN(-99, "unknown");

        /**
         * SUCCESS is 0 and every other constant has a negative code, so a caller can treat code <
         * 0 as any failure.
         */
        private final int code;
        private final String msg;

        private BuildingLightResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public final int getCode() {
            return code;
        }

        public final String getMsg() {
            return msg;
        }
    }

    @Override
    public String toString() {
        return "BuildingLightInfo{"
                + "latLng="
                + latLng
                + ", roofHighLightColor="
                + roofHighLightColor
                + ", wallHighLightColor="
                + wallHighLightColor
                + '}';
    }
}
