// Stand-in for the Tencent map search SDK (lbssearch), which no registry serves in this version
// and whose service no run can reach. It hands the work to the platform geocoder
// (android.location.Geocoder): a suggestion search looks the keyword up by name, a reverse
// geocoding looks the coordinate up (its nearby places are the geocoder's answers around it).
// Without a geocoder a suggestion answers "no results" and a reverse geocoding fails. Answers
// come on the main thread as the SDK's do; cancelAll drops answers not delivered yet.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TencentSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private volatile int generation;

    public TencentSearch(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void suggestion(SuggestionParam param, final HttpResponseListener<SuggestionResultObject> listener) {
        final int current = generation;
        new Thread(() -> {
            // The region is put in front of the keyword as plain text for the geocoder, whereas
            // the search service takes it as a separate city that limits where suggestions come
            // from.
            List<Address> found = param == null || param.keyword == null || param.keyword.trim().isEmpty()
                    ? Collections.emptyList()
                    : lookupByName(param.region == null ? param.keyword : param.region + param.keyword, param.pageSize);
            SuggestionResultObject result = new SuggestionResultObject();
            result.status = 0;
            result.message = "query ok";
            result.data = new ArrayList<>();
            for (Address address : found) {
                SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
                data.title = address.getFeatureName() != null ? address.getFeatureName() : line(address);
                data.address = line(address);
                data.province = address.getAdminArea();
                data.city = address.getLocality();
                data.district = address.getSubLocality();
                data.latLng = new LatLng(address.getLatitude(), address.getLongitude());
                result.data.add(data);
            }
            deliver(current, () -> listener.onSuccess(200, result));
        }, "TencentSearch").start();
    }

    public void geo2address(Geo2AddressParam param, final HttpResponseListener<Geo2AddressResultObject> listener) {
        final int current = generation;
        new Thread(() -> {
            if (param == null || param.location == null) {
                deliver(current, () -> listener.onFailure(400, "invalid location", null));
                return;
            }
            int count = param.getPoi && param.poiOptions != null ? Math.max(1, param.poiOptions.pageSize) : 1;
            List<Address> found = lookupByLocation(param.location.latitude, param.location.longitude, count);
            if (found.isEmpty()) {
                deliver(current, () -> listener.onFailure(404, "no address", null));
                return;
            }
            Address first = found.get(0);
            Geo2AddressResultObject object = new Geo2AddressResultObject();
            object.status = 0;
            object.message = "query ok";
            object.result = new Geo2AddressResultObject.ReverseAddressResult();
            object.result.address = line(first);
            object.result.address_component = new Geo2AddressResultObject.AddressComponent();
            object.result.address_component.nation = first.getCountryName();
            object.result.address_component.province = first.getAdminArea();
            object.result.address_component.city = first.getLocality();
            object.result.address_component.district = first.getSubLocality();
            object.result.address_component.street = first.getThoroughfare();
            object.result.address_component.street_number = first.getSubThoroughfare();
            if (param.getPoi) {
                object.result.pois = new ArrayList<>();
                for (Address address : found) {
                    Poi poi = new Poi();
                    poi.title = address.getFeatureName() != null ? address.getFeatureName() : line(address);
                    poi.address = line(address);
                    poi.latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    poi.ad_info = new Poi.AdInfo();
                    poi.ad_info.province = address.getAdminArea();
                    poi.ad_info.city = address.getLocality();
                    poi.ad_info.district = address.getSubLocality();
                    object.result.pois.add(poi);
                }
            }
            deliver(current, () -> listener.onSuccess(200, object));
        }, "TencentSearch").start();
    }

    public void cancelAll() {
        generation++;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(int requestGeneration, Runnable answer) {
        handler.post(() -> {
            if (requestGeneration == generation) {
                answer.run();
            }
        });
    }

    private List<Address> lookupByName(String name, int max) {
        if (context == null || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocationName(name, Math.max(1, max));
            return list == null ? Collections.emptyList() : list;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    private List<Address> lookupByLocation(double lat, double lon, int max) {
        if (context == null || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lon, max);
            return list == null ? Collections.emptyList() : list;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    private static String line(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getFeatureName()}) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
