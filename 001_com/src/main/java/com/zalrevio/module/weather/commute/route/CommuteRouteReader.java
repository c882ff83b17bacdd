/*
 * Decodes the stored payload of a route option into route content by passing it to the adapter for
 * the given provider.
 */
package com.zalrevio.module.weather.commute.route;

import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.route.provider.RouteProviderAdapter;
import com.zalrevio.module.weather.commute.route.provider.RouteProviderFactory;

/** Decodes route payloads with the adapter of their provider. */
public final class CommuteRouteReader {

    private CommuteRouteReader() {
    }

    public static CommuteRouteContent readContent(
            DTOCommuteRouteOption option, RouteProvider provider
    ) {
        // Returns null without calling any adapter when the option, its mode or the provider is
        // missing. The payload passed on is never null, because getSourceData falls back to the
        // empty string.
        if (option == null || option.getMode() == null || provider == null) {
            return null;
        }
        RouteProviderAdapter adapter = RouteProviderFactory.forProvider(provider);
        return adapter.readContent(
                option.getSourceData(),
                option.getMode());
    }
}
