package com.zalbevan.common.base;

import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudSdkParam;
import com.zalbevan.protocol.core.ISdkManager;

/**
 * The manager of a network whose SDK and adapter are not part of this build: nothing to start, no
 * load manager. SdkUtil reports such a network unusable, so CloudAdManagerFactory tells the
 * caller the channel is unavailable before it would get here.
 */
public abstract class AbsentSdkManager implements ISdkManager {

    @Override
    public void init(ICloudSdkParam param) {
    }

    @Override
    public ICloudLoadManager getLoadManager() {
        return null;
    }
}
