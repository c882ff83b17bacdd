package com.zalbevan.huic;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Huichuan network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class HuicSdkManager extends AbsentSdkManager {

    private static final HuicSdkManager INSTANCE = new HuicSdkManager();

    private HuicSdkManager() {
    }

    public static HuicSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
