/*
 * Builds the route request for drawing a commute map. Places become spots, the provider and travel
 * mode become protocol integers, and a minute-of-day becomes an HH:mm string.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Locale;

public final class DTOCommuteMapRequest extends DTOBaseModel {

    private int mapType;

    private int commuteType;

    private String departureTime = "";

    private DTOCommuteSpot origin;

    private DTOCommuteSpot destination;

    /**
     * Formats a minute-of-day as HH:mm; a negative value gives an empty string.
     */
    private static String departureTime(final int minutes) {
        if (minutes < 0) {
            return "";
        }
        // For example, 485 gives "08:05" (485 / 60 = 8, 485 % 60 = 5). Locale.US keeps ASCII
        // digits whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Creates a map route request from the given places, provider, travel mode
     * and departure time.
     */
    public static DTOCommuteMapRequest of(final DTOCommutePlace home, final DTOCommutePlace work,
                                          final RouteProvider provider, final TravelMode mode,
                                          final int departureMinutes) {
        final DTOCommuteMapRequest request = new DTOCommuteMapRequest();
        request.origin = DTOCommuteSpot.from(home);
        request.destination = DTOCommuteSpot.from(work);
        // provider and mode are dereferenced without checks, so passing null for either throws
        // NullPointerException.
        request.mapType = provider.toMapType();
        request.commuteType = mode.toProtocol();
        request.departureTime = departureTime(departureMinutes);
        return request;
    }

    @Override
    public boolean isAvailable() {
        // Only the endpoints are checked. Map type, commute type and an empty departure time do
        // not affect availability.
        return isValidate(origin)
                && isValidate(destination);
    }
}
