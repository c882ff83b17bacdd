// Stand-in for the Tencent location SDK, which no registry serves with the members the app uses
// (7.2.8 lacks getSourceProvider): a fix with its reverse-geocoded address. The SDK itself is
// device-backed; nothing here produces fixes.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    String getProvider();

    String getSourceProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getName();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getStreet();

    List<TencentPoi> getPoiList();
}
