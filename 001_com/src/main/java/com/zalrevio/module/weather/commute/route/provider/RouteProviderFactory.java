package com.zalrevio.module.weather.commute.route.provider;

import com.zalrevio.module.weather.commute.model.RouteProvider;

/**
 * The payload adapter of each map service. The adapters hold no state, so one of each is shared.
 */
public final class RouteProviderFactory {

    private static final RouteProviderAdapter AMAP = new AmapRouteProvider();
    private static final RouteProviderAdapter TENCENT = new TencentRouteProvider();

    private RouteProviderFactory() {
    }

    public static RouteProviderAdapter forProvider(RouteProvider provider) {
        return provider == RouteProvider.AMAP ? AMAP : TENCENT;
    }
}
