package com.zalbevan.sigmob;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Sigmob network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class SigMobSdkManager extends AbsentSdkManager {

    private static final SigMobSdkManager INSTANCE = new SigMobSdkManager();

    private SigMobSdkManager() {
    }

    public static SigMobSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
