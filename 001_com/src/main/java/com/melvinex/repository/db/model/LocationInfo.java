/*
 * Holds one reverse-geocoding result: coordinates, nearest road, AOI name and address text, plus
 * an optional matched area. DBMenuArea reads it to override its stored coordinates and to build
 * display names. The matched area can only be attached through setLocationArea.
 */
package com.melvinex.repository.db.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 定位相关信息
 */
public class LocationInfo extends DTOBaseModel {

  /**
   * 最邻近道路
   */
  private String mRoad;
  /**
   * mAoiName  AOI多边形描述名称
   */
  private String mAoiName;
  /**
   * 经度
   */
  private double mLongitude;
  /**
   * 纬度
   */
  private double mLatitude;
  /**
   * 逆地址解析结果中的地址
   */
  private String address;
  /**
   * 对应的地区信息
   */
  private DTOLocationArea locationArea;

  /**
   * Latitude comes before longitude in the parameters; locationArea is not set here and stays
   * null.
   */
  public LocationInfo(double latitude, double longitude, String road, String aoiName, String address) {
    super();
    this.mLongitude = longitude;
    this.mLatitude = latitude;
    this.mRoad = road;
    this.mAoiName = aoiName;
    this.address = address;
  }

  public String getAddress() {
    return address;
  }

  public String getAoiName() {
    return mAoiName;
  }

  public double getLatitude() {
    return mLatitude;
  }

  public DTOLocationArea getLocationArea() {
    return locationArea;
  }

  public double getLongitude() {
    return mLongitude;
  }

  public String getRoad() {
    return mRoad;
  }

  @Override
  public boolean isAvailable() {
    // A fix is unavailable when either coordinate is exactly zero, e.g. (0, 121.5).
    return mLatitude != 0 && mLongitude != 0;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setAoiName(String aoiName) {
    mAoiName = aoiName;
  }

  public void setLatitude(double latitude) {
    mLatitude = latitude;
  }

  public void setLocationArea(DTOLocationArea locationArea) {
    this.locationArea = locationArea;
  }

  public void setLongitude(double longitude) {
    mLongitude = longitude;
  }

  public void setRoad(String road) {
    this.mRoad = road;
  }

  @Override
  public String toString() {
    // The address is not included in this text.
    return "LocationInfo{" +
        " mRoad = " + mRoad +
        " ,mAoiName = " + mAoiName +
        " ,mLongitude = " + mLongitude +
        " ,mLatitude = " + mLatitude +
        " ,locationArea = " + locationArea +
        '}';
  }
}
