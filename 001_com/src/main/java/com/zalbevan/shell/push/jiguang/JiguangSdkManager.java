package com.zalbevan.shell.push.jiguang;

import com.zalbevan.protocol.core.ICloudLoadManager;

/**
 * The push-ad channel. Its network (the push vendor's ad SDK) is not part of this build, so
 * SdkUtil reports it unusable and no load manager exists.
 */
public final class JiguangSdkManager {

    private JiguangSdkManager() {
    }

    public static ICloudLoadManager getLoadManager() {
        return null;
    }
}
