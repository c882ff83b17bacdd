package com.zalbevan.ks;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Kuaishou network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class KsSdkManager extends AbsentSdkManager {

    private static final KsSdkManager INSTANCE = new KsSdkManager();

    private KsSdkManager() {
    }

    public static KsSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
