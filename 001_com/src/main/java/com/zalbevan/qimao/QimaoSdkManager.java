package com.zalbevan.qimao;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

/**
 * The Qimao network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class QimaoSdkManager extends AbsentSdkManager {

    private static final QimaoSdkManager INSTANCE = new QimaoSdkManager();

    private QimaoSdkManager() {
    }

    public static QimaoSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }
}
