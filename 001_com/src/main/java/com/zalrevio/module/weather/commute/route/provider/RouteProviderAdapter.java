/*
 * Declares the calls that turn one map service's raw response string into commute data: a check
 * that the call succeeded, a test for routes under a travel mode, a list of route options between
 * two places, and the content shown for a route.
 */
package com.zalrevio.module.weather.commute.route.provider;

import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.CommuteRouteContent;

import java.util.List;

/** Provider-specific response parsing contract for a selected map service. */
public interface RouteProviderAdapter {

    void ensureSuccessful(String response);

    boolean hasRoutes(String response, TravelMode travelMode);

    List<DTOCommuteRouteOption> parseRoutes(String response, boolean includeDetails, TravelMode travelMode,
            DTOCommutePlace fromPlace, DTOCommutePlace toPlace);

    CommuteRouteContent readContent(String response, TravelMode travelMode);
}
