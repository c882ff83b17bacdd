/*
 * Builds AiPlantRequestApi instances from the shared application context and a client config from
 * ApiClientFactory.
 */
package com.zalrevio.aiplant.api;

import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.framework.AppContextHolder;
import com.zalrevio.module.ApiClientFactory;

public final class AiPlantApiFactory {

    private AiPlantApiFactory() {
        // Utility class
    }

    public static AiPlantRequestApi createDefaultApi() {
        // Passes -1 straight through as the timeout argument.
        return createApi(-1L);
    }

    public static AiPlantRequestApi createApi(long timeoutSeconds) {
        ApiServiceFactory.RequestConfig clientConfig = ApiClientFactory.createClientConfig(timeoutSeconds);
        return ApiServiceFactory.create(AppContextHolder.getContext(), clientConfig, AiPlantRequestApi.class);
    }
}
