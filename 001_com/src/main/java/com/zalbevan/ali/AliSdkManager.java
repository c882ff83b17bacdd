package com.zalbevan.ali;

import android.app.Activity;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

import java.util.Collections;
import java.util.List;

/**
 * The Ali network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class AliSdkManager extends AbsentSdkManager {

    private static final AliSdkManager INSTANCE = new AliSdkManager();

    private AliSdkManager() {
    }

    public static AliSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }

    /**
     * The network's own screens: none without its SDK.
     */
    public static List<Class<? extends Activity>> getSdkLandingActivityClassList() {
        return Collections.emptyList();
    }
}
