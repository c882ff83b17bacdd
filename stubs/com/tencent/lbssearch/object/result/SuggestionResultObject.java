// Stand-in for the Tencent map search SDK (lbssearch), which no registry serves in this version:
// the answer of a place suggestion search.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SuggestionResultObject {
    public int status;
    public String message;
    public List<SuggestionData> data;

    public static class SuggestionData {
        public String id;
        public String title;
        public String address;
        public String province;
        public String city;
        public String district;
        public String category;
        public LatLng latLng;
    }
}
