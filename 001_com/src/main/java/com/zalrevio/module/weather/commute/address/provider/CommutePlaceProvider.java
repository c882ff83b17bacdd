/*
 * Contract for place lookups that hides which map SDK is used: keyword search near an origin,
 * places near a point, and reverse geocoding of a point. Each lookup is a single-result Single.
 */
package com.zalrevio.module.weather.commute.address.provider;

import com.zalrevio.module.weather.commute.model.DTOCommutePlace;

import io.reactivex.Single;

import java.util.List;

public interface CommutePlaceProvider {
    Single<List<DTOCommutePlace>> search(String keyword, String city, double originLat,
                                         double originLon);

    Single<List<DTOCommutePlace>> nearby(double lat, double lon);

    Single<DTOCommutePlace> reverse(double lat, double lon);
}
