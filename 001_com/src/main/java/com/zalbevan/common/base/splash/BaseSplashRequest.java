package com.zalbevan.common.base.splash;

import android.text.TextUtils;

import com.zalbevan.common.base.IClientRequest;
import com.zalbevan.common.util.LogUtil;
import com.zalbevan.common.util.MainHandler;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudLoadParam;
import com.zalbevan.protocol.core.ICloudSplash;

/**
 * Loads one splash ad from a network: checks the request, runs the network's realRequest and
 * answers the listener exactly once - loaded, failed, or -200 when the request's timeout passes
 * first (a later answer of the network is then dropped).
 */
public abstract class BaseSplashRequest implements IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> {

    private static final String TAG = "BaseSplashRequest";

    private ICloudLoadManager.CloudSplashLoadListener listener;
    private boolean answered;
    private final Runnable timeoutTask = () -> onError(CloudError.obtain(-200, "请求超时"));

    @Override
    public final void request(ICloudLoadParam param, ICloudLoadManager.CloudSplashLoadListener listener) {
        this.listener = listener;
        if (param == null || param.getContext() == null || TextUtils.isEmpty(param.getSlotId())) {
            onError(CloudError.obtain(-10000, "请求参数不合法"));
            return;
        }
        if (param.getTimeout() > 0) {
            MainHandler.getHandler().postDelayed(timeoutTask, param.getTimeout());
        }
        try {
            realRequest(param);
        } catch (Throwable t) {
            LogUtil.e(TAG, "realRequest: " + t);
            onError(CloudError.obtain(-10000, String.valueOf(t.getMessage())));
        }
    }

    /**
     * Asks the network for the ad; its answer comes back through onLoaded or onError.
     */
    protected abstract void realRequest(ICloudLoadParam param);

    private boolean answer() {
        if (answered) {
            return false;
        }
        answered = true;
        MainHandler.getHandler().removeCallbacks(timeoutTask);
        return listener != null;
    }

    public void onLoaded(ICloudSplash splash) {
        if (answer()) {
            listener.onLoaded(splash);
        }
    }

    public void onError(CloudError error) {
        if (answer()) {
            listener.onError(error);
        }
    }
}
