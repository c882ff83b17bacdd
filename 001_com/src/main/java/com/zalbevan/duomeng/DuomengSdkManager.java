package com.zalbevan.duomeng;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Duomeng network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class DuomengSdkManager extends AbsentSdkManager {

    private static final DuomengSdkManager INSTANCE = new DuomengSdkManager();

    private DuomengSdkManager() {
    }

    public static DuomengSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
