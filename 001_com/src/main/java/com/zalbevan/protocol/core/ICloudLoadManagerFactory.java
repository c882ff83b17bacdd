package com.zalbevan.protocol.core;

/**
 * Turns a channel id (SdkChannel) into that network's load manager, or null when it is not usable.
 */
public interface ICloudLoadManagerFactory {

    ICloudLoadManager createAdManager(int channelId, ICloudSdkParam channelParam);
}
