/*
 * Turns a coordinate into an AMap RegeocodeAddress as an RxJava Single. Each subscription
 * initializes the location SDK, creates a new GeocodeSearch on the application context, and starts
 * an asynchronous query. The query's callback emits the address or an error.
 */
package com.zalrevio.module.weather.commute.geocode;

import android.app.Application;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melvinex.core.utils.AppContextProvider;
import com.talrelin.locate.sdk.AmapLocationType;

import io.reactivex.Single;

/**
 * 通过高德逆地理编码把经纬度解析成地址。
 */
public final class ReverseGeocoder {

    private ReverseGeocoder() {
    }

    public static Single<RegeocodeAddress> reverseGeocode(double latitude, double longitude) {
        return Single.create(emitter -> {
            Application application = AppContextProvider.getApplication();
            // Called on every subscription, before the search object is created.
            AmapLocationType.initialize(application);
            GeocodeSearch geocodeSearch = new GeocodeSearch(application);
            // Only the reverse-geocode callback is used; the forward one is left empty.
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {
                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
                    // 1000 是高德接口的成功码
                    if (code == 1000 && address != null) {
                        emitter.onSuccess(address);
                    } else {
                        // tryOnError instead of onError, so a failure arriving after the
                        // subscriber disposed does not go to RxJava's global error handler.
                        emitter.tryOnError(new IllegalStateException("高德逆地理失败 code=" + code));
                    }
                }
            });
            // The Single stays pending until the listener fires, and disposing it does not cancel
            // the AMap query. The query passes a radius of 1000 and the AMap coordinate type.
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                    new LatLonPoint(latitude, longitude), 1000f, "autonavi"));
        });
    }
}
