package com.zalbevan.bd;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Baidu network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class BdSdkManager extends AbsentSdkManager {

    private static final BdSdkManager INSTANCE = new BdSdkManager();

    private BdSdkManager() {
    }

    public static BdSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
