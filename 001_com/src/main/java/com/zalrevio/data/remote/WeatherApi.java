package com.zalrevio.data.remote;

/**
 * The weather server's API under its older name: the same {@link RequestApi}, built with the app's
 * shared request config.
 */
public final class WeatherApi {

    private WeatherApi() {
    }

    public static RequestApi getInstance() {
        return RequestApiFactory.getRequestApi();
    }
}
