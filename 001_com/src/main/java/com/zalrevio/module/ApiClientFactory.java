package com.zalrevio.module;

import com.melvinex.core.http.ApiServiceFactory;

/**
 * Request configs for the feature modules' API services: the host's common config (headers,
 * common parameters, signing) with the module's own timeout.
 */
public final class ApiClientFactory {

    private ApiClientFactory() {
    }

    /**
     * A timeout of 0 or less keeps the default. When the host service is not reachable the config
     * carries only the timeout.
     */
    public static ApiServiceFactory.RequestConfig createClientConfig(final long timeoutSeconds) {
        ApiServiceFactory.RequestConfig hostConfig = MainServiceProxy.buildRequestConfig(timeoutSeconds);
        if (hostConfig != null) {
            return hostConfig;
        }
        return new ApiServiceFactory.RequestConfig() {
            @Override
            public long getTimeout() {
                return timeoutSeconds;
            }
        };
    }
}
