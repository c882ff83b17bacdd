// Stand-in for the Tencent map search SDK (lbssearch), which no registry serves in this version:
// the answer of a reverse geocoding request (the address of a coordinate and places near it).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class Geo2AddressResultObject {
    public int status;
    public String message;
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AddressComponent address_component;
        public List<Poi> pois;
    }

    public static class AddressComponent {
        public String nation;
        public String province;
        public String city;
        public String district;
        public String street;
        public String street_number;
    }
}
