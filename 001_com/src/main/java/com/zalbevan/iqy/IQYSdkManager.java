package com.zalbevan.iqy;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The iQIYI network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class IQYSdkManager extends AbsentSdkManager {

    private static final IQYSdkManager INSTANCE = new IQYSdkManager();

    private IQYSdkManager() {
    }

    public static IQYSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
