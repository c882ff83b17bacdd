package com.zalbevan.jd;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The JD network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class JdSdkManager extends AbsentSdkManager {

    private static final JdSdkManager INSTANCE = new JdSdkManager();

    private JdSdkManager() {
    }

    public static JdSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
