/*
 * Finds commute places with the Tencent search SDK. Nearby and reverse share one reverse-geocode
 * request through observeAddress: nearby asks for points of interest and maps them, while reverse
 * reads the formatted address. Keyword search uses the suggestion API. Every request registers
 * TencentSearch.cancelAll as the emitter's cancellable, so disposing a subscription cancels the
 * HTTP call. Failures become IllegalStateException with fixed messages, and the SDK's status and
 * cause are dropped.
 */
package com.zalrevio.module.weather.commute.address.provider;

import android.content.Context;

import com.tencent.lbssearch.HttpResponseListener;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.talrelin.locate.sdk.LocateConfig2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public final class TencentCommutePlaceProvider implements CommutePlaceProvider {
    private final Context appContext;

    public TencentCommutePlaceProvider(Context context) {
        appContext = context.getApplicationContext();
        // The search SDK is initialised each time a provider is built, before any request.
        LocateConfig2.initSearchSdk();
    }

    @Override
    public Single<List<DTOCommutePlace>> search(String keyword, String city, double originLat,
                                                double originLon) {
        return Single.create((SingleEmitter<List<DTOCommutePlace>> emitter) ->
            fetchSuggestions(keyword, city, originLat, originLon, emitter));
    }

    @Override
    public Single<List<DTOCommutePlace>> nearby(double lat, double lon) {
        // A null POI list gives an empty list. Entries that are null, lack a position or have
        // invalid coordinates are dropped. The city is "" when ad_info is missing.
        return observeAddress(lat, lon, true).map(response -> {
            List<DTOCommutePlace> places = new ArrayList<>();
            if (response.result.pois == null) {
                return places;
            }
            for (Poi poi : response.result.pois) {
                if (poi != null && poi.latLng != null
                    && DTOCommutePlace.validCoordinate(poi.latLng.getLatitude(),
                    poi.latLng.getLongitude())) {
                    places.add(new DTOCommutePlace(
                        poi.title,
                        poi.address,
                        poi.latLng.getLatitude(),
                        poi.latLng.getLongitude(),
                        poi.ad_info == null ? "" : poi.ad_info.city,
                        false
                    ));
                }
            }
            return places;
        });
    }

    @Override
    public Single<DTOCommutePlace> reverse(double lat, double lon) {
        // A null or blank address throws, which fails the Single. When the address component is
        // missing, the city is "" instead of falling back to the province as the AMap provider
        // does.
        return observeAddress(lat, lon, false).map(response -> {
            String address = response.result.address;
            if (address == null || address.trim().isEmpty()) {
                throw new IllegalStateException("地址解析失败，请重试");
            }
            return new DTOCommutePlace(address, address, lat, lon,
                response.result.address_component == null
                    ? "" : response.result.address_component.city, true);
        });
    }

    private Single<Geo2AddressResultObject> observeAddress(double lat, double lon,
                                                           boolean includePois) {
        // Deferred: each subscription builds its own TencentSearch and sends a fresh request.
        return Single.create(emitter -> fetchAddress(lat, lon, includePois, emitter));
    }

    private void fetchAddress(double lat, double lon, boolean includePois,
                              SingleEmitter<Geo2AddressResultObject> emitter) throws Exception {
        TencentSearch tencentSearch = new TencentSearch(appContext);
        // Registered before the request is sent, so a dispose at any point afterwards cancels it.
        emitter.setCancellable(tencentSearch::cancelAll);

        // getPoi(includePois) controls whether points of interest come back. The options apply
        // only when they are requested: radius 1000, 20 per page, page index 1 and policy 1.
        Geo2AddressParam param = new Geo2AddressParam(new LatLng(lat, lon)).getPoi(includePois);
        if (includePois) {
            param.setPoiOptions(new Geo2AddressParam.PoiOptions()
                .setRadius(1000)
                .setPageSize(20)
                .setPageIndex(1)
                .setPolicy(1));
        }

        tencentSearch.geo2address(param, new HttpResponseListener<Geo2AddressResultObject>() {
            @Override
            public void onSuccess(int statusCode, Geo2AddressResultObject object) {
                // Even an HTTP success fails the Single when the object or its result is null, so
                // the map steps in nearby and reverse can read response.result without checking
                // it.
                if (object == null || object.result == null) {
                    emitter.tryOnError(new IllegalStateException("地点加载失败，请重试"));
                } else {
                    emitter.onSuccess(object);
                }
            }

            @Override
            public void onFailure(int statusCode, String failMsg, Throwable throwable) {
                // The status code, message and throwable are discarded for one fixed message.
                emitter.tryOnError(new IllegalStateException("地点加载失败，请重试"));
            }
        });
    }

    private void fetchSuggestions(String keyword, String city, double originLat, double originLon,
                                  SingleEmitter<List<DTOCommutePlace>> emitter) throws Exception {
        TencentSearch tencentSearch = new TencentSearch(appContext);
        emitter.setCancellable(tencentSearch::cancelAll);
        // Turns off region restriction and requests page 1 with 20 suggestions. The origin is
        // attached only when it is a valid coordinate.
        SuggestionParam param = new SuggestionParam(keyword, city)
            .regionFix(false)
            .pageIndex(1)
            .pageSize(20);
        if (DTOCommutePlace.validCoordinate(originLat, originLon)) {
            param.location(new LatLng(originLat, originLon));
        }
        tencentSearch.suggestion(param, new HttpResponseListener<SuggestionResultObject>() {
            @Override
            public void onSuccess(int statusCode, SuggestionResultObject object) {
                // A null response fails. Null data is an empty success. Entries missing a title or
                // position, or with invalid coordinates, are skipped, so the list may be shorter
                // than 20.
                if (object == null) {
                    emitter.tryOnError(new IllegalStateException("搜索失败，点击重试"));
                    return;
                }
                List<DTOCommutePlace> places = new ArrayList<>();
                if (object.data != null) {
                    for (SuggestionResultObject.SuggestionData data : object.data) {
                        if (data == null || data.latLng == null || data.title == null
                            || !DTOCommutePlace.validCoordinate(data.latLng.getLatitude(),
                            data.latLng.getLongitude())) {
                            continue;
                        }
                        places.add(new DTOCommutePlace(
                            data.title,
                            data.address,
                            data.latLng.getLatitude(),
                            data.latLng.getLongitude(),
                            data.city,
                            false
                        ));
                    }
                }
                emitter.onSuccess(places);
            }

            @Override
            public void onFailure(int statusCode, String failMsg, Throwable throwable) {
                emitter.tryOnError(new IllegalStateException("搜索失败，点击重试"));
            }
        });
    }
}
