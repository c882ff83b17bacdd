package com.zalbevan.protocol.core;

/**
 * Starts one ad network and hands out its load manager once started (null before).
 */
public interface ISdkManager {

    void init(ICloudSdkParam param);

    ICloudLoadManager getLoadManager();
}
