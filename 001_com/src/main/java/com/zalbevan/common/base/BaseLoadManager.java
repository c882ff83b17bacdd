package com.zalbevan.common.base;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudLoadParam;

/**
 * A network's load manager that answers every format it does not override with an error, so a
 * request for a format the network lacks ends at once and the shell can go on without it.
 */
public abstract class BaseLoadManager implements ICloudLoadManager {

    protected static CloudError unsupported(String format) {
        return CloudError.obtain(-10000, "不支持的广告类型: " + format);
    }

    @Override
    public void loadSplash(ICloudLoadParam param, CloudSplashLoadListener listener) {
        if (listener != null) {
            listener.onError(unsupported("splash"));
        }
    }

    @Override
    public void loadNative(ICloudLoadParam param, CloudNativeLoadListener listener) {
        if (listener != null) {
            listener.onError(unsupported("native"));
        }
    }

    @Override
    public void loadNativeExpress(ICloudLoadParam param, CloudNativeExpressLoadListener listener) {
        if (listener != null) {
            listener.onError(unsupported("nativeExpress"));
        }
    }

    @Override
    public void loadInterstitial(ICloudLoadParam param, CloudInterstitialLoadListener listener) {
        if (listener != null) {
            listener.onError(unsupported("interstitial"));
        }
    }

    @Override
    public void loadInterstitialExpress(ICloudLoadParam param, CloudInterstitialExpressLoadListener listener) {
        if (listener != null) {
            listener.onError(unsupported("interstitialExpress"));
        }
    }

    @Override
    public void loadDraw(ICloudLoadParam param, CloudDraw2LoadListener listener) {
        if (listener != null) {
            listener.onError(unsupported("draw"));
        }
    }
}
