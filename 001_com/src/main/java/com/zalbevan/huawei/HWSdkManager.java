package com.zalbevan.huawei;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Huawei network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class HWSdkManager extends AbsentSdkManager {

    private static final HWSdkManager INSTANCE = new HWSdkManager();

    private HWSdkManager() {
    }

    public static HWSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
