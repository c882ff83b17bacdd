// Stand-in for the Tencent map search SDK (lbssearch), which no registry serves in this version:
// a place in a search answer.
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {
    public String id;
    public String title;
    public String address;
    public String category;
    public LatLng latLng;
    public AdInfo ad_info;

    public static class AdInfo {
        public String adcode;
        public String province;
        public String city;
        public String district;
    }
}
