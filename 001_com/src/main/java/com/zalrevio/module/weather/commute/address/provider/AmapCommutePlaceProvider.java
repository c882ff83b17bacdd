/*
 * Finds commute places with the AMap search SDK: keyword suggestions from input tips, points of
 * interest near a point, and reverse geocoding through ReverseGeocoder. Each lookup is wrapped in
 * Single.create, and the SDK listener emits once, either a list or an IllegalStateException
 * carrying a fixed user-facing message. Search and nearby results keep only entries with
 * coordinates that DTOCommutePlace.validCoordinate accepts. Only reverse builds places whose last
 * constructor flag is true.
 */
package com.zalrevio.module.weather.commute.address.provider;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalrevio.module.weather.commute.geocode.ReverseGeocoder;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.talrelin.locate.sdk.AmapLocationType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public final class AmapCommutePlaceProvider implements CommutePlaceProvider {
    private final Context appContext;

    public AmapCommutePlaceProvider(Context context) {
        // Keeps the application context, so the provider and its searches do not hold on to the
        // caller's context.
        appContext = context.getApplicationContext();
        AmapLocationType.init(appContext);
    }

    @Override
    public Single<List<DTOCommutePlace>> search(String keyword, String city, double originLat,
                                                double originLon) {
        // Each subscription starts a new request. No cancellable is registered, so disposing does
        // not stop the SDK request. A late tryOnError or onSuccess on a disposed emitter is
        // swallowed.
        return Single.create((SingleEmitter<List<DTOCommutePlace>> emitter) ->
            fetchInputTips(keyword, city, originLat, originLon, emitter));
    }

    @Override
    public Single<List<DTOCommutePlace>> nearby(double lat, double lon) {
        return Single.create(emitter -> fetchNearbyPois(lat, lon, emitter));
    }

    @Override
    public Single<DTOCommutePlace> reverse(double lat, double lon) {
        // Any geocoder error is replaced by the same fixed message, and the original cause is
        // discarded.
        return ReverseGeocoder.reverseGeocode(lat, lon)
            .onErrorResumeNext(error -> Single.error(new IllegalStateException("地址解析失败，请重试")))
            .map(address -> {
                // A null or whitespace-only formatted address counts as a failure. Throwing inside
                // map turns it into an error on the Single.
                if (address.getFormatAddress() == null
                    || address.getFormatAddress().trim().isEmpty()) {
                    throw new IllegalStateException("地址解析失败，请重试");
                }
                // The formatted address is used as both name and address. The city falls back to
                // the province when the city is null or empty, so a city of "" with province P
                // gives P.
                return new DTOCommutePlace(address.getFormatAddress(), address.getFormatAddress(),
                    lat, lon,
                    address.getCity() == null || address.getCity().isEmpty()
                        ? address.getProvince() : address.getCity(),
                    true
                );
            });
    }

    private void fetchNearbyPois(double lat, double lon,
                                 SingleEmitter<List<DTOCommutePlace>> emitter) throws Exception {
        // Empty keyword and city with the fixed type list, requesting the first page (index 0) of
        // 20 results.
        PoiSearch.Query query = new PoiSearch.Query(
            "",
            "01|02|03|04|05|06|07|08|09|10|11|12|13|14|15|16|17|18|19|20",
            ""
        );
        query.setPageSize(20);
        query.setPageNum(0);

        PoiSearch search = new PoiSearch(appContext, query);
        // Limits the search to a 1000 radius around the given point.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000, true));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Any code other than 1000, or a null result, is a failure. A null POI list is an
                // empty success.
                if (rCode != 1000 || result == null) {
                    emitter.tryOnError(new IllegalStateException("周边地点加载失败，点击重试"));
                    return;
                }
                List<DTOCommutePlace> places = new ArrayList<>();
                if (result.getPois() != null) {
                    for (PoiItem item : result.getPois()) {
                        // Null items, items without a point, and items with invalid coordinates
                        // are skipped without an error, so the list can be shorter than the page
                        // size or empty.
                        LatLonPoint point = item == null ? null : item.getLatLonPoint();
                        if (point == null
                            || !DTOCommutePlace.validCoordinate(point.getLatitude(),
                            point.getLongitude())) {
                            continue;
                        }
                        places.add(new DTOCommutePlace(
                            item.getTitle(),
                            item.getSnippet(),
                            point.getLatitude(),
                            point.getLongitude(),
                            item.getCityName(),
                            false
                        ));
                    }
                }
                emitter.onSuccess(places);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    private void fetchInputTips(String keyword, String city, double originLat, double originLon,
                                SingleEmitter<List<DTOCommutePlace>> emitter) throws Exception {
        InputtipsQuery query = new InputtipsQuery(keyword, city);
        // Results are not limited to the city. The origin is attached only if validCoordinate
        // accepts it; otherwise the query goes out without a location.
        query.setCityLimit(false);
        if (DTOCommutePlace.validCoordinate(originLat, originLon)) {
            query.setLocation(new LatLonPoint(originLat, originLon));
        }
        Inputtips inputtips = new Inputtips(appContext, query);
        inputtips.setInputtipsListener((tips, rCode) -> {
            if (rCode != 1000) {
                emitter.tryOnError(new IllegalStateException("搜索失败，点击重试"));
                return;
            }
            List<DTOCommutePlace> places = new ArrayList<>();
            if (tips != null) {
                for (Tip tip : tips) {
                    LatLonPoint point = tip == null ? null : tip.getPoint();
                    // Tips with no point, no name or invalid coordinates are dropped. The city is
                    // always "" because the tip's city is not read.
                    if (point == null || tip.getName() == null
                        || !DTOCommutePlace.validCoordinate(point.getLatitude(),
                        point.getLongitude())) {
                        continue;
                    }
                    places.add(new DTOCommutePlace(
                        tip.getName(),
                        tip.getAddress(),
                        point.getLatitude(),
                        point.getLongitude(),
                        "",
                        false
                    ));
                }
            }
            emitter.onSuccess(places);
        });
        inputtips.requestInputtipsAsyn();
    }
}
