package com.zalbevan.gdt;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The GDT network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class GdtSdkManager extends AbsentSdkManager {

    private static final GdtSdkManager INSTANCE = new GdtSdkManager();

    private GdtSdkManager() {
    }

    public static GdtSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
