/*
 * Fetches the diagnosis config on the IO scheduler. If DTOBaseModel.isValidate accepts it, the
 * config is stored through NetworkDiagnosticManager.updateConfig before the optional callback is
 * told. refreshConfig is the same fetch with no callback.
 */
package com.zalrevio.netdiagnostic.service;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the diagnosis config from the server and hands it to NetworkDiagnosticManager.
 */
public class NetworkDiagnosticConfigService {
    private static final String LOG_TAG = "ND_ConfigService";

    public interface ConfigCallback {
        void onSuccess(DTONetworkDiagnosticConfig config);

        void onError(String error);
    }

    public static void refreshConfig() {
        fetchConfig(null);
    }

    public static void fetchConfig(ConfigCallback callback) {
        ApiServiceFactory.create(AppContextProvider.getContext(), null, NetworkDiagnosticApi.class).fetchConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTONetworkDiagnosticConfig>() {
                    @Override
                    public void onNext(DTONetworkDiagnosticConfig config) {
                        // A rejected config goes down the failure path, so the previously held
                        // config stays in effect and the callback gets onError.
                        if (!DTOBaseModel.isValidate(config)) {
                            onFailure(-1, "invalid config");
                            return;
                        }
                        NetworkDiagnosticManager.getInstance().updateConfig(config);
                        if (callback != null) {
                            callback.onSuccess(config);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.warn(LOG_TAG, "拉取网络诊断配置失败: " + code + " " + message);
                        if (callback != null) {
                            // The callback gets the message, or the code as text when the message
                            // is null, so it never receives a null error here.
                            callback.onError(message == null ? String.valueOf(code) : message);
                        }
                    }
                });
    }
}
