package com.zalbevan.ifly;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The iFlytek network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class IFlySdkManager extends AbsentSdkManager {

    private static final IFlySdkManager INSTANCE = new IFlySdkManager();

    private IFlySdkManager() {
    }

    public static IFlySdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
