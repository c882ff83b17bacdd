package com.zalrevio.utils;

import com.melvinex.core.ModuleBridge;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.privacy.PrivacyStateManager;

/**
 * What the app gives the other modules: the privacy state and the request config of the app's
 * own API (headers and common parameters of RequestApiFactory).
 */
public class ModuleBridgeProvider {

    private static final ModuleBridge BRIDGE = new ModuleBridge() {
        @Override
        public boolean isAgreePolicy() {
            return PrivacyStateManager.isPrivacyAgreed();
        }

        @Override
        public com.melvinex.core.http.ApiServiceFactory.RequestConfig getCommonApiConfig() {
            return RequestApiFactory.createRequestConfig(-1);
        }
    };

    public static ModuleBridge getModuleBridge() {
        return BRIDGE;
    }
}
