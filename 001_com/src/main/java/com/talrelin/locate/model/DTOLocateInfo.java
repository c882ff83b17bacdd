/*
 * Converts AMap and Tencent location objects into one DTO with a common set of fields. The
 * province, city, district, street, road, aoi and poi setters pass values through
 * getValidLocationField, so blank, "unknown" and "null" values are stored as null. Address, town
 * and locateType are stored as given. Both convert methods return null for null input, and the
 * locate type text comes from AmapLocationType or LocateConfig2, depending on the source.
 */
package com.talrelin.locate.model;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.melvinex.core.framework.DTOBaseModel;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;
import com.talrelin.locate.sdk.AmapLocationType;
import com.talrelin.locate.sdk.LocateConfig2;

import java.util.List;

public class DTOLocateInfo extends DTOBaseModel {

    private String country;
    private String province;
    private String city;
    private String district;
    private String town;  // 乡镇街道
    private String street;
    private String road;
    private String aoiName;
    private String poiName;
    private String address;
    private String locateType;
    private double latitude;
    private double longitude;
    private float accuracy;

    /**
     * Copies the fields one by one. Town is never set on this path, so it stays null.
     */
    public static DTOLocateInfo convert(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return null;
        }
        DTOLocateInfo DTOLocateInfo = new DTOLocateInfo();
        DTOLocateInfo.setCountry(aMapLocation.getCountry());
        DTOLocateInfo.setProvince(aMapLocation.getProvince());
        DTOLocateInfo.setCity(aMapLocation.getCity());
        DTOLocateInfo.setDistrict(aMapLocation.getDistrict());
        DTOLocateInfo.setStreet(aMapLocation.getStreet());
        DTOLocateInfo.setRoad(aMapLocation.getRoad());
        DTOLocateInfo.setAoiName(aMapLocation.getAoiName());
        DTOLocateInfo.setPoiName(aMapLocation.getPoiName());
        DTOLocateInfo.setAddress(aMapLocation.getAddress());
        DTOLocateInfo.setLatitude(aMapLocation.getLatitude());
        DTOLocateInfo.setLongitude(aMapLocation.getLongitude());
        DTOLocateInfo.setAccuracy(aMapLocation.getAccuracy());
        DTOLocateInfo.setLocateType(AmapLocationType.getTypeDesc(aMapLocation.getLocationType()));
        return DTOLocateInfo;
    }

    /**
     * Returns the original string, untrimmed, when it is valid, and null otherwise.
     */
    private static String getValidLocationField(String field) {
        return isValidLocationField(field) ? field : null;
    }

    /**
     * The check trims the value and ignores case. For example, " Unknown " and "NULL" are invalid,
     * "" and "   " are invalid, and "Pudong" is valid.
     */
    public static boolean isValidLocationField(String field) {
        if (TextUtils.isEmpty(field)) {
            return false;
        }
        field = field.trim();
        if (field.isEmpty()) {
            return false;
        }
        field = field.toLowerCase();
        return !"unknown".equals(field) && !"null".equals(field);
    }

    /**
     * Tencent results have no road source, so road is cleared. The names come from the first
     * non-null POI, or else from the location's own name.
     */
    public static DTOLocateInfo convert(TencentLocation tencentLocation) {
        if (tencentLocation == null) {
            return null;
        }
        DTOLocateInfo DTOLocateInfo = new DTOLocateInfo();
        DTOLocateInfo.setCountry(tencentLocation.getNation());
        DTOLocateInfo.setProvince(tencentLocation.getProvince());
        DTOLocateInfo.setCity(tencentLocation.getCity());
        DTOLocateInfo.setDistrict(tencentLocation.getDistrict());
        DTOLocateInfo.setStreet(tencentLocation.getStreet());
        DTOLocateInfo.setTown(tencentLocation.getTown());
        List<TencentPoi> poiList = tencentLocation.getPoiList();
        // Only the first non-null POI is used. It supplies both aoiName and poiName, plus the
        // address.
        if (poiList != null && !poiList.isEmpty()) {
            for (TencentPoi poi : poiList) {
                if (poi != null) {
                    DTOLocateInfo.setAoiName(poi.getName());
                    DTOLocateInfo.setPoiName(poi.getName());
                    DTOLocateInfo.setAddress(poi.getAddress());
                    break;
                }
            }
        }
        // This also applies when the POI name was rejected by setAoiName (e.g. "unknown"). Any
        // address taken from that POI is kept.
        if (TextUtils.isEmpty(DTOLocateInfo.getAoiName())) {
            DTOLocateInfo.setAoiName(tencentLocation.getName());
            DTOLocateInfo.setPoiName(tencentLocation.getName());
        }
        DTOLocateInfo.setRoad(null);
        DTOLocateInfo.setLatitude(tencentLocation.getLatitude());
        DTOLocateInfo.setLongitude(tencentLocation.getLongitude());
        DTOLocateInfo.setAccuracy(tencentLocation.getAccuracy());
        // Joins the two provider descriptions with "#", giving text of the form "desc#desc".
        DTOLocateInfo.setLocateType(LocateConfig2.getProviderDesc(tencentLocation.getProvider()) + "#"
            + LocateConfig2.getProviderDesc(tencentLocation.getSourceProvider()));
        return DTOLocateInfo;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * @return 定位类型
     */
    public String getLocateType() {
        return locateType;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getProvince() {
        return province;
    }

    public String getRoad() {
        return road;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Stored as given, unlike the name fields, so "unknown" can survive here.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Invalid values become null here rather than keeping the raw text, so the getters return null
     * instead of "unknown".
     */
    public void setAoiName(String aoiName) {
        this.aoiName = getValidLocationField(aoiName);
    }

    public void setCity(String city) {
        this.city = getValidLocationField(city);
    }

    public void setCountry(String country) {
        this.country = getValidLocationField(country);
    }

    public void setDistrict(String district) {
        this.district = getValidLocationField(district);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocateType(String locateType) {
        this.locateType = locateType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoiName(String poiName) {
        this.poiName = getValidLocationField(poiName);
    }

    public void setProvince(String province) {
        this.province = getValidLocationField(province);
    }

    public void setRoad(String road) {
        this.road = getValidLocationField(road);
    }

    public void setStreet(String street) {
        this.street = getValidLocationField(street);
    }

    /**
     * Stored as given, without the validity filter used by the other name setters.
     */
    public void setTown(String town) {
        this.town = town;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String toString() {
        // Covers the type, names and coordinates; town and address are not included.
        return "DTOLocateInfo{" +
            ", locationTypeDesc='" + locateType + '\'' +
            ", country='" + country + '\'' +
            ", province='" + province + '\'' +
            ", city='" + city + '\'' +
            ", district='" + district + '\'' +
            ", street='" + street + '\'' +
            ", road='" + road + '\'' +
            ", aoiName='" + aoiName + '\'' +
            ", poiName='" + poiName + '\'' +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", accuracy=" + accuracy +
            '}';
    }

}
