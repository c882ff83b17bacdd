/*
 * Events that the hiking map view forwards to its host page.
 */
package com.zalrevio.module.weather.hiking.detail.map;

/**
 * 地图控件向外暴露的交互事件。
 */
public interface OnHikingDetailMapListener {

    void onMapLoaded();

    void onSpotMarkerClick(String spotId);

    void onCameraChangeFinished();

    void onExpandClick();
}
